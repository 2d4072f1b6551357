/*
 * Publishes posts through the PublishPostManager singleton, then checks the result on the server
 * and in the recommend feed. setUp logs in, sends the computation scheduler to a TestScheduler so
 * queued upload work runs only when a test calls triggerActions, starts the feed loader and
 * attaches an observer to the manager's publish state. Each test builds media files in a temporary
 * folder, signs the post with the server through sign and hands it to addPendPost. It then drives
 * the uploads with publish, which waits for the first publish state and returns the head of the
 * feed. Published media are fetched back over HTTP and compared with the local files.
 */
package com.pt.leo.repository;

import static com.pt.leo.Wait.until;
import static com.pt.leo.repository.ApiRepositoryTest.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.R;
import com.pt.leo.RxInPlace;
import com.pt.leo.api.PublishRequest;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.api.model.PublishPostInfo;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.FeedItemModel;
import com.pt.leo.ui.data.LocalMediaInfo;
import com.pt.leo.ui.UserSession;
import com.pt.leo.ui.data.PublishPostItemModel;
import com.pt.leo.ui.itemview.PublishPostProgressViewBinder;
import com.pt.leo.ui.itemview.PublishPostProgressViewHolder;
import com.pt.leo.ui.loader.FeedRecommendListLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.leo.recyclerviewadaper.ViewHolder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * A post published through PublishPostManager (as the publish screen would: sign, then addPendPost) against the
 * API server stand-in, and what the recommend feed shows of it. Uploads run when the test triggers them.
 */
