/*
 * Builds one tab per topic group inside the given container and keeps at most one tab selected. A
 * tab is selected either by a click or, after binding, automatically for the first group.
 * Selecting a tab marks it in the container and pushes its group to the view model's tab-select
 * LiveData.
 */
package com.pt.leo.ui.itemview;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt.leo.R;
import com.pt.leo.api.model.TopicGroup;
import com.pt.leo.ui.fragment.TopicGroupViewModel;

import java.util.List;

/**
 * 话题分组的 tab 列：每个分组一个 tab，点击后选中并通知右侧内容
 */
public class TopicGroupTabViewBind {
    private LinearLayout mItemContainer;

    public TopicGroupTabViewBind(LinearLayout itemContainer) {
        mItemContainer = itemContainer;
    }

    public void bind(List items, TopicGroupViewModel viewModel) {
        // Old tabs are cleared first, so calling bind again replaces the tabs rather than adding
        // to them.
        mItemContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mItemContainer.getContext());
        for (Object item : items) {
            TopicGroup group = (TopicGroup) item;
            TextView tab = (TextView) inflater.inflate(R.layout.item_topic_group_tab, mItemContainer, false);
            tab.setText(group.groupName);
            // The index is looked up from the container at click time rather than captured in the
            // loop.
            tab.setOnClickListener(v -> select(mItemContainer.indexOfChild(v), group, viewModel));
            mItemContainer.addView(tab);
        }
        // An empty list leaves no tabs and publishes nothing.
        if (!items.isEmpty()) {
            select(0, (TopicGroup) items.get(0), viewModel);
        }
    }

    private void select(int index, TopicGroup group, TopicGroupViewModel viewModel) {
        for (int i = 0; i < mItemContainer.getChildCount(); i++) {
            mItemContainer.getChildAt(i).setSelected(i == index);
        }
        viewModel.getTabSelectLiveData().setValue(group);
    }
}
