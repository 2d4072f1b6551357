/*
 * A vertical feed page that loads its items from a URL passed in its arguments, and holds back
 * autoplay while the activity reports that a dialog is showing. newInstance stores the URL under
 * "param_url". onViewCreated calls initView and startLoadData, then subscribes to the dialog flag
 * in the activity-scoped MainActivityViewModel. startLoadData builds an activity-scoped
 * VerticalViewModel from the URL and passes each feed list to onDataLoaded, while shouldAutoPlay
 * reads the same dialog flag.
 */
package com.pt.leo.ui.vertical;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;
import com.pt.leo.ui.fragment.MainActivityViewModel;

import java.util.List;

public class MainVerticalFragment extends VerticalNewFragment {
    private MainActivityViewModel mMainFeedViewModel;

    /**
     * The URL is kept in the arguments bundle so that startLoadData can read it back, including
     * after the fragment is recreated.
     */
    public static MainVerticalFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("param_url", url);
        MainVerticalFragment fragment = new MainVerticalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        startLoadData();

        // Scoped to the activity, so any fragment that asks ViewModelProviders for this class with
        // the same activity gets this instance and its dialog flag.
        mMainFeedViewModel =
                ViewModelProviders.of(getActivity())
                        .get(MainActivityViewModel.class);
        mMainFeedViewModel.getShowingDialogLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // The active line lookup runs again only when the flag turns false, that
                        // is, once the dialog is no longer showing.
                        if (!aBoolean) {
                            findActiveLineView();

                        }
                    }
                });
    }

    @Override
    protected boolean shouldAutoPlay() {
        // Autoplay is allowed only while the dialog flag is false; this reads mMainFeedViewModel,
        // which onViewCreated assigns.
        return !mMainFeedViewModel.getShowingDialogLiveData().getValue();
    }

    @Override
    protected void startLoadData() {
        // Returns without loading when the fragment has no activity or was created without
        // arguments, and mViewModel then stays unset.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        final String url = args.getString("param_url");
        // The factory runs only when the activity has no VerticalViewModel yet; a later call with
        // another URL gets back the existing instance, which was built with the first URL.
        mViewModel = ViewModelProviders.of(activity, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new VerticalViewModel(url);
            }
        }).get(VerticalViewModel.class);
        // Observed with the view lifecycle, so delivery stops when this view is destroyed.
        mViewModel.getFeedData().observe(getViewLifecycleOwner(),
                new Observer<List<VerticalViewData>>() {
                    @Override
                    public void onChanged(
                            List<VerticalViewData> verticalViewDataList) {
                        onDataLoaded(verticalViewDataList);

                    }
                });
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.vertical_new_layout;
    }
}
