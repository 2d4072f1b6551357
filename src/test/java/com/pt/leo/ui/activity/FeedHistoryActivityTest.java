/*
 * Checks viewing history end to end. An item shown on GodCommentFeedActivity for longer than the
 * threshold ends up in the Room history table. FeedHistoryActivity then lists it first. Its delete
 * action, once confirmed, leaves the table empty. Queries run through room on a worker thread. The
 * sleeps give real time for the seen-time rule and for writes that have no condition to poll on.
 */
package com.pt.leo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;
import androidx.viewpager.widget.ViewPager;

import com.pt.leo.R;
import com.pt.leo.Wait;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.data.FeedHistory;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AndroidJUnit4.class)
public class FeedHistoryActivityTest {

    @Test
    public void seenItemsAreRecordedThenListedThenCleared() throws Exception {
        // an item of a feed page is seen for more than 1.5 s
        ActivityController<GodCommentFeedActivity> feed = Robolectric.buildActivity(GodCommentFeedActivity.class).setup();
        ViewPager pager = feed.get().findViewById(R.id.view_pager);
        // The first page's fragment view holds the feed list.
        RecyclerView items = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.recycler_list);
        Wait.until(() -> firstText(items) != null);
        String seen = firstText(items);
        // 1600 ms is past the 1.5 s threshold stated above; a shorter stay may not be recorded.
        Thread.sleep(1600);
        feed.pause().stop().destroy();
        AppDatabase db = AppDatabase.getDatabase(ApplicationProvider.getApplicationContext());
        // The history row is polled for in the database rather than assumed written when the feed
        // closes.
        Wait.until(() -> !room(() -> db.feedHistoryDao().loadHistory(0)).isEmpty());

        // the history page lists it
        ActivityController<FeedHistoryActivity> page = Robolectric.buildActivity(FeedHistoryActivity.class).setup();
        FeedHistoryActivity history = page.get();
        RecyclerView rows = history.findViewById(R.id.recycler_list);
        Wait.until(() -> firstText(rows) != null);
        assertEquals(seen, firstText(rows));

        // and clears it; its own rows, long seen, are not recorded again when it closes
        Thread.sleep(1600);
        history.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(history::isFinishing);
        page.pause().stop().destroy();
        // A later write, for example the history page's own rows on close, has nothing to poll
        // for, so a fixed pause precedes the emptiness check.
        Thread.sleep(500);
        List<FeedHistory> left = room(() -> db.feedHistoryDao().loadHistory(0));
        assertTrue(left.isEmpty());
    }

    private static String firstText(RecyclerView list) {
        // Null when no row is laid out or the first row has no text-content view.
        TextView text = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.feed_cell_text_content);
        return text == null ? null : text.getText().toString();
    }

    /** Room refuses the main thread. */
    private static <T> T room(Callable<T> query) {
        try {
            // Each call uses a new single-thread executor; get blocks until the query ends and
            // rethrows its failure, wrapped here.
            return Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
