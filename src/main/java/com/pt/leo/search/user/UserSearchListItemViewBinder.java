/*
 * Renders `UserInfoItemModel` rows in user search results with the `card_user_item` layout. Each
 * holder is bound to the model's profile info and to the single `UserInfoViewModel` given at
 * construction.
 */
package com.pt.leo.search.user;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.data.UserInfoItemModel;
import com.pt.leo.ui.fragment.UserInfoViewModel;

import me.leo.recyclerviewadaper.ViewRenderer;

public class UserSearchListItemViewBinder extends ViewRenderer<UserInfoItemModel,UserSearchListItemViewHolder> {

    private UserInfoViewModel mUserInfoViewModel;

    public UserSearchListItemViewBinder(UserInfoViewModel userInfoViewModel) {
        // Passing the model class lets the adapter route `UserInfoItemModel` items to this binder.
        super(UserInfoItemModel.class);
        mUserInfoViewModel = userInfoViewModel;
    }

    @Override
    public void bindView(@NonNull UserInfoItemModel model, @NonNull UserSearchListItemViewHolder viewHolder) {
        // Every row receives the same view model instance along with its own profile info.
        viewHolder.bind(model.mProfileInfo,mUserInfoViewModel);
    }

    @Override
    public @NonNull UserSearchListItemViewHolder createViewHolder(ViewGroup parent) {
        View root = inflate(R.layout.card_user_item, parent, false);
        return new UserSearchListItemViewHolder(root);
    }

}
