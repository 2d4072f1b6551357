/*
 * Base for the app's fragments: it inflates the layout each subclass names, binds the subclass's
 * ButterKnife fields to that root and unbinds them when the view is destroyed. It also keeps the
 * context and activity from attach, supplies the slide and dim transition animations and holds an
 * optional page name.
 */
package com.pt.leo.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.m.fragmentation.SupportFragment;
import com.android.m.fragmentation.anim.FragmentAnimator;
import com.pt.leo.R;
import com.pt.leo.ui.view.DimFragmentAnimator;

public abstract class BaseFragment extends SupportFragment {
    protected Context mContext;
    protected Activity mActivity;
    private View mRootView;
    private Unbinder mUnbinder;
    private String mPageName;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getRootLayoutRes(), container, false);
        // Binding after inflation fills the subclass's annotated fields from this root, so they
        // are usable from onViewCreated on.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that was never created, and clearing the field keeps a
        // second call from unbinding twice, which ButterKnife rejects.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DimFragmentAnimator(R.animator.slide_right_enter, R.animator.slide_left_dim_exit,
                R.animator.slide_left_dim_enter, R.animator.slide_right_exit, this);
    }

    @LayoutRes
    protected abstract int getRootLayoutRes();

    /**
     * Null before onCreateView and still the old view after onDestroyView; for swipe-back
     * fragments it is the inflated layout, not the wrapper returned to the system.
     */
    public View getRootView() {
        return mRootView;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public String getPageName() {
        return mPageName;
    }
}
