/*
 * Shows a paged list of a user's comments, built on the recycler-list loader base class. The user
 * id comes from the "userId" argument in onCreate. createLoader then hands it to a fragment-scoped
 * view model that lazily builds a repository and loader for that id. Item rows share one
 * CompositeDisposable, which is cleared when the fragment is destroyed.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.repository.UserInfoCommentListRepository;
import com.pt.leo.ui.itemview.UserInfoCommentListItemViewBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.ui.loader.UserInfoCommentListLoader;

import io.reactivex.disposables.CompositeDisposable;

/** 用户评论列表页面 */
public class UserInfoCommentListFragment extends RecyclerListLoaderFragment {

  private String mUserId;
  /**
   * Passed to the comment row binder so that all row subscriptions can be disposed together in
   * onDestroy.
   */
  private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

  public UserInfoCommentListFragment() {}

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // Stays null when no arguments were supplied, and that null is then passed on to the
      // repository.
      mUserId = bundle.getString("userId");
    }
    setPageName(mUrl);
  }

  @Override
  public void onDestroy() {
    // clear disposes every subscription the rows added but leaves the container usable.
    mCompositeDisposable.clear();
    super.onDestroy();
  }

  @Override
  protected boolean supportAutoPlay() {
    return false;
  }

  @Override
  protected ItemModelPagingAdapter createMultiTypeAdapter() {
    ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
    adapter.registerRenderer(new UserInfoCommentListItemViewBinder(mCompositeDisposable));
    return adapter;
  }

  @Override
  protected ItemModelLoader createLoader() {

    // The factory runs only when no view model exists yet for this fragment; later calls return
    // the stored instance with the id it was first built with.
    UserInfoCommentListViewModel viewModel =
        ViewModelProviders.of(
                this,
                new ViewModelProvider.Factory() {
                  @NonNull
                  @Override
                  public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    // Ignores modelClass and always builds this type, which matches the single get
                    // call below.
                    return (T) new UserInfoCommentListViewModel(mUserId);
                  }
                })
            .get(UserInfoCommentListViewModel.class);

    return viewModel.getLoader();
  }

  public static final class UserInfoCommentListViewModel extends ViewModel {

    private String mUserId;

    private UserInfoCommentListLoader mUserInfoCommentListLoader;

    public UserInfoCommentListViewModel(String userId) {
      mUserId = userId;
    }

    public UserInfoCommentListLoader getLoader() {
      // Lazy creation builds the loader and its repository once per view model and reuses them on
      // every later createLoader call.
      if (mUserInfoCommentListLoader == null) {
        UserInfoCommentListRepository repository = new UserInfoCommentListRepository(mUserId);
        mUserInfoCommentListLoader = new UserInfoCommentListLoader(repository);
      }
      return mUserInfoCommentListLoader;
    }
  }
}
