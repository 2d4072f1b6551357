/*
 * Home screen whose top tabs come from the tab config repository. The tabs are built once, from
 * the first config delivered, and FragmentInfo.create decides each tab's fragment.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pt.leo.repository.TabConfigRepository;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 首页：顶部 tab 为 TabConfigRepository 的配置（离线时为默认配置），每个 tab 一个信息流
 */
public class HomeFragment extends PagerTabFragment {
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The identity mapper passes the configs through unchanged, and the observer is tied to
        // the view's lifecycle.
        TabConfigRepository.getInstance().getTabConfig(configs -> configs, mCompositeDisposable)
                .observe(getViewLifecycleOwner(), configs -> {
                    // Only the first config builds the tabs; later ones are ignored while tabs
                    // exist.
                    if (mFragmentInfos.isEmpty()) {
                        mFragmentInfos = FragmentInfo.create(configs);
                        mPagerTabLayout.setup(getChildFragmentManager(), mFragmentInfos, getDefaultTabIndex(), hasTabAnimation());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the subscriptions made for this view so that none outlive it.
        mCompositeDisposable.clear();
    }
}
