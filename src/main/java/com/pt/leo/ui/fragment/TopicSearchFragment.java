/*
 * Reuses the topic picker for search, keeping its row clicks and result handling but with its own
 * layout and the search loader. Submitting a query sets the key on the search loader and then asks
 * the repository singleton to refresh the search. The back action finishes the activity without
 * setting a result.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pt.leo.R;
import com.pt.leo.repository.TopicPickerListRepository;
import com.pt.leo.search.SearchView;
import com.pt.leo.search.returnCallBack;
import com.pt.leo.search.searchCallBack;
import com.pt.leo.ui.loader.ItemModelLoader;

public class TopicSearchFragment extends TopicPickerFragment {

    /**
     * Required binding, so a layout lacking this id fails at bind time.
     */
    @BindView(R.id.search_view)
    SearchView searchView;

    public static TopicSearchFragment newInstance() {
        return new TopicSearchFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchView.setOnClickSearch(new searchCallBack() {
            @Override
            public void SearchAciton(String searchKerwords) {
                // The key is stored first so the loader already holds the new query when the
                // refresh is requested.
                mTopicPickerViewModel.getSearchLoader().setSearchKey(searchKerwords);

                TopicPickerListRepository.getInstance().refreshSearch();
            }
        });
        searchView.setOnClickBack(new returnCallBack() {
            @Override
            public void BackAciton() {
                // No result is set here, so the caller receives Android's default RESULT_CANCELED
                // with no data.
                getActivity().finish();
            }
        });

    }

    @Override
    protected ItemModelLoader createLoader() {
        return mTopicPickerViewModel.getSearchLoader();
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_topic_search;
    }
}
