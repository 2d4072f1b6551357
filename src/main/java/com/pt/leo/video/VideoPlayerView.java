/*
 * Shows one video in a feed, detail page or vertical pager, with a cover image, a blurred backdrop
 * and a preview overlay until playback starts. start() borrows an ExoPlayer from
 * VideoPlayerManager, renders it into a TextureView it creates, and prepares it from a position
 * remembered in FeedListRepository.sVideoPlayCurrentPositionMaps under the media URL.
 * ComponentListener receives player events, preparation requests and clicks. MyVideoViewControl
 * moves the view between its list parent, a full-screen container and a floating container.
 * updateProgress reposts itself while playing to drive the thin progress bar and save the
 * position. setMediaSource and setVideoEventAnalytics must be called before start() for the URL
 * and the analytics listener to take effect.
 */
package com.pt.leo.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.api.model.Video;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.vertical.CustomTimeBar;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.NetworkUtil;
import com.pt.leo.util.NumberTextUtil;
import com.pt.leo.util.PrefUtils;
import com.pt.leo.util.ScreenSizeUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xiaomi.exlivedata.sharedpreference.SPLiveDataStore;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

public class VideoPlayerView extends PlayerView {

  private static final String TAG = "VideoPlayerView";

  @BindView(R.id.progress_bar)
  @Nullable
  TimeBar mProgressBar;

  @BindView(R.id.exo_controller)
  @Nullable
  VideoPlayerControlView mVideoPlaybackControlView;

  @BindView(R.id.exo_content_frame)
  @Nullable
  AspectRatioFrameLayout mContentFrame;

  @BindView(R.id.cover_view)
  @Nullable
  SimpleDraweeView mCoverView;

  @BindView(R.id.blur_background)
  @Nullable
  SimpleDraweeView mBlurBg;

  @BindView(R.id.preview_layout)
  @Nullable
  View mPreviewLayout;

  @BindView(R.id.full_screen)
  @Nullable
  ImageView mFullScreenView;

  @BindView(R.id.back_view)
  @Nullable
  View mBackView;

  @BindView(R.id.play_count)
  @Nullable
  TextView mPlayCountView;

  @BindView(R.id.video_duration)
  @Nullable
  TextView mVideoDurationView;

  @BindView(R.id.bottom_shadow_bg)
  @Nullable
  View mBottomShadowBg;

  /**
   * Media URL. It is the key for saved positions in sVideoPlayCurrentPositionMaps and is passed to
   * VideoPlayerManager for both the player and the media source.
   */
  private String mMediaSource;


  /**
   * Single listener instance that is registered on each attached player and removed again by
   * identity in setPlayer, so it must not be replaced.
   */
  private ComponentListener mComponentListener = new ComponentListener();

  /**
   * Reusable buffer and formatter for Util.getStringForTime, created in init before any setter can
   * use them.
   */
  private StringBuilder formatBuilder;
  private Formatter formatter;
  private DataSource.Factory mDataSourceFactory;
  private TextureView mTextureView;
  /**
   * First SurfaceTexture handed out by the current TextureView. It is kept across detach and
   * reattach so the player keeps drawing into the same surface, and it is released only in
   * addTextureView and setPlayer(null).
   */
  private SurfaceTexture mSurfaceTexture;
  /**
   * One-shot callback: setPlayer calls it with the outgoing player once and then clears it.
   */
  private PlayerCleaner mPlayerCleaner;
  /**
   * Written only by MyVideoViewControl's start/exitFullScreen. Read by measuring, window focus
   * handling, the back button and back-key handling.
   */
  private boolean mIsFullScreen;
  private MyVideoViewControl mVideoViewControl;
  private String mCoverUrl;
  /**
   * Run before the activity is popped when the back view is tapped in detail mode.
   */
  Runnable mBackViewClickListener;

  /**
   * Receives the player that setPlayer is detaching, so the owner can dispose of or reuse it.
   */
  public interface PlayerCleaner {
    void onReleasePlayer(Player player);
  }

  public VideoPlayerView(Context context) {
    this(context, null);
  }