@RunWith(AndroidJUnit4.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishPostManagerTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    @Rule
    public RxInPlace mRx = new RxInPlace();

    /**
     * triggerActions runs only the actions due at this scheduler's current time, and that time
     * never moves unless it is advanced, so work queued here waits for the test.
     */
    private final TestScheduler mComputation = new TestScheduler();
    /**
     * Publish results in the order the manager reported them. Tests clear the list before each
     * post so they see only that post's states.
     */
    private final List<Boolean> mPublishStates = new ArrayList<>();
    private FeedRecommendListLoader mLoader;
    private LiveData<List<BaseItemModel>> mFeed;
    // as RecommendFeedListFragment: the feed takes in the post when its publication ends
    private final Observer<Boolean> mPublishStateObserver = published -> {
        mPublishStates.add(published);
        // Asks the loader to rebuild its list so the finished post shows up. mLoader is set in
        // setUp before this observer is registered, so it is not null when this runs.
        mLoader.notifyDataSetChanged();
    };

    @Before
    public void setUp() {
        UserSession.login("publish");
        // once logged in: the uploads wait for the test
        RxJavaPlugins.setComputationSchedulerHandler(s -> mComputation);

        // A new FeedListRepository for the recommend path with no extra params, so each test
        // instance gets its own list.
        mLoader = new FeedRecommendListLoader(new FeedListRepository("/content/recommend", new HashMap<>()));
        mFeed = mLoader.getDataLiveData();
        // An always-active observer keeps the LiveData delivering values without a lifecycle
        // owner. The callback has nothing to do.
        mFeed.observeForever(models -> {
        });
        PublishPostManager.getInstance().getPublishStateLiveData().observeForever(mPublishStateObserver);
        // Loads the feed once and runs what the load queued on the computation scheduler, so tests
        // start from a settled feed.
        mLoader.start(true);
        value(mFeed);
        mComputation.triggerActions();
        // observeForever hands over the current publish state at once if one is set, and the
        // warm-up may report more; clearing keeps those states out of the tests' assertions.
        mPublishStates.clear();
    }

    @After
    public void tearDown() {
        // The manager is reached through getInstance and outlives this test instance. An observer
        // left attached would keep adding to this list and refreshing this loader.
        PublishPostManager.getInstance().getPublishStateLiveData().removeObserver(mPublishStateObserver);
    }

    @Test
    public void aPicturesPostShowsItsProgressThenHeadsTheRecommendFeed() throws Exception {
        // The 3000×60 picture is wider than 2560 px, so it is compressed. The 40×30 one is small
        // enough to be uploaded as it is.
        PublishPostInfo info = sign(post("two pictures", picture(3000, 60), picture(40, 30)));
        PublishPostManager.getInstance().addPendPost(info);

        mLoader.start(false); // the feed shown again
        // No triggerActions has run yet, so the post is still pending and heads the feed as a
        // progress row carrying the same PublishPostInfo.
        List<BaseItemModel> models = value(mFeed);
        assertEquals(info, ((PublishPostItemModel) models.get(0)).publishPostInfo);
        View row = render(models);
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress_bar).getVisibility());

        FeedItem posted = publish(info);
        List<Image> pictures = posted.pictureInfo.pictures;
        assertEquals(2, pictures.size());
        byte[] large = download(pictures.get(0).url);
        // Luban brought the longer side under 2560 px
        assertEquals(1500, BitmapFactory.decodeByteArray(large, 0, large.length).getWidth());
        // The small picture goes up byte for byte: the second pending file's bytes must match what
        // the server serves.
        assertArrayEquals(Files.readAllBytes(new File(info.getPendingPublishFiles().get(1).getPath()).toPath()),
                download(pictures.get(1).url));
    }

    @Test
    public void aVideoPostIsUploadedWithItsCoverAndHeadsTheRecommendFeed() throws Exception {
        // 5 << 20 is 5 × 1,048,576 = 5,242,880 bytes of random data.
        LocalMediaInfo video = video(5 << 20);
        PublishPostInfo info = sign(post("a video", video));
        PublishPostManager.getInstance().addPendPost(info);

        FeedItem posted = publish(info);
        // The uploaded counter ends at exactly the video's size, 5,242,880.
        assertEquals(5 << 20, info.uploaded);
        assertArrayEquals(Files.readAllBytes(new File(video.filePath).toPath()), download(posted.videoInfo.url));
        byte[] cover = download(posted.videoInfo.coverUrl);
        // The cover comes from the 160×90 thumbnail set in video(), so its height reads back as
        // 90.
        assertEquals(90, BitmapFactory.decodeByteArray(cover, 0, cover.length).getHeight());
        // The duration of 12 set in video() is published unchanged.
        assertEquals(12, posted.videoInfo.duration);
    }

    @Test
    public void failedUploadsReportFailure() throws Exception {
        LocalMediaInfo picture = picture(40, 30);
        PublishPostInfo gone = sign(post("a picture that is gone", picture));
        // The file is deleted after signing, so the sign request still sees it but the upload
        // cannot read it.
        assertTrue(new File(picture.filePath).delete());
        PublishPostInfo refused = sign(post("a video the storage refuses", video(1024)));
        // Replacing the signed token makes the storage refuse the video upload.
        refused.getPublishSignResult().token = "expired";

        // Each post runs alone: add it, run the queued uploads, wait for a report, then expect
        // exactly one false state and the post gone from the pending list.
        for (PublishPostInfo info : Arrays.asList(gone, refused)) {
            PublishPostManager.getInstance().addPendPost(info);
            mComputation.triggerActions();
            until(() -> !mPublishStates.isEmpty());
            assertEquals(Arrays.asList(false), mPublishStates);
            assertFalse(PublishPostManager.getInstance().getPendPostList().contains(info));
            mPublishStates.clear();
        }
        // start(true) reloads the feed from the server, and neither failed post may head it.
        mLoader.start(true);
        FeedItem head = ((FeedItemModel) value(mFeed).get(0)).feedItem;
        assertNotEquals(gone.contentId, head.id);
        assertNotEquals(refused.contentId, head.id);
    }

    /** Uploads and publishes the pending post; returns it once it heads the recommend feed. */
    private FeedItem publish(PublishPostInfo info) {
        // Runs the queued uploads and the publish. The state may arrive after triggerActions
        // returns, so until polls for it.
        mComputation.triggerActions();
        until(() -> !mPublishStates.isEmpty());
        // Only the first state is checked, and it must be true; later states are allowed.
        assertEquals(Arrays.asList(true), mPublishStates.subList(0, 1));
        // Runs the work queued after the state came in, so the reload the observer asked for can
        // finish before the feed is read.
        mComputation.triggerActions();
        List<BaseItemModel> models = value(mFeed);
        FeedItem head = ((FeedItemModel) models.get(0)).feedItem;
        // The published item's id equals the contentId the post holds after signing.
        assertEquals(info.contentId, head.id);
        return head;
    }

    private static PublishPostInfo post(String desc, LocalMediaInfo... media) {
        PublishPostInfo info = new PublishPostInfo();
        info.desc = desc;
        info.setLocalMediaInfo(Arrays.asList(media));
        return info;
    }

    private static PublishPostInfo sign(PublishPostInfo info) {
        // Requests a publish sign for the post's content type and pending files, blocks for the
        // answer and stores the result, which carries the token the uploads use.
        info.setPublishSignResult(new PublishRequest().requestPublishSign(info.contentType,
                info.getPendingPublishFiles(), info.contentType).blockingGet().data);
        return info;
    }

    /** A PNG of noise (too big for Luban to leave alone when large). */
    private LocalMediaInfo picture(int width, int height) throws IOException {
        // Seeding Random with the width gives the same noise on every run for that width. OR-ing
        // 0xff000000 makes every pixel opaque, and noise hardly compresses, so the PNG stays
        // large.
        int[] pixels = new int[width * height];
        Random random = new Random(width);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextInt() | 0xff000000;
        }
        // TemporaryFolder.newFile throws if the name already exists, so one test cannot make two
        // pictures of the same size.
        File file = mFolder.newFile(width + "x" + height + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMediaInfo info = media(file, "image/png");
        info.width = width;
        info.height = height;
        return info;
    }

    private LocalMediaInfo video(int size) throws IOException {
        // Random bytes, not a playable MP4. Width, height, duration and thumbnail are set by hand
        // below, and the test reads back the cover height and the duration.
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        // Named by size, so making two videos of the same size in one test fails newFile.
        File file = mFolder.newFile("video" + size + ".mp4");
        Files.write(file.toPath(), bytes);
        LocalMediaInfo info = media(file, "video/mp4");
        info.width = 160;
        info.height = 90;
        info.duration = 12;
        info.thumbnail = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        return info;
    }

    private static LocalMediaInfo media(File file, String mimeType) {
        LocalMediaInfo info = new LocalMediaInfo();
        // The uri, the path and the MIME type all describe the same file.
        info.uri = Uri.fromFile(file);
        info.filePath = file.getPath();
        info.mimeType = mimeType;
        return info;
    }

    /** The first row as the recommend feed's adapter shows it. */
    private static View render(List<BaseItemModel> models) {
        Context context = ApplicationProvider.getApplicationContext();
        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        // Only the progress binder is registered, so only a publish row can be rendered here.
        adapter.registerRenderer(new PublishPostProgressViewBinder(context));
        adapter.setItems(models.subList(0, 1));
        // createViewHolder and bindViewHolder are the calls a RecyclerView would make. The
        // FrameLayout only serves as the parent for inflation.
        ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertTrue(holder instanceof PublishPostProgressViewHolder);
        return holder.itemView;
    }

    private static byte[] download(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Any status other than 200 fails the test. Try-with-resources closes the response
            // after the body is read.
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }
}
