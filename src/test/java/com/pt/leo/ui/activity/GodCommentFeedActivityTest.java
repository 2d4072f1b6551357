/*
 * Opens GodCommentFeedActivity asking for type 4 and checks its tabs in three steps. First come
 * the three built-in tabs with icons and the right one selected. Next, tabs 1 and 0 are visited,
 * and the first row of each must match the first item the server returns for that tab's type.
 * Last, the server's tab list is saved to GodCommentRepository once fetched.
 */
package com.pt.leo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pt.leo.R;
import com.pt.leo.Wait;
import com.pt.leo.api.FeedRequest;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.GodCommentRepository;
import com.pt.leo.ui.data.GodCommentFeedInfo;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AndroidJUnit4.class)
public class GodCommentFeedActivityTest {

    @Test
    public void iconTabsOpenOnTheChosenTypeAndEachListsItsType() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GodCommentFeedActivity.class)
                .putExtra("type", 4);
        GodCommentFeedActivity activity = Robolectric.buildActivity(GodCommentFeedActivity.class, intent).setup().get();

        // before the server's tab list is known: the built-in tabs, with their local icons
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Before the server list arrives, the built-in set has three tabs.
        assertEquals(3, tabs.getTabCount());
        assertNotNull(tabs.getTabAt(0).getIcon());
        // Type 4 from the intent selects tab 1; types below maps tab 1 to type 4.
        assertEquals(1, tabs.getSelectedTabPosition());

        // each tab lists the feed of its type
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Indexed by tab position: tab 0 is type 2 and tab 1 is type 4; only these two tabs are
        // visited.
        int[] types = {2, 4};
        // Tab 1, already selected, is checked first, then tab 0.
        for (int i : new int[] {1, 0}) {
            pager.setCurrentItem(i);
            RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView().findViewById(R.id.recycler_list);
            // The first row must be a text cell before its content can be compared.
            Wait.until(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.feed_cell_text_content) != null);
            HashMap<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(types[i]));
            // The same first page is fetched from the server for that type, to compare with the
            // shown row.
            FeedItem first = new FeedRequest("POST", "/comment/getGodCommentFeed", params)
                    .requestFeesList("", 0).blockingGet().data.items.get(0);
            String shown = ((TextView) list.getChildAt(0).findViewById(R.id.feed_cell_text_content)).getText().toString();
            // The cell text starts with the video, picture or article text, taken in that order;
            // the shown text is the failure message.
            assertTrue(shown, shown.startsWith(first.videoInfo != null ? first.videoInfo.desc
                    : first.pictureInfo != null ? first.pictureInfo.desc : first.articleInfo.content));
        }

        // the server's tab list is kept for the next opening
        Wait.until(() -> GodCommentRepository.checkGodCommentFeedList() != null);
        List<GodCommentFeedInfo> infos = GodCommentRepository.checkGodCommentFeedList();
        assertEquals(3, infos.size());
        // The saved list's second entry has type 4, matching tab 1.
        assertEquals(4, infos.get(1).type);
    }
}