  public VideoPlayerView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Only the formatter is created here. Child views do not exist yet and are bound later in
   * onFinishInflate.
   */
  public VideoPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init();
  }

  /**
   * The && binds tighter than ||, so the back view shows for detail pages that are not comments,
   * or in full screen. Example: detail true and comment true while not in full screen gives
   * INVISIBLE. mBackView is dereferenced without a check, so the layout must contain back_view.
   */
  public void setIsDetail(boolean isDetail) {
    mIsDetail = isDetail;
    mBackView.setVisibility(mIsDetail && !isComment || mIsFullScreen ? View.VISIBLE : View.INVISIBLE);
    if (mVideoPlaybackControlView != null) {
      mVideoPlaybackControlView.showMoreButton(mIsDetail);
    }
  }

  /**
   * Vertical mode changes several other paths: setVideoSize skips the fixed-height resize,
   * onMeasure uses the exact sizes given, onLayout skips recentering, setPlayer(null) keeps the
   * preview hidden, and updateProgress keeps the bar visible even while the controller shows. Each
   * call adds one more scrub listener to a CustomTimeBar.
   */
  public void setVerticalMode(boolean vertical) {
    this.mIsVertical = vertical;
    if (mBackView != null) {
      mBackView.setVisibility(GONE);
    }
    if (mBottomShadowBg != null) {
      mBottomShadowBg.setVisibility(VISIBLE);
    }
    if (mVideoPlaybackControlView != null) {
      mVideoPlaybackControlView.showMoreButton(false);
      mVideoPlaybackControlView.setProgressContainerVisibility(GONE);
    }
    if (mProgressBar instanceof CustomTimeBar) {
      CustomTimeBar customTimeBar = (CustomTimeBar) mProgressBar;
      customTimeBar.addListener(new TimeBar.OnScrubListener() {
        @Override
        public void onScrubStart(TimeBar timeBar, long position) {
          // While dragging, the bar grows to 1.67dp and its bottom margin moves to -18dp.
          // onScrubStop restores 0.5dp and -20dp.
          customTimeBar.setBarHeight(DensityUtil.dp2px(1.67f));
          FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) customTimeBar.getLayoutParams();
          layoutParams.setMargins(0,0,0,-DensityUtil.dp2px(18f));
        }

        @Override
        public void onScrubMove(TimeBar timeBar, long position) {

        }

        @Override
        public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
          customTimeBar.setBarHeight(DensityUtil.dp2px(0.5f));
          FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) customTimeBar.getLayoutParams();
          layoutParams.setMargins(0,0,0,-DensityUtil.dp2px(20f));
          // The seek happens only on release, into the current window at the released position.
          // Nothing happens when no player is attached.
          Player player = getPlayer();
          if (player == null) {
            return;
          }
          int windowIndex = player.getCurrentWindowIndex();
          player.seekTo(windowIndex, position);
        }
      });
    }
  }

  public void enableEndView(boolean enable) {
    if (mVideoPlaybackControlView != null) {
      mVideoPlaybackControlView.enableEndView(enable);
    }
  }

  public void setBackViewClickListener(Runnable runnable) {
    this.mBackViewClickListener = runnable;
  }

  /**
   * Only the true case touches the control view, which hides its share item at the end of the
   * video.
   */
  public void setIsComment(boolean isComment) {
    this.isComment = isComment;
    if (this.isComment) {
     if (mVideoPlaybackControlView != null) {
      mVideoPlaybackControlView.hideShareItemWhenVideoEnd();
     }
    }
  }

  private void init() {
    formatBuilder = new StringBuilder();
    formatter = new Formatter(formatBuilder, Locale.getDefault());
  }

  /**
   * Re-applies the immersive flags whenever the window regains focus in full screen, so the system
   * bars stay hidden after a dialog or similar closes.
   */
  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);

    if (hasWindowFocus && mIsFullScreen) {
      setSystemUiVisibility(getSystemUiVisibility() | getFullscreenUiFlags());
    }
  }

  /**
   * onDown must return true or GestureDetector drops the rest of the gesture and onSingleTapUp
   * never fires. A single tap is turned into performClick.
   */
  private final GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      performClick();
      return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
      return true;
    }
  };
  private final GestureDetector mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);

  /**
   * All touches go through the detector, so only taps reach the view; scrolls and flings are
   * ignored here.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return mGestureDetector.onTouchEvent(event);
  }

  /**
   * updateProgress does nothing while detached, so this call starts the polling loop once the view
   * is on screen.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    mIsAttachedToWindow = true;
    updateProgress();
  }

  /**
   * Stops the self-reposting progress loop so no callbacks run on a detached view.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    mIsAttachedToWindow = false;
    removeCallbacks(updateProgressAction);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
    if (mCoverView == null) {
      // Fall back to the shutter view when the layout has no cover view
      View coverView = findViewById(R.id.exo_shutter);
      if (coverView instanceof SimpleDraweeView) {
        mCoverView = (SimpleDraweeView) coverView;
      }
    }
    initViews();
  }

  /**
   * Assumes the layout contains exo_controller and back_view, since both are used without null
   * checks. The controller auto-hides after 3000 ms.
   */
  private void initViews() {
    setControllerShowTimeoutMs(3000);
    mVideoViewControl = new MyVideoViewControl(this);
      mVideoPlaybackControlView.setVideoViewControl(mVideoViewControl);
      mVideoPlaybackControlView.setTimeLineClickListener(new TimeBar.OnScrubListener() {
          @Override
          public void onScrubStart(TimeBar timeBar, long position) {

          }

          @Override
          public void onScrubMove(TimeBar timeBar, long position) {

          }

          @Override
          public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
              // A seek made through the full controller is stored at once, so a later prepare()
              // resumes from it even before the next periodic save.
              FeedListRepository.sVideoPlayCurrentPositionMaps.put(mMediaSource, position);
          }
      });
    // Re-evaluates the thin bar whenever the controller shows or hides. updateProgress hides the
    // bar and stops polling while the controller is visible outside vertical mode, so this
    // listener is what restarts the loop.
    mVideoPlaybackControlView.setVisibilityListener(visibility -> updateProgress());
    setPlaybackPreparer(mComponentListener);
    if (mPreviewLayout != null) {
      mPreviewLayout.setOnClickListener(mComponentListener);
      if (mFullScreenView != null) {
        mFullScreenView.setOnClickListener(mComponentListener);
      }
      // The controller stays off while the preview overlay is used. onRenderedFirstFrame turns it
      // back on once video appears.
      setUseController(false);
    }
    mBackView.setOnClickListener(mComponentListener);
  }

  public void setFullscreenViewVisibility(int visibility) {
    if (mFullScreenView != null) {
      mFullScreenView.setVisibility(visibility);
    }
    if (mVideoPlaybackControlView != null) {
      mVideoPlaybackControlView.setFullScreenViewVisibility(visibility);
    }
  }

  private void showPreviewView() {
    if (mPreviewLayout != null) {
      mPreviewLayout.setVisibility(VISIBLE);
    }
  }

  public void hidePreviewView() {
    if (mPreviewLayout != null) {
      mPreviewLayout.setVisibility(INVISIBLE);
    }
  }

  private OnShareCallback mShareCallback;

  public void setShareCallback(OnShareCallback callback) {
    mShareCallback = callback;
  }

  public interface OnShareCallback {
    void onShareWechat();

    void onShareMoments();

    void onShareQQ();

    void onShareQZone();

    void onChooseShare();
  }

  /**
   * The count is shortened by NumberTextUtil before being inserted into the play_count string
   * resource.
   */
  public void setVideoPlayCount(long count) {
    if (mPlayCountView != null) {
      mPlayCountView.setText(getResources().getString(R.string.play_count, NumberTextUtil.formatNumberText(count)));
    }
  }

  private long mVideoDuration = 0;

  /**
   * The stored duration in ms is also used by prepare() to decide whether resuming is worthwhile.
   * Example: 65000 displays as 1:05.
   */
  public void setVideoDuration(long duration) {
    mVideoDuration = duration;
    if (mVideoDurationView != null) {
      mVideoDurationView.setText(Util.getStringForTime(formatBuilder, formatter, mVideoDuration));
    }
  }

  public void setCoverUrl(String coverUrl) {
    mCoverUrl = coverUrl;
    // Loads the full cover plus a blurred copy into mBlurBg.
    bindCover(mCoverView, mBlurBg, mCoverUrl);
  }

  /**
   * Hides the blurred backdrop and sizes the cover to the screen width once the image arrives.
   * mBlurBg must be bound.
   */
  public void setCoverUrl(String coverUrl, final Video video) {
    mCoverUrl = coverUrl;
    mBlurBg.setVisibility(View.GONE);
    bindCoverWithScreenWidth(mCoverView, mCoverUrl, video);

  }

  /**
   * Cover size is applied only after the final image arrives; intermediate images and failures
   * leave the layout alone. Videos whose shouldFullScreen() is true fill the parent. Otherwise the
   * height comes from the screen width and the video ratio: a 1080 px screen with ratio 1.5 gives
   * 720 px. A null URL becomes an empty Uri.
   */
  public static void bindCoverWithScreenWidth(final SimpleDraweeView coverView, String coverUrl, final Video video) {
    final int imageWidth = ScreenSizeUtils.getInstance(App.getContext()).getScreenWidth();
    BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
      @Override
      public void onFinalImageSet(
              String id,
              @Nullable final ImageInfo imageInfo,
              @Nullable Animatable animatable) {
        if (imageInfo == null) {
          return;
        }
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        if (video.shouldFullScreen()) {
          layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
          layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
          layoutParams.width = imageWidth;
          layoutParams.height = (int) (layoutParams.width / video.getRatio());
        }
        coverView.setLayoutParams(layoutParams);
      }

      @Override
      public void onFailure(String id, Throwable throwable) {
        throwable.printStackTrace();
      }

      @Override
      public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
      }
    };
    ImageRequest mainImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(coverUrl == null ? "" : coverUrl))
            .build();
    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(mainImageRequest);
    controllerBuilder.setControllerListener(listener);

    coverView.setController((PipelineDraweeController) controllerBuilder.build());
  }

  /**
   * Both views load from the same source. The blurred request copies the main request via
   * fromRequest and adds a BlurPostprocessor. The blur view passes its old controller so Fresco
   * can reuse it, while the cover view always gets a fresh one.
   */
  public static void bindCover(SimpleDraweeView coverView, SimpleDraweeView blurView, String coverUrl) {
    ImageRequest mainImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(coverUrl == null ? "" : coverUrl))
            .build();
    coverView.setController(Fresco.newDraweeControllerBuilder()
            .setImageRequest(mainImageRequest)
            .build());

    ImageRequest blurImageRequest = ImageRequestBuilder.fromRequest(mainImageRequest)
            .setPostprocessor(new BlurPostprocessor(coverView.getContext(), 20, 6))
            .build();
    blurView.setController(Fresco.newDraweeControllerBuilder()
            .setImageRequest(blurImageRequest)
            .setOldController(blurView.getController())
            .build());
  }

  /**
   * TextUtils.equals treats two nulls as equal, so repeating the same URL is a no-op. A new URL
   * clears the control view's user-paused flag, so the previous video's manual pause does not
   * carry over.
   */
  public void setMediaSource(String mediaSource) {
    if (!TextUtils.equals(this.mMediaSource, mediaSource)) {
      this.mMediaSource = mediaSource;
      mVideoPlaybackControlView.clearUserPaused();
    }
  }

  public String getMeidaSrouce() {
    return this.mMediaSource;
  }

  private int mVideoWidth;
  private int mVideoHeight;

  /**
   * Repeated identical sizes return early, which matters because onVideoSizeChanged can report the
   * same size many times. Outside vertical mode the view uses fixed-height resizing with a minimum
   * height equal to the video height in pixels. The ratio is float division: 1920x1080 gives about
   * 1.78, which later makes full screen go landscape, and a zero height gives infinity rather than
   * an exception.
   */
  public void setVideoSize(int width, int height) {
    MyLog.d("VideoPlayerView setVideoSize: " + width + "," + height);
    if (mVideoWidth == width && mVideoHeight == height) {
      return;
    }
    mVideoWidth = width;
    mVideoHeight = height;
    if (!mIsVertical) {
      setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
      setMinimumHeight(mVideoHeight);
    }
    if (mVideoViewControl != null) {
      mVideoViewControl.setVideoAspectRatio(((float) mVideoWidth) / (float) mVideoHeight);
    }
  }

  /**
   * Must be set before a player is attached. setPlayer only adds the analytics listener, after
   * resetting it, for a player attached after this call.
   */
  public void setVideoEventAnalytics(VideoEventAnalytics videoEventAnalytics) {
    mVideoEventAnalytics = videoEventAnalytics;
  }

  private VideoEventAnalytics mVideoEventAnalytics;

  /**
   * False when no player is attached, even if a previous video had finished.
   */
  public boolean isPlayerStateEnded() {
    Player player = getPlayer();
    if (player == null) {
      return false;
    }
    return player.getPlaybackState() == Player.STATE_ENDED;
  }

  /**
   * Does nothing without a media source. An idle player gets a fresh prepare. An ended player is
   * prepared again and then sought to C.TIME_UNSET, which in ExoPlayer means the window's default
   * position, so it replays from the start. Other states only resume.
   */
  public void start() {
    if (TextUtils.isEmpty(mMediaSource)) {
      MyLog.w("VideoPlayerView can't start: no media source");
      return;
    }
    initPlayer();
    Player player = getPlayer();
    int playbackState = getPlayer().getPlaybackState();
    MyLog.d("VideoPlayerView :start playbackState " + playbackState);
    if (playbackState == Player.STATE_IDLE) {
      mComponentListener.preparePlayback();
    } else if (playbackState == Player.STATE_ENDED) {
      mComponentListener.preparePlayback();
      player.seekTo(player.getCurrentWindowIndex(), C.TIME_UNSET);
    }
    player.setPlayWhenReady(true);
  }

  /**
   * The cleaner must be set before start(), because setPlayer runs it only when the player is
   * later swapped out.
   */
  public void startWithPlayerCleaner(PlayerCleaner playerCleaner) {
    mPlayerCleaner = playerCleaner;
    start();
  }

  /**
   * A player is obtained only once per attachment. VideoPlayerManager receives this view and the
   * URL, and each new player gets a new TextureView.
   */
  private void initPlayer() {
    if (getPlayer() == null) {
      MyLog.d("VideoPlayerView :initPlayer");
      setPlayer(VideoPlayerManager.getInstance().getExoPlayer(getContext().getApplicationContext(), this, mMediaSource));
      addTextureView();
    }
  }


  /**
   * Clears the content frame and drops the old texture so the new player never draws into a
   * surface from a previous one.
   */
  private void addTextureView() {
    mContentFrame.removeAllViews();
    if (mSurfaceTexture != null) {
      mSurfaceTexture.release();
      mSurfaceTexture = null;
    }
    mTextureView = new TextureView(getContext());
    mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
      @Override
      public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        MyLog.d("VideoPlayerView onSurfaceTextureAvailable: " + (mSurfaceTexture == null));
        if (mSurfaceTexture != null) {
          mTextureView.setSurfaceTexture(mSurfaceTexture);
        } else {
          mSurfaceTexture = surfaceTexture;
          SimpleExoPlayer player = (SimpleExoPlayer) getPlayer();
          if (player != null) {
            player.setVideoSurface(new Surface(surfaceTexture));
          }
        }
      }

      @Override
      public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        MyLog.d("VideoPlayerView onSurfaceTextureSizeChanged " + width + "," + height);
      }

      // Returning false tells TextureView not to release the texture itself. That keeps the
      // surface alive while the view is removed during full-screen or float moves; true is
      // returned only when nothing is retained.
      @Override
      public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        MyLog.d("VideoPlayerView onSurfaceTextureDestroyed: " + (mSurfaceTexture == null));
        return mSurfaceTexture == null;
      }

      @Override
      public void onSurfaceTextureUpdated(SurfaceTexture surface) {

      }
    });
    mContentFrame.addView(mTextureView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT, 17));
  }

  /**
   * Prepares without resetting position or state. A saved position is sought only if more than
   * 2000 ms of the known duration remain. Example: duration 60000 with 30000 saved seeks to 30000,
   * but 59000 saved gives 1000 remaining and no seek. With no duration set, 0 - 0 also skips the
   * seek.
   */
  private void prepare() {
    MyLog.d("VideoPlayerView :prepare");
    if (mDataSourceFactory == null) {
      mDataSourceFactory = VideoPlayerManager.createDefaultDataSourceFactory(getContext().getApplicationContext());
    }
    // A missing map entry means the URL was never saved and counts as 0.
    long startPosition = FeedListRepository.sVideoPlayCurrentPositionMaps.get(mMediaSource) != null? FeedListRepository.sVideoPlayCurrentPositionMaps.get(mMediaSource) : 0;
    MediaSource mediaSource = VideoPlayerManager.createMediaSource(mDataSourceFactory, mMediaSource);
    ((ExoPlayer) getPlayer()).prepare(mediaSource, false, false);
    if (mVideoDuration - startPosition > 2 * 1000) {
      getPlayer().seekTo(startPosition);
    }
  }

  public void pause() {
    Player player = getPlayer();
    if (player != null) {
      MyLog.d("VideoPlayerView :pause");
      player.setPlayWhenReady(false);
    }
  }

  /**
   * Reports the intent to play, so it is also true while buffering.
   */
  public boolean isPlaying() {
    return getPlayer() != null && getPlayer().getPlayWhenReady();
  }

  /**
   * reset=true also clears the playlist and position in the player, so start() must prepare again.
   */
  public void stop(boolean reset) {
    Player player = getPlayer();
    if (player != null) {
      MyLog.d("VideoPlayerView :stop: " + reset);
      player.setPlayWhenReady(false);
      player.stop(reset);
    }
  }

  /**
   * Logs a stack trace to record who released the view. It stops with reset, detaches the player
   * (triggering the cleanup in setPlayer), then lets VideoPlayerManager forget this view.
   */
  public void release() {
    Log.d("VideoPlayer", "video player view release, url:" + getMeidaSrouce());
    Log.d("VideoPlayer", Log.getStackTraceString(new Throwable()));
    if (getPlayer() != null) {
      getPlayer().setPlayWhenReady(false);
      getPlayer().stop(true);
    }
    setPlayer(null);
    VideoPlayerManager.getInstance().releaseVideoView(this);
  }

  /**
   * When the player changes, listeners, the video listener and analytics move from the old player
   * to the new one, and the cleaner runs for the old one. Attaching any player hides the preview.
   * Detaching turns off keep-screen-on, shows the buffering spinner and preview outside vertical
   * mode, disables the controller and removes the TextureView and its texture, so the next
   * initPlayer starts from scratch.
   */
  @Override
  public void setPlayer(Player player) {
    Player oldPlayer = getPlayer();
    super.setPlayer(player);
    if (oldPlayer != player) {
      if (oldPlayer != null) {
        oldPlayer.removeListener(mComponentListener);
        Player.VideoComponent videoComponent = oldPlayer.getVideoComponent();
        if (videoComponent != null) {
          videoComponent.removeVideoListener(mComponentListener);
        }
        if (mVideoEventAnalytics != null && oldPlayer instanceof SimpleExoPlayer) {
          ((SimpleExoPlayer) oldPlayer).removeAnalyticsListener(mVideoEventAnalytics);
        }
        if (mPlayerCleaner != null) {
          mPlayerCleaner.onReleasePlayer(oldPlayer);
          mPlayerCleaner = null;
        }
      }
      if (player != null) {
        player.addListener(mComponentListener);
        Player.VideoComponent videoComponent = player.getVideoComponent();
        if (videoComponent != null) {
          videoComponent.addVideoListener(mComponentListener);
        }
        if (mVideoEventAnalytics != null && player instanceof SimpleExoPlayer) {
          mVideoEventAnalytics.reset();
          ((SimpleExoPlayer) player).addAnalyticsListener(mVideoEventAnalytics);
        }
      }
    }
    if (player != null) {
      hidePreviewView();
    } else {
      setKeepScreenOn(false);
      if (!mIsVertical) {
        setShowBuffering(true);
        showPreviewView();
      }

      setUseController(false);
      mContentFrame.removeAllViews();
      if (mSurfaceTexture != null) {
        mSurfaceTexture.release();
        mSurfaceTexture = null;
      }
    }
  }

  private boolean isLandscapeScreen() {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  /**
   * Height follows the video ratio but never exceeds the width, so tall videos are cropped to a
   * square slot. Example: width 1080 and a 720x1280 video give 1920, capped to 1080; a 1920x1080
   * video gives 607.
   */
  public int getHeightInFeed(int widthSpec) {
    return (int) Math.min(widthSpec, ((float) mVideoHeight / (float) mVideoWidth * widthSpec));
  }

  /**
   * Specs are only rewritten once a video size is known. Full screen or landscape outside float,
   * detail and vertical modes passes the parent's specs through unchanged.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Fit the measured size to the video aspect ratio depending on the display mode
    if (mVideoHeight > 0 && mVideoWidth > 0) {
      int rawWidth = MeasureSpec.getSize(widthMeasureSpec);
      int rawHeight = MeasureSpec.getSize(heightMeasureSpec);
      boolean isLandscape = isLandscapeScreen();
      boolean isFullScreen = mIsFullScreen;
      if (mIsFloat) {
        // The floating view fits the width and shrinks both sides when too tall. Example: 400x300
        // available with a 1080x1920 video gives a height of 711, so the width becomes 400*300/711
        // = 168 and the height 300.
        int videoHeight = (int) (rawWidth * ((float) mVideoHeight / mVideoWidth));
        if (videoHeight > rawHeight) {
          rawWidth = (int) (rawWidth * ((float) rawHeight / videoHeight));
          videoHeight = rawHeight;
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(rawWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(videoHeight, MeasureSpec.EXACTLY);
      } else if (mIsDetail) {
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(rawWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(rawHeight, MeasureSpec.EXACTLY);
      } else if (mIsVertical) {
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(rawWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(rawHeight, MeasureSpec.EXACTLY);
      } else if (!isFullScreen && !isLandscape) {
        // Feed mode in portrait, outside full screen, sizes the height from the aspect ratio.
        int height = getHeightInFeed(rawWidth);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(rawWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * After PlayerView's own layout, the content frame and cover are laid out again as a box that
   * fits the video ratio, centered in this view. Coordinates are relative to the view, so
   * top+padding-top is just the vertical padding. Example: a 1080x1080 view with a 1080x1920 video
   * gives a 607x1080 box at x 236 to 844. mCoverView must be bound.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (mIsVertical) {
      return;
    }
    if (mVideoWidth > 0 && mVideoHeight > 0) {
      int width = right - left;
      int height = bottom - top;
      int childWidth;
      int childHeight;
      childHeight = (int) (width * ((float) mVideoHeight / mVideoWidth));
      if (childHeight > height) {
        childWidth = (int) (width * ((float) height / childHeight));
        childHeight = height;
      } else {
        childWidth = width;
      }

      int paddingWidth = (width - childWidth) / 2;
      int paddingHeight = (height - childHeight) / 2;

      mContentFrame.layout(paddingWidth, top + paddingHeight - top, right - paddingWidth - left,
              bottom - paddingHeight - top);
      mCoverView.layout(paddingWidth, top + paddingHeight - top, right - paddingWidth - left,
              bottom - paddingHeight - top);
    }
  }

  /**
   * Returns true when the key was consumed by leaving full screen, so the caller should not handle
   * back itself.
   */
  public boolean handleBackKey() {
    if (mVideoViewControl != null && mVideoViewControl.isFullScreen()) {
      mVideoViewControl.exitFullScreen();
      return true;
    }
    return false;
  }

  public boolean isFloat() {
    return mIsFloat;
  }

  /**
   * Both delegate to MyVideoViewControl, which ignores repeated calls.
   */
  public void startFloat(ViewGroup floatVideoViewContainer) {
    mVideoViewControl.startFloat(floatVideoViewContainer);
  }

  public void exitFloat() {
    mVideoViewControl.exitFloat();
  }

  private boolean mIsDetail;
  private boolean mIsVertical;
  /**
   * Set only by MyVideoViewControl.startFloat/exitFloat and read by onMeasure.
   */
  private boolean mIsFloat;
  private boolean mIsAttachedToWindow;
  private boolean isComment;

  /**
   * Periodic ticks call with save=true, so only the running loop writes the position into the
   * shared map; direct refreshes do not.
   */
  private final Runnable updateProgressAction = new Runnable() {
    @Override
    public void run() {
      updateProgress(true);
    }
  };

  /**
   * A single object acting as player event listener, video size listener, playback preparer for
   * the controller's retry, and click handler for the preview, full-screen and back views.
   */
  private final class ComponentListener implements VideoListener, PlaybackPreparer, View.OnClickListener, Player.EventListener {

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
      // setVideoSize ignores repeats, so frequent identical reports are cheap.
      MyLog.d("VideoPlayerView", " onVideoSizeChanged " + width + "," + height + "," + unappliedRotationDegrees + "," + pixelWidthHeightRatio);
      if (pixelWidthHeightRatio < 0.9f) {
        // Swap width and height for a pixel ratio below 0.9
        setVideoSize(height, width);
      } else {
        setVideoSize(width, height);
      }
    }

    /**
     * Video is now visible, so the controller disabled while the preview or detached state was
     * shown can be used and the spinner goes away.
     */
    @Override
    public void onRenderedFirstFrame() {
      setUseController(true);
      setShowBuffering(false);
    }

    /**
     * Start time and running flag for measuring how long startup buffering takes.
     */
    private long mStartTimeStamp = 0L;
    private boolean mTiming = false;

    @Override
    public void preparePlayback() {
      prepare();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
      updateProgress();
    }

    /**
     * Ended playback keeps the controller visible on touch. The screen stays on only while the
     * player intends to play and is ready or buffering. An idle player that should be playing is
     * asked to retry.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      MyLog.d("VideoPlayerView onPlayerStateChanged " + playWhenReady + " , " + playbackState);
      doTrack(playWhenReady, playbackState);
      if (playbackState == Player.STATE_ENDED) {
        setControllerHideOnTouch(false);
      } else {
        setControllerHideOnTouch(true);
      }
      if (playWhenReady && (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING)) {
        setKeepScreenOn(true);
      } else {
        setKeepScreenOn(false);
      }

      if (playWhenReady && playbackState == Player.STATE_IDLE) {
        if (getPlayer() instanceof ExoPlayer) {
          MyLog.d("VideoPlayerView retry");
          ((ExoPlayer) getPlayer()).retry();
        }
      }
      updateProgress();
    }

    /**
     * The timer starts when buffering is seen before playback was requested and ends at the first
     * ready state while playing. The elapsed time in ms is sent as the event value. Example:
     * buffering at t=1000 and ready at t=2500 reports 1500, logged as 1.5. A ready state without a
     * started timer reports nothing.
     */
    private void doTrack(boolean playWhenReady, int state) {
      if (!playWhenReady && state == Player.STATE_BUFFERING) {
        mStartTimeStamp = System.currentTimeMillis();
        mTiming = true;

        VideoPlayerManager.updateNetworkTrackState();

      } else if (playWhenReady && state == Player.STATE_READY && mTiming) {
        long duration = System.currentTimeMillis() - mStartTimeStamp;
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("video_play_speed_calculate_init_time", "video_play_speed_calculate_init_time");
        AnalyticsAgent.onEvent(getContext(), "video_play_speed_calculate_init_time", attrs, (int) duration);
        MyLog.d(TAG, "do track end " + (float) duration / 1000);
        mTiming = false;
      }
    }

    /**
     * The preview tap shows a one-time hint on 4G when autoplay on 4G is off, turns that setting
     * on through its live data and marks the hint as shown. Back in full screen only leaves full
     * screen. Back in detail mode runs the listener and pops, which requires the context to be a
     * BaseActivity. Otherwise back does nothing.
     */
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.preview_layout:
          if (!PrefUtils.autoPlayIn4GV2HintShown() && !PrefUtils.autoPlayIn4G() && NetworkUtil.is4GConnected()) {
            SPLiveDataStore.getInstance(getContext()).getSPLiveData("auto_play_video_4g", false).setValue(true);
            PrefUtils.setAutoPlayVideoIn4GV2HintShown();
            ToastHelper.show(getContext(), R.string.auto_play_4g_toast, Toast.LENGTH_LONG);
          }
          start();
          break;
        case R.id.full_screen:
          start();
          if (mVideoViewControl != null) {
            mVideoViewControl.startFullScreen();
          }
          break;
          case R.id.back_view:
            if (mIsFullScreen) {
              if (mVideoViewControl != null) {
                mVideoViewControl.exitFullScreen();
              }
            } else if (mIsDetail) {
              if (mBackViewClickListener != null) {
                mBackViewClickListener.run();
              }
              ((BaseActivity)getContext()).popOrFinish();
            }
          break;
      }
    }
  }

  public SimpleDraweeView getBlurView() {
    return mBlurBg;
  }

  public String getCoverUrl() {
    return mCoverUrl;
  }

  /**
   * False when the control view is missing.
   */
  public boolean isUserPaused() {
    return mVideoPlaybackControlView != null && mVideoPlaybackControlView.isUserPaused();
  }

  public TimeBar getProgressBar() {
    return mProgressBar;
  }

  /**
   * Remembers the view's original parent and child index so it can be put back after full screen
   * or float. mEmptyHolder takes the view's place in the list while it floats.
   */
  private final class MyVideoViewControl implements VideoViewControl {

    private float mVideoAspectRatio;

    /**
     * Updated from setVideoSize and from PlayerView's aspect ratio listener, which reports the
     * target ratio. Above 1 means landscape for full screen.
     */
    public void setVideoAspectRatio(float aspectRatio) {
      mVideoAspectRatio = aspectRatio;
    }

    private ViewGroup mFullScreenVideoViewContainer;
    private ViewGroup mFloatVideoViewContainer;
    private ViewGroup mVideoViewContainer;
    private PlayerView mPlayerView;
    private int mVideoViewIndex;
    private View mEmptyHolder;

    public MyVideoViewControl(PlayerView playerView) {
      mPlayerView = playerView;
      mPlayerView.setAspectRatioListener((targetAspectRatio, naturalAspectRatio, aspectRatioMismatch) -> setVideoAspectRatio(targetAspectRatio));
    }

    @Override
    public boolean isFullScreen() {
      return mIsFullScreen;
    }

    /**
     * Repeated calls return early. The flag is set before fullScreen(true) because that method
     * reads mIsFullScreen to decide the back view's visibility.
     */
    @Override
    public void startFullScreen() {
      if (mIsFullScreen) {
        return;
      }

      mIsFullScreen = true;
      fullScreen(true);
      updateFullScreenView(true);
    }

    @Override
    public void exitFullScreen() {
      if (!mIsFullScreen) {
        return;
      }

      mIsFullScreen = false;
      fullScreen(false);
      updateFullScreenView(false);
    }


    /**
     * Only floats a player that is actively buffering or ready; idle, ended or missing players are
     * ignored.
     */
    @Override
    public void startFloat(ViewGroup floatVideoViewContainer) {
      if (mIsFloat) {
        return;
      }
      Player player = getPlayer();
      if (player != null && player.getPlaybackState() != Player.STATE_IDLE && player.getPlaybackState() != Player.STATE_ENDED) {
        MyLog.d("VideoPlayerView :startFloat");
        mFloatVideoViewContainer = floatVideoViewContainer;
        mIsFloat = true;
        floatScreen(true);
        updateFloatScreenView(true);
      }
    }

    @Override
    public void exitFloat() {
      if (!mIsFloat) {
        return;
      }
      MyLog.d("VideoPlayerView :exitFloat");
      mIsFloat = false;
      floatScreen(false);
      updateFloatScreenView(false);
    }

    /**
     * Maps the tapped view id to a share callback; unknown ids or a missing callback do nothing.
     */
    @Override
    public void onShareViewClicked(View shareView) {
      if (mShareCallback != null) {
        int id = shareView.getId();
        switch (id) {
          case R.id.share_wechat:
            mShareCallback.onShareWechat();
            break;
          case R.id.share_moments:
            mShareCallback.onShareMoments();
            break;
          case R.id.share_qq:
            mShareCallback.onShareQQ();
            break;
          case R.id.share_qzone:
            mShareCallback.onShareQZone();
            break;
          case R.id.video_more:
            mShareCallback.onChooseShare();
            break;
        }
      }
    }

    /**
     * Without a given container, falls back to the activity's float_container and silently returns
     * if none exists. When floating, a placeholder sized to the last measured size keeps the list
     * from jumping, and the player goes in at index 0, below the close button. Closing stops
     * without reset and then exits float. Leaving float puts the view back at its old index with
     * MATCH_PARENT params.
     */
    private void floatScreen(boolean isFloat) {
      Activity activity = findActivity(getContext());
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.MATCH_PARENT);
      if (mFloatVideoViewContainer == null) {
        mFloatVideoViewContainer = activity.findViewById(R.id.float_container);
        if (mFloatVideoViewContainer == null) {
          return;
        }
      }
      View closeBtn = mFloatVideoViewContainer.findViewById(R.id.icon_close);
      if (isFloat) {
        mVideoViewContainer = (ViewGroup) mPlayerView.getParent();
        mVideoViewIndex = mVideoViewContainer.indexOfChild(mPlayerView);
        mVideoViewContainer.removeView(mPlayerView);
        mEmptyHolder = new View(mPlayerView.getContext());
        ViewGroup.LayoutParams holdParams = new ViewGroup.LayoutParams(mPlayerView.getMeasuredWidth(),
            mPlayerView.getMeasuredHeight());
        mVideoViewContainer.addView(mEmptyHolder, mVideoViewIndex, holdParams);
        mFloatVideoViewContainer.addView(mPlayerView, 0, params);
        if (closeBtn != null) {
          closeBtn.setOnClickListener(view -> {
              stop(false);
              exitFloat();
          });
        }
        mFloatVideoViewContainer.setVisibility(View.VISIBLE);
      } else {
        mFloatVideoViewContainer.removeView(mPlayerView);
        if (mEmptyHolder != null) {
          mVideoViewContainer.removeView(mEmptyHolder);
        }
        mVideoViewContainer.addView(mPlayerView, mVideoViewIndex, params);
        if (closeBtn != null) {
          closeBtn.setOnClickListener(null);
        }
        mFloatVideoViewContainer.setVisibility(View.GONE);
      }
    }

    /**
     * Height before full screen, restored as an explicit height on exit so the list slot keeps its
     * size.
     */
    private int unfullScreenHeight;

    /**
     * The full-screen container is inflated once and reused. It is added to android.R.id.content
     * on entry and removed on exit. Landscape videos (ratio > 1) lock to sensor landscape and fit;
     * others keep the orientation and fix the width. Exit always requests portrait and clears the
     * immersive flags.
     */
    private void fullScreen(boolean isFullScreen) {
      mBackView.setVisibility(mIsDetail && !isComment || mIsFullScreen? View.VISIBLE : View.INVISIBLE);
      if (mVideoPlaybackControlView != null) {
        mVideoPlaybackControlView.showMoreButton(isFullScreen);
      }
      Activity activity = findActivity(getContext());
      ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
              FrameLayout.LayoutParams.MATCH_PARENT);
      if (isFullScreen) {
        if (mFullScreenVideoViewContainer == null) {
          mFullScreenVideoViewContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.video_view_full_screen_layout, decorView, false);
        }
        unfullScreenHeight = mPlayerView.getHeight();
        mVideoViewContainer = (ViewGroup) mPlayerView.getParent();
        mVideoViewIndex = mVideoViewContainer.indexOfChild(mPlayerView);
        mVideoViewContainer.removeView(mPlayerView);
        mFullScreenVideoViewContainer.addView(mPlayerView, params);
        decorView.addView(mFullScreenVideoViewContainer, params);
        mPlayerView.setSystemUiVisibility(mPlayerView.getSystemUiVisibility() | getFullscreenUiFlags());
        if (mVideoAspectRatio > 1.f) {
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
          setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else {
          setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        }
      } else {
        decorView.removeView(mFullScreenVideoViewContainer);
        mFullScreenVideoViewContainer.removeView(mPlayerView);
        params.height = unfullScreenHeight;
        mVideoViewContainer.addView(mPlayerView, mVideoViewIndex, params);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mPlayerView.setSystemUiVisibility(mPlayerView.getSystemUiVisibility() & ~getFullscreenUiFlags());
        if (mVideoAspectRatio > 1.f) {
          setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else {
          setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        }
      }
    }

    /**
     * Unwraps ContextWrapper layers recursively and returns null when no Activity is found.
     */
    private Activity findActivity(Context context) {
      Activity activity = null;
      if (context != null) {
        if (context instanceof Activity) {
          activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
          activity = findActivity(((ContextWrapper) context).getBaseContext());
        }
      }
      return activity;
    }
  }

  /**
   * Swaps the icon on both the controller's button and the preview button and hides the blurred
   * backdrop in full screen. The control view must be bound.
   */
  public void updateFullScreenView(boolean isFullScreen) {
    if (isFullScreen) {
      mVideoPlaybackControlView.mFullScreenView.setImageResource(R.drawable.ic_video_exit_full_screen);
      if (mFullScreenView != null) {
        mFullScreenView.setImageResource(R.drawable.ic_video_exit_full_screen);
      }
      mBlurBg.setVisibility(View.GONE);
    } else {
      mVideoPlaybackControlView.mFullScreenView.setImageResource(R.drawable.ic_video_enter_full_screen);
      if (mFullScreenView != null) {
        mFullScreenView.setImageResource(R.drawable.ic_video_enter_full_screen);
      }
      mBlurBg.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Puts the controller into its floating layout and hides the blurred backdrop while floating.
   */
  public void updateFloatScreenView(boolean isFlotaState) {
    mVideoPlaybackControlView.setFloatingMode(isFlotaState);
    mBlurBg.setVisibility(isFlotaState ? GONE : VISIBLE);
  }

  /**
   * Entry ORs these flags in and exit clears exactly the same set with & ~.
   */
  private int getFullscreenUiFlags() {
    return View.SYSTEM_UI_FLAG_LOW_PROFILE
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
  }

  private void updateProgress() {
    updateProgress(false);
  }

  /**
   * Skips work when hidden or detached. While the controller is visible outside vertical mode it
   * hides the thin bar and returns without rescheduling, leaving the controller's own progress in
   * charge.
   */
  private void updateProgress(boolean save) {
    if (getVisibility() != View.VISIBLE || !mIsAttachedToWindow) {
      return;
    }
    if (mVideoPlaybackControlView.isVisible() && !mIsVertical) {
      ((View) mProgressBar).setVisibility(View.GONE);
      return;
    }
    long position = 0;
    long bufferedPosition = 0;
    long duration = 0;
    Player player = getPlayer();
    if (player != null) {
      long currentWindowOffset = 0;
      Timeline timeline = player.getCurrentTimeline();
      if (!timeline.isEmpty()) {
        int currentWindowIndex = player.getCurrentWindowIndex();
        currentWindowOffset = C.usToMs(currentWindowOffset);
        timeline.getWindow(currentWindowIndex, window);
        duration += window.getDurationUs();
      }
      // Window duration is in microseconds and converted to ms for the bar.
      duration = C.usToMs(duration);
      position += currentWindowOffset + player.getContentPosition();
      bufferedPosition += currentWindowOffset + player.getContentBufferedPosition();
      if (mProgressBar != null) {
        if (save) {
          FeedListRepository.sVideoPlayCurrentPositionMaps.put(mMediaSource, position);
        }
        mProgressBar.setPosition(position);
        mProgressBar.setBufferedPosition(bufferedPosition);
        mProgressBar.setDuration(duration);
        // Outside vertical mode the bar appears only once playback has moved past 0.
        if (mIsVertical) {
          ((View)mProgressBar).setVisibility(View.VISIBLE);
        } else {
          ((View)mProgressBar).setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        }
      }
    }
    // Remove scheduled updates.
    removeCallbacks(updateProgressAction);
    // Schedule an update if necessary.
    int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
    // Only a buffering or ready player keeps the loop alive; idle or ended stops it.
    if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
      long delayMs;
      if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
        float playbackSpeed = player.getPlaybackParameters().speed;
        if (playbackSpeed <= 0.1f) {
          delayMs = 1000;
        } else if (playbackSpeed <= 5f) {
          // Aligns updates to whole seconds of media time. Example at speed 1, position 12345:
          // period 1000, delay 655. At 12900 the delay of 100 is under 200, so it becomes 1100. At
          // speed 0.5: period 500, delay 155, shown as 310 ms of real time.
          long mediaTimeUpdatePeriodMs = 1000 / Math.max(1, Math.round(1 / playbackSpeed));
          long mediaTimeDelayMs = mediaTimeUpdatePeriodMs - (position % mediaTimeUpdatePeriodMs);
          if (mediaTimeDelayMs < (mediaTimeUpdatePeriodMs / 5)) {
            mediaTimeDelayMs += mediaTimeUpdatePeriodMs;
          }
          delayMs = playbackSpeed == 1 ? mediaTimeDelayMs : (long) (mediaTimeDelayMs / playbackSpeed);
        } else {
          delayMs = 200;
        }
      } else {
        delayMs = 1000;
      }
      postDelayed(updateProgressAction, delayMs);
    }
  }

  private final Timeline.Period period = new Timeline.Period();
  /**
   * Reused by updateProgress on every tick to avoid allocating a window object.
   */
  private final Timeline.Window window = new Timeline.Window();

  public AspectRatioFrameLayout getContentFrame() {
    return mContentFrame;
  }

  public SimpleDraweeView getCoverView() {
    return mCoverView;
  }

  /**
   * Delegates to the control view, which must be bound.
   */
  public View getEndView() {
    return mVideoPlaybackControlView.getVideoPlayerEndView();
  }
}
