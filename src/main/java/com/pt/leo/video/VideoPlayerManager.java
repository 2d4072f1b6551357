/*
 * Shares one ExoPlayer among the app's video views, handing it to whichever VideoPlayerView asks
 * and detaching the previous view when its media source differs. Static helpers build the loading
 * chain: an OkHttp data source wrapped by a disk cache in the app cache directory, wrapped by a
 * DefaultDataSourceFactory, which feeds an extractor media source. A shared bandwidth meter sends
 * one sample to analytics after each updateNetworkTrackState call. Callers get the player through
 * getExoPlayer, drive it with start and pause, and end with release, after which the next
 * getExoPlayer builds a new player.
 */
package com.pt.leo.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.api.HttpClient;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.util.MyLog;

import java.io.File;
import java.util.HashMap;

import okhttp3.OkHttpClient;

public class VideoPlayerManager {
    private static final String TAG = "VideoPlayerManager";

    /**
     * Shared by every data source factory built here, so the single listener added below sees all
     * video traffic.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static SimpleCache sSimpleCache;
    private static final VideoPlayerManager ourInstance = new VideoPlayerManager();
    private ExoPlayer mExoPlayer;
    private VideoPlayerView mVideoPlayerView;
    private String mVideoPlayerTag;
    /**
     * 512 * 1024 * 1024 = 536,870,912 bytes, computed in int arithmetic, which still fits below
     * Integer.MAX_VALUE.
     */
    private static final long DEFAULT_MAX_SIZE = 512 * 1024 * 1024;
    private static final OkHttpClient sVideoOkHttpClient = HttpClient.createNewOkHttpClient();
    /**
     * One-shot flag: set by updateNetworkTrackState and cleared after the next bandwidth sample is
     * reported, so each call yields at most one analytics event.
     */
    private static volatile boolean doNetworkTrack = false;
    /**
     * Created on the thread that loads this class, which must have a Looper; bandwidth callbacks
     * are delivered on that thread.
     */
    private static Handler mHandler = new Handler();
    private static boolean sBandwidthListenerAdded = false;
    /**
     * Gates the network error toast to one per release cycle; cleared after a toast and reset in
     * release.
     */
    private boolean releaseTag = true;
    public static void updateNetworkTrackState(){
        doNetworkTrack = true;
    }
    public static VideoPlayerManager getInstance() {
        return ourInstance;
    }
    /**
     * Always builds a progressive extractor-based source for the parsed URL, whatever container
     * type the URL suggests.
     */
    public static MediaSource createMediaSource(DataSource.Factory factory, String url){
        Uri herouri = Uri.parse(url);
        Util.inferContentType(url);
        MediaSource mediaSource = null;
        mediaSource = new ExtractorMediaSource.Factory(factory).createMediaSource(herouri);
        return mediaSource;
    }
    public static DataSource.Factory createDefaultDataSourceFactory(Context context){

        return new DefaultDataSourceFactory(
                context,BANDWIDTH_METER,getHttpDataSourceFactory(context)
        );
    }
    private static DataSource.Factory getHttpDataSourceFactory(final Context context){
        OkHttpDataSourceFactory factory = new OkHttpDataSourceFactory(
                sVideoOkHttpClient,
                Util.getUserAgent(context, context.getApplicationInfo().name),
                BANDWIDTH_METER);
        // The listener is added only once for the process; the application context is captured so
        // the long-lived static meter does not hold on to an Activity.
        if(!sBandwidthListenerAdded){
            sBandwidthListenerAdded = true;
            final Context appContext = context.getApplicationContext();
            BANDWIDTH_METER.addEventListener(mHandler,new BandwidthMeter.EventListener() {
                @Override
                public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
                    if(doNetworkTrack){
                        HashMap<String,String> map = new HashMap<>();
                        map.put("video_play_speed_calculate_bitrate","video_play_speed_calculate_bitrate");
                        // bitrate is in bits per second, so /8/1024 gives KB/s, e.g. 8,388,608 bps
                        // gives 1,048,576 B/s, which is 1024 KB/s.
                        AnalyticsAgent.onEvent(appContext,"video_play_speed_calculate_bitrate",map,(int)(bitrate/8/1024));
                        MyLog.d(TAG,"onBandwidthSample elapsedMs "+elapsedMs+" bytes "+bytes +" bitrate "+(bitrate/8/1024)+" kb/s");
                        doNetworkTrack = false;
                    }
                }
            });
        }
        // Reads go through the disk cache first and fall back to the OkHttp factory for uncached
        // ranges.
        return new CacheDataSourceFactory(createVideoCache(context),
                factory);
    }

    /**
     * Created lazily on first use and then reused, so every factory shares the same cache
     * directory and size limit.
     */
    private static SimpleCache createVideoCache(Context context){
        if(sSimpleCache == null){
            LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(DEFAULT_MAX_SIZE);
            sSimpleCache = new SimpleCache(new File(context.getCacheDir(), "video"), leastRecentlyUsedCacheEvictor);
        }
        return sSimpleCache;
    }
    public static SimpleExoPlayer createSimpleExoPlayer(Context context){
        MyLog.d("VideoPlayerManager create player");
        // Buffers at least 15 s and at most 50 s, needs 1.5 s to start playing and 5 s to resume
        // after a rebuffer.
        SimpleExoPlayer exoPlayer = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context),
                new DefaultTrackSelector(), new DefaultLoadControl.Builder()
                        .setBufferDurationsMs(15000, 50000, 1500,
                                5000).createDefaultLoadControl());
        // Passing true lets the player manage audio focus itself.
        exoPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true);
        return exoPlayer;
    }
    public Player getExoPlayer(final Context context, VideoPlayerView videoPlayerView, String videoPlayerTag){
        // Only a different view playing a different source forces the old view to stop and drop
        // the player; a view with the same source is simply replaced below.
        if(mVideoPlayerView != null && mVideoPlayerView != videoPlayerView
                && !TextUtils.equals(mVideoPlayerView.getMeidaSrouce(),videoPlayerView.getMeidaSrouce())){
            if(mVideoPlayerView != null){
                mVideoPlayerView.stop(true);
                mVideoPlayerView.setPlayer(null);
            }
            mVideoPlayerView = null;
        }
        // The player is built once and reused across views until release, so the error listener is
        // added once per player.
        if(mExoPlayer == null){
            mExoPlayer = createSimpleExoPlayer(context);
            mExoPlayer.addListener(new Player.EventListener(){
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Only source (loading) errors raise the toast, and only the first one since
                    // the last release.
                    if(releaseTag && error.type == ExoPlaybackException.TYPE_SOURCE){
                        ToastHelper.show(context,R.string.empty_network_error,Toast.LENGTH_LONG);
                        releaseTag = false;
                    }
                }
            });
        }
        mVideoPlayerView = videoPlayerView;
        mVideoPlayerTag = videoPlayerTag;
        return mExoPlayer;
    }
    public void start(){
        MyLog.d("VideoPlayerManager start ");
        if(mVideoPlayerView != null && mExoPlayer != null){
            // Idle (unprepared) and ended players are skipped, so start only resumes a prepared
            // player that has not reached the end.
            if(mExoPlayer.getPlaybackState() != Player.STATE_IDLE && mExoPlayer.getPlaybackState() != Player.STATE_ENDED){
                mExoPlayer.setPlayWhenReady(true);
            }
        }
    }
    public void pause(){
        MyLog.d("VideoPlayerManager pause");
        // Pausing is delegated to the attached view rather than set on the player directly.
        if(mVideoPlayerView != null){
            mVideoPlayerView.pause();
        }
    }
    public boolean isPlaying(){
        return mVideoPlayerView != null && mVideoPlayerView.isPlaying();
    }
    /**
     * Resets the toast gate, then detaches the view before releasing the player so the view no
     * longer refers to a released instance.
     */
    public void release(){
        releaseTag = true;
        if(mVideoPlayerView != null){
            mVideoPlayerView.setPlayer(null);
            mVideoPlayerView = null;
        }
        if(mExoPlayer != null){
            mExoPlayer.release();
            mExoPlayer = null;
        }
    }
    public void releaseVideoView(VideoPlayerView videoPlayerView){
        // Only the view that currently owns the player can release it, so a stale view cannot end
        // another view's playback.
        if(mVideoPlayerView == videoPlayerView){
            release();
        }
    }

    /**
     * Returns false when no view is attached.
     */
    public boolean handleBackKey() {

        return mVideoPlayerView != null && mVideoPlayerView.handleBackKey();
    }
}
