/*
 * Wraps each profile from the follow or fans repository in a UserInfoItemModel row, in repository
 * order, using the base class's LiveData mapping.
 */
package com.pt.leo.ui.loader;

import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.repository.FollowAndFansListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.UserInfoItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * follow和fans列表的loader
 */
public class FollowAndFansListLoader extends ItemModelLoader<ProfileInfo> {

    public FollowAndFansListLoader(FollowAndFansListRepository repository) {
        super(repository);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<ProfileInfo> input) {

        // Null or empty input returns the immutable shared empty list, so callers cannot add rows
        // to the result in that case.
        if (input == null || input.isEmpty()) {
            return Collections.emptyList();
        }
        int count = input.size();
        List<BaseItemModel> users = new ArrayList<>(count);
        for (ProfileInfo profileInfo : input) {
            users.add(new UserInfoItemModel(profileInfo));
        }
        return users;
    }
}
