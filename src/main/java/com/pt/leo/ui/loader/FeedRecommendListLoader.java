/*
 * Extends the feed list loader so that each rebuilt list begins with one row per pending post from
 * the PublishPostManager singleton, which is read again on every emission of the feed data.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.PublishPostInfo;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.repository.PublishPostManager;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.PublishPostItemModel;
import com.pt.leo.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public class FeedRecommendListLoader extends FeedListLoader {

    public FeedRecommendListLoader(@NonNull FeedListRepository repository) {
        super(repository);
    }

    @Override
    protected List<BaseItemModel> onCreateHeaders() {
        return createPublishPostList();
    }


    /**
     * Returns an empty list, never null, when nothing is pending; null entries are skipped, so
     * three entries with one null give two rows.
     */
    private List<BaseItemModel> createPublishPostList() {
        MyLog.d("Loader", "createPublishPostList");
        List<BaseItemModel> models = new ArrayList<>();
        List<PublishPostInfo> postList = PublishPostManager.getInstance().getPendPostList();
        if (postList != null && postList.size() > 0) {
            for (int i = 0; i < postList.size(); i++) {
                PublishPostInfo postInfo = postList.get(i);
                if (postInfo == null) {
                    continue;
                }
                models.add(new PublishPostItemModel(postInfo));
            }
        }
        return models;
    }
}
