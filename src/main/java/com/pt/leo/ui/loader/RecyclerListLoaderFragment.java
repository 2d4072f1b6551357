/*
 * Base fragment for loader screens whose content is a recycler list. It wires a paging adapter
 * with a load-more footer into a RecyclerListLoaderLayout and drives an optional floating refresh
 * button. The button spins while loading and stops shortly after completion. It also sets video
 * autoplay after loads and preference changes, and pauses playback when hidden. A refresh request
 * from the activity-scoped RefreshViewModel or from the button scrolls the layout to its header.
 * On COMPLETE the fragment posts false back to the view model. Subclasses supply the adapter
 * through createMultiTypeAdapter.
 */
package com.pt.leo.ui.loader;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.pt.leo.R;
import com.pt.leo.ui.data.LoadMoreBaseItemModel;
import com.pt.leo.ui.fragment.RefreshViewModel;
import com.pt.leo.ui.fragment.ScrollRefreshListener;
import com.pt.leo.util.PrefUtils;
import com.xiaomi.exlivedata.sharedpreference.SPLiveDataStore;

import me.leo.recyclerviewadaper.LoadMoreViewRenderer;
import me.leo.ui.widget.recyclerview.AutoPlayRecyclerView;

public abstract class RecyclerListLoaderFragment extends LoaderFragment
    implements ScrollRefreshListener {


  /**
   * Both button views are optional and stay null when the layout lacks them.
   */
  @BindView(R.id.bg_refresh)
  @Nullable
  protected View mFabRefreshContainer;

  @BindView(R.id.refresh)
  @Nullable
  protected ImageView mFabRefreshView;

  /**
   * Read from the enable_fab_refresh argument in onCreate. When it is false, the animation methods
   * return at once and the container stays hidden.
   */
  protected boolean mEnableFabRefresh = false;

    protected AutoPlayRecyclerView mRecyclerView;

    /**
     * Obtained at activity scope, so fragments of the same activity share one refresh state.
     */
    protected RefreshViewModel mRefreshViewModel;

    /**
     * Posted 400 ms after a load completes, and removed again if a new spin starts before it runs.
     */
    private Runnable mDelayCancelFabAnimation = new Runnable() {
        @Override
        public void run() {
            if (mFabRefreshView != null) {
                mFabRefreshView.clearAnimation();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
          mEnableFabRefresh = arguments.getBoolean("enable_fab_refresh", false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (null != mFabRefreshContainer) {
          mFabRefreshContainer.setVisibility(mEnableFabRefresh ? View.VISIBLE : View.GONE);
          if (mEnableFabRefresh) {
            mFabRefreshView.setOnClickListener((v) -> startRefresh());
          }
        }
    }

  /**
   * Delegates to mLoaderLayout.scrollToHeader, which does nothing in the base LoaderLayout, so any
   * reload depends on the layout subclass.
   */
  public void startRefresh() {
      startFabRefreshAnimation();
      if (mLoaderLayout != null) {
          mLoaderLayout.scrollToHeader(true);
      }
    }

    @Override
    protected void hideContent() {
        super.hideContent();

        if (null != mFabRefreshContainer) {
          mFabRefreshContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showContent() {
        super.showContent();

        // The container reappears with the content only when the button is enabled.
        if (null != mFabRefreshContainer && mEnableFabRefresh) {
          mFabRefreshContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);
        // The layout must be a RecyclerListLoaderLayout containing recycler_list; otherwise the
        // cast fails.
        mRecyclerView = loaderLayout.findViewById(R.id.recycler_list);
        RecyclerListLoaderLayout recyclerListLoaderLayout = (RecyclerListLoaderLayout) loaderLayout;
        ItemModelPagingAdapter adapter = createMultiTypeAdapter();
        // Every adapter gets the load-more model and its renderer, so subclasses only supply
        // content renderers.
        adapter.setLoadMoreModel(new LoadMoreBaseItemModel());
        adapter.registerRenderer(new LoadMoreViewRenderer<>(LoadMoreBaseItemModel.class));
        recyclerListLoaderLayout.bindRecyclerView(adapter);
        // Autoplay is checked once now, and again whenever the auto_play_video_4g preference
        // changes, for as long as the fragment's lifecycle is active.
        checkVideoAutoPlay();
        SPLiveDataStore.getInstance(getContext()).getSPLiveData("auto_play_video_4g", false).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                checkVideoAutoPlay();
            }
        });
    }

    protected abstract ItemModelPagingAdapter createMultiTypeAdapter();

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_loader_recycler_list;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRefreshViewModel = ViewModelProviders.of(getActivity()).get(RefreshViewModel.class);
        // A true value posted by any fragment of the activity triggers startRefresh here.
        mRefreshViewModel.getRefreshState().observe(this, refresh -> {
          if (refresh) {
            startRefresh();
          }
        });

    }

  private void startFabRefreshAnimation() {
    if (!mEnableFabRefresh) {
      return;
    }

    if (mFabRefreshView != null) {

      // A pending delayed cancel is removed first, so it cannot stop the spin that is running or
      // about to start.
      mFabRefreshView.removeCallbacks(mDelayCancelFabAnimation);

      Animation preAnimation = mFabRefreshView.getAnimation();
      // A spin that is still running is left alone, so repeated LOADING and REFRESHING transitions
      // do not restart it.
      if (preAnimation != null && !preAnimation.hasEnded()) {
        return;
      }

      Animation lastAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh);
      lastAnimation.setInterpolator(new LinearInterpolator());
      lastAnimation.setFillAfter(true);
      mFabRefreshView.startAnimation(lastAnimation);
    }
  }

  private void cancelFabRefreshAnimation() {
    if (!mEnableFabRefresh) {
      return;
    }

    if (mFabRefreshView != null) {
      // Stops the spin 400 ms later through mDelayCancelFabAnimation.
      mFabRefreshView.postDelayed(mDelayCancelFabAnimation, 400);
    }
  }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Pausing playback and dropping any pending autoplay check keeps video from playing while
        // the fragment is hidden.
        stopVideoPlay();
    }

    /**
     * Posted 500 ms after COMPLETE, so autoplay is rechecked half a second after the list updates.
     */
    protected Runnable mDelayAutoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            checkVideoAutoPlay();
        }
    };

    protected void checkVideoAutoPlay() {
        // Skipped when there is no list or the fragment is not visible; otherwise it cancels a
        // pending delayed check and applies supportAutoPlay.
        if (null == mRecyclerView || !isSupportVisible()) {
            return;
        }
        mRecyclerView.removeCallbacks(mDelayAutoPlayRunnable);
        mRecyclerView.setAutoPlay(supportAutoPlay());
    }

    protected boolean supportAutoPlay() {
        // Subclasses can override this to apply their own autoplay rule.
        return PrefUtils.isAutoPlayEnabled();
    }

    protected void stopVideoPlay() {
        if (mRecyclerView != null) {
            mRecyclerView.removeCallbacks(mDelayAutoPlayRunnable);
            mRecyclerView.pausePlay();
        }
    }

    @Override
    protected void onLoadStateChanged(int oldState, int newState) {
        // COMPLETE resets the shared refresh flag, schedules the spin to stop and reschedules the
        // autoplay check; LOADING and REFRESHING start the spin. postValue delivers the reset on
        // the main thread.
        super.onLoadStateChanged(oldState, newState);
        if (LoaderLayout.STATE_COMPLETE == newState) {
            mRefreshViewModel.getRefreshState().postValue(false);
            cancelFabRefreshAnimation();
            if (mRecyclerView == null && !isSupportVisible()) {
                return;
            }

            if (mRecyclerView != null) {
                mRecyclerView.removeCallbacks(mDelayAutoPlayRunnable);
                mRecyclerView.postDelayed(mDelayAutoPlayRunnable, 500);
            }
        } else if (LoaderLayout.STATE_LOADING == newState || LoaderLayout.STATE_REFRESHING == newState) {
            startFabRefreshAnimation();
        }
    }

    @Override
    public void scrollToHeader(boolean smooth) {
        // Forwards to the loader layout, so callers holding this fragment as a
        // ScrollRefreshListener reach the layout.
        if (mLoaderLayout != null) {
            mLoaderLayout.scrollToHeader(smooth);
        }
    }
}
