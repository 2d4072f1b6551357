/*
 * Maps the user search repository's `ProfileInfo` lists one-to-one into `UserInfoItemModel`
 * display models, without filtering. Each repository emission is re-mapped into a fresh list.
 */
package com.pt.leo.search.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.UserInfoItemModel;
import com.pt.leo.ui.loader.ItemModelLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserSearchLoader extends ItemModelLoader<ProfileInfo> {

    protected UserSearchRepository mUserSearchRepository;

    public UserSearchLoader(UserSearchRepository repository) {
        super(repository);
        mUserSearchRepository = repository;
    }

    @Override
    public LiveData<List<BaseItemModel>> getDataLiveData() {
        // Each call returns a new mapped `LiveData` that reruns `transformFunction` on every
        // repository emission.
        return Transformations.map(mUserSearchRepository.getDataLiveData(), this::transformFunction);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<ProfileInfo> itemList) {
        // Null or empty input gives a shared empty list.
        if (itemList == null || itemList.isEmpty()) {
            return Collections.emptyList();
        }
        List<BaseItemModel> data = new ArrayList<>(itemList.size());
        // Each profile gets its own model and input order is kept, so three profiles give three
        // models in the same order.
        for(ProfileInfo userInfo : itemList) {
            data.add(new UserInfoItemModel(userInfo));
        }
        return data;
    }

}
