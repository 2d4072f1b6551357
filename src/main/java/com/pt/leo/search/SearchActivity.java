/*
 * Hosts the search screen: a SearchView bar and a container holding a SearchFragment that is added
 * once. Submitting a query reveals the container, passes the text to the activity-scoped
 * SearchViewModel and logs an analytics event. The back icon finishes the activity.
 */
package com.pt.leo.search;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.ui.base.BaseActivity;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

    private static final String TAG = "SearchActivity";

    private SearchView searchView;
    private SearchViewModel mSearchViewModel;
    private boolean mInitFragment;

    private FrameLayout mFragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mFragmentContainer = (FrameLayout) findViewById(R.id.search_result_fragment_container);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setOnClickSearch(new searchCallBack() {
            @Override
            public void SearchAciton(String string) {
                // Only the first search changes visibility; the flag stops later searches from
                // setting it again.
                if (!mInitFragment) {
                    mFragmentContainer.setVisibility(View.VISIBLE);
                    mInitFragment = true;
                }
                // The view model is assigned at the end of onCreate, before any user can submit a
                // search.
                mSearchViewModel.refresh(string);
                AnalyticsAgent.onEvent(SearchActivity.this,"search_click","search_click");
            }
        });
        searchView.setOnClickBack(new returnCallBack() {
            @Override
            public void BackAciton() {
                finish();
            }
        });
        // Runs only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding another would duplicate it.
        if (savedInstanceState == null) {
            initFragment();
        }
        // Scoped to this activity, so the same instance survives configuration changes.
        mSearchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
    }

    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("param_url", "/content/pictureList");
        bundle.putBoolean("enable_fab_refresh", true);
        bundle.putBoolean("need_login", false);
        SearchFragment searchFragment = SearchFragment.newInstance(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.search_result_fragment_container, searchFragment)
                .commit();
    }
}
