package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pt.leo.R;
import com.pt.leo.ui.base.BaseFragment;
import com.pt.leo.ui.common.PagerTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PagerTabFragment extends BaseFragment {
    PagerTabLayout mPagerTabLayout;

    List<FragmentInfo> mFragmentInfos = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mPagerTabLayout = getRootView().findViewById(R.id.pager_tab_layout);
        List<FragmentInfo> infos = createChildFragments();
        if (infos != null && !infos.isEmpty()) {
            mFragmentInfos = infos;
            mPagerTabLayout.setup(getChildFragmentManager(), mFragmentInfos,
                    getDefaultTabIndex(), hasTabAnimation());
        } else {
            mFragmentInfos = Collections.emptyList();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        if (mFragmentInfos == null || mFragmentInfos.isEmpty()) {

            return;
        }
        // 遍历恢复子Fragment
        for (FragmentInfo info : mFragmentInfos) {
            info.fragment = getChildFragmentManager().getFragment(savedInstanceState, info.tag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFragmentInfos == null) {
            return;
        }
        for (FragmentInfo info : mFragmentInfos) {
            if (info.fragment == null) {
                continue;
            }
            getChildFragmentManager().putFragment(outState, info.tag, info.fragment);
        }
    }

    protected List<FragmentInfo> createChildFragments() {
        return Collections.emptyList();
    }

    protected void setCurrentFragmentIndex(int index) {
        if (index >= 0 && index < mFragmentInfos.size()) {
            mPagerTabLayout.setCurrentItem(index);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPagerTabLayout.onDestroy();
    }

    protected int getDefaultTabIndex() {
        return 0;
    }

    protected boolean hasTabAnimation() {
        return true;
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_pager_tab_scrollable;
    }
}
