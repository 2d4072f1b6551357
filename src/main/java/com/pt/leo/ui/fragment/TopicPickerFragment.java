/*
 * Lets the user pick a topic from a paged list and hands the choice back to the host activity as
 * its result. Tapping a row, clearing the selection, closing, or a topic returned from the search
 * screen all end in setResultBeforeFinished, which sets the result and finishes the activity. The
 * view model is fetched in onActivityCreated and supplies the loader, so createLoader depends on
 * it being set by then.
 */
package com.pt.leo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.pt.leo.R;
import com.pt.leo.api.model.Topic;
import com.pt.leo.search.SearchTopicActivity;
import com.pt.leo.ui.data.TopicPickerItemModel;
import com.pt.leo.ui.itemview.TopicPickerItemBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class TopicPickerFragment extends RecyclerListLoaderFragment {

    /**
     * Optional binding: this stays null when the layout has no top bar, and onViewCreated then
     * skips the top bar setup.
     */
    @Nullable
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @Nullable
    @BindView(R.id.cancel_selected_tag)
    View mCancelPickTopic;

    /**
     * Holds the loaders. It is null until onActivityCreated, and it is protected so the search
     * subclass can reach its search loader.
     */
    protected TopicPickerViewModel mTopicPickerViewModel;

    /**
     * A row click ends the picker with RESULT_OK and the tapped topic.
     */
    private TopicPickerItemBinder.onTopicItemClickListener mTopicItemClickListener = (pos, topic) -> {
        setResultBeforeFinished(true, topic);
    };

    public static TopicPickerFragment newInstance() {
        return new TopicPickerFragment();
    }

    @Override
    protected boolean supportAutoPlay() {
        return false;
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_topic_picker;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mTopBar != null) {
            mTopBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // Closing reports RESULT_CANCELED with no intent data.
            mTopBar.addLeftImageButton(R.drawable.ic_app_bar_close_black, R.id.qmui_topbar_item_left_back)
                    .setOnClickListener(v -> {
                       setResultBeforeFinished(false, null);
                    });
            mTopBar.addRightImageButton(R.drawable.ic_app_bar_search_black,R.id.qmui_topbar_item_left_back)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the search screen with request code 0, and whatever it returns
                            // arrives in onActivityResult.
                            startActivityForResult(new Intent(getContext(),SearchTopicActivity.class),0);
                        }
                    });
            mTopBar.setTitle(R.string.topic_picker_title);

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same view model and its loaders survive configuration
        // changes.
        mTopicPickerViewModel = ViewModelProviders.of(this).get(TopicPickerViewModel.class);
    }

    @Optional
    @OnClick(R.id.cancel_selected_tag)
    void cancelSelectedTopic() {
        // Reports RESULT_OK with a null topic, which lets the caller tell a cleared selection
        // apart from a cancel.
        setResultBeforeFinished(true, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理从搜索页面返回的topic，如果有的话

        if(data!=null){
            // Any non-null data ends the picker with RESULT_OK, whatever the request or result
            // code, and the topic is null if the extra is absent.
            Topic topic= data.getParcelableExtra("topic_picker_result");
            setResultBeforeFinished(true, topic);
        }

    }

    private void setResultBeforeFinished(boolean success, Topic topic) {
        Activity activity = getActivity();

        // A detached fragment has no activity to report to, so nothing is set and nothing
        // finishes.
        if(activity==null){
            return ;
        }
        if(success){
            Intent intent = new Intent();
            // The cast selects the Parcelable overload of putExtra, and the key matches the one
            // read back in onActivityResult.
            intent.putExtra("topic_picker_result", (Parcelable) topic);
            activity.setResult(Activity.RESULT_OK, intent);
        }else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);
        loaderLayout.setEnableRefresh(false);
    }


    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        ItemModelPagingAdapter pagingAdapter = new ItemModelPagingAdapter();
        // Only TopicPickerItemModel rows are rendered, each wired to the click listener above.
        pagingAdapter.registerRenderer(new TopicPickerItemBinder(mTopicItemClickListener,getContext(),TopicPickerItemModel.class));
        return pagingAdapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        // Throws NullPointerException if reached before onActivityCreated, because the view model
        // is assigned there.
        return mTopicPickerViewModel.getPickerLoader();
    }
}
