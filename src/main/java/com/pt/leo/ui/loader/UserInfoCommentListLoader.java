/*
 * Wraps each comment from the user's comment list in one comment row model, in order, one to one.
 */
package com.pt.leo.ui.loader;

import com.pt.leo.api.model.FeedItemCommentItem;
import com.pt.leo.repository.UserInfoCommentListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.FeedItemCommentItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserInfoCommentListLoader extends ItemModelLoader<FeedItemCommentItem> {
    public UserInfoCommentListLoader(UserInfoCommentListRepository repository) {
        super(repository);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<FeedItemCommentItem> list) {
        if (list == null || list.isEmpty()) {
            // A null or empty input gives an empty list, never null.
            return Collections.emptyList();
        }
        List<BaseItemModel> resultList = new ArrayList<>();
        for (FeedItemCommentItem commentItem : list) {
            // No filtering: n comments give n rows.
            FeedItemCommentItemModel model = new FeedItemCommentItemModel(commentItem);

            resultList.add(model);
        }
        return resultList;
    }
}
