/*
 * Tests collecting articles from channel lists and the read marks on opened titles. openChannel
 * taps a channel's tab through tap, which finds the tab's position in the pager adapter's channels
 * array, then waits until that channel's list shows. When the list's first row is an
 * OtherViewHolder, its nested otherRecyclerView is used as the article list. Collected state is
 * checked both on the row's icon and in ChannelDatabase.hasCollection by article id, and waitFor
 * polls a condition before asserting it.
 */
package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.channel.ChannelTabViewHolder;
import app.db.ChannelDatabase;
import app.home.ChannelListFragment;
import app.home.ChannelStatePagerAdapter;
import app.home.NewsListAdapter;
import app.viewholder.MixedItemViewHolder;
import app.viewholder.OtherViewHolder;
import com.galmebex.wj.content.ContentActivity;

/**
 * J6: the collect icon on a channel's list row keeps the article in ChannelDatabase's
 * collection_data, the collection channel then lists it, and uncollecting it there removes it.
 * Read marks: an opened article is kept in user_read and its title shows gray from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @After
    public void endApp() {
        AppHost.stop();
    }

    @Test
    public void collectedArticleIsListedInCollectionUntilUncollected() throws Exception {
        MainActivity main = AppHost.launchMain();
        ChannelDatabase db = ChannelDatabase.getInstance(RuntimeEnvironment.getApplication());

        // Collect an article of the 要聞 channel from its row.
        RecyclerView news = openChannel(main, "要聞");
        int position = 0;
        // Rows can be laid out as other types, so the loop moves to the first row whose small
        // layout is visible. It needs such a row among the bound ones, since an unbound position
        // gives no holder.
        while (((MixedItemViewHolder) news.findViewHolderForAdapterPosition(position)).smallLayout.getVisibility() != View.VISIBLE) {
            position++;
        }
        MixedItemViewHolder row = (MixedItemViewHolder) news.findViewHolderForAdapterPosition(position);
        String title = row.titleView.getText().toString();
        // The row's JSON item in the adapter's items array gives the article id, which is the key
        // used to ask the database.
        JSONObject item = ((NewsListAdapter) news.getAdapter()).items.getJSONObject(position);
        String id = String.valueOf(item.getJSONObject("info").getInt("articleId"));
        // The article starts uncollected, so the click below is what adds it.
        assertFalse(db.hasCollection(id));
        assertFalse(row.itemCollectionIcon.isSelected());
        item.getJSONObject("info").remove("upperCategoryName"); // a row without it is collected all the same
        row.itemCollectionIcon.performClick();
        AppHost.idle(300);
        assertTrue(row.itemCollectionIcon.isSelected());
        assertTrue(db.hasCollection(id));

        // The collection channel lists it, with its icon shown as collected.
        RecyclerView kept = openChannel(main, "收藏");
        // The collection channel lists only this one article.
        assertEquals(1, kept.getAdapter().getItemCount());
        MixedItemViewHolder keptRow = (MixedItemViewHolder) kept.findViewHolderForAdapterPosition(0);
        assertTrue(AppHost.texts(keptRow.itemView).contains(title));
        assertTrue(keptRow.itemCollectionIcon.isSelected());

        // Uncollect it there: the row is gone from the database.
        keptRow.itemCollectionIcon.performClick();
        AppHost.idle(300);
        assertFalse(keptRow.itemCollectionIcon.isSelected());
        assertFalse(db.hasCollection(id));
    }

    @Test
    public void coverPictureOpensItsStoryAndItsControlCollectsIt() throws Exception {
        MainActivity main = AppHost.launchMain();
        ChannelDatabase db = ChannelDatabase.getInstance(RuntimeEnvironment.getApplication());
        RecyclerView news = openChannel(main, "要聞");
        MixedItemViewHolder cover = null;
        // Scans the laid-out rows; the last one whose big layout shows becomes the cover.
        for (int i = 0; i < news.getChildCount(); i++) {
            MixedItemViewHolder row = (MixedItemViewHolder) news.getChildViewHolder(news.getChildAt(i));
            if (row.bigLayout.isShown()) {
                cover = row;
            } else {
                assertFalse(row.collectionIcon.isShown()); // picker and ordinary rows show item_collection alone
            }
        }
        // The cover's JSON item, found by its binding position, gives the article id.
        JSONObject item = ((NewsListAdapter) news.getAdapter()).items.getJSONObject(cover.getBindingAdapterPosition());
        String id = String.valueOf(item.getJSONObject("info").getInt("articleId"));

        // A finger on the picture's centre opens the story in the reader.
        AppHost.tap(cover.bigImageView);
        // The reader is started for a result, and its intent must carry the cover's articleId as
        // an int extra.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(item.getJSONObject("info").getInt("articleId"), opened.getIntExtra("articleId", 0));

        // The cover's collect control saves the story, and a second tap removes it.
        AppHost.tap(cover.collectionIcon);
        assertTrue(cover.collectionIcon.isSelected());
        assertTrue(db.hasCollection(id));
        AppHost.tap(cover.collectionIcon);
        assertFalse(cover.collectionIcon.isSelected());
        assertFalse(db.hasCollection(id));
    }

    @Test
    public void openedArticleTitleShowsRead() throws Exception {
        MainActivity main = AppHost.launchMain();
        RecyclerView news = openChannel(main, "要聞");
        // The gray used for read titles, resolved to a color value so it can be compared with the
        // text color.
        int gray = main.getColor(R.color.warm_Gray);
        MixedItemViewHolder row = (MixedItemViewHolder) news.findViewHolderForAdapterPosition(1);
        // The second row starts unread.
        assertTrue(row.titleView.getCurrentTextColor() != gray);
        row.smallLayout.performClick();
        // A start with request code 9997 shows that the click opened the article in the reader.
        assertEquals(9997, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // Bound again, as on return to the list, the opened title stays gray and the others don't.
        news.getAdapter().notifyDataSetChanged();
        AppHost.idle(300);
        // Rebinding rereads the read state: the opened row at position 1 turns gray, and its
        // neighbour at position 2 stays unread.
        assertEquals(gray, ((MixedItemViewHolder) news.findViewHolderForAdapterPosition(1)).titleView.getCurrentTextColor());
        assertTrue(((MixedItemViewHolder) news.findViewHolderForAdapterPosition(2)).titleView.getCurrentTextColor() != gray);
    }

    /** Taps the named channel tab and returns its list of articles once they show. */
    private static RecyclerView openChannel(MainActivity main, String name) throws Exception {
        int page = tap(main, name);
        ViewPager pager = main.findViewById(R.id.channel_viewPager);
        // A one-element array lets the lambda hand out the list it found.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            ChannelListFragment f = (ChannelListFragment) ((ChannelStatePagerAdapter) pager.getAdapter()).fragments.get(page);
            RecyclerView.ViewHolder holder = f == null || f.recyclerView == null ? null : f.recyclerView.findViewHolderForAdapterPosition(0);
            // When the channel's first row nests another list, that inner list holds the articles.
            list[0] = holder instanceof OtherViewHolder ? ((OtherViewHolder) holder).otherRecyclerView : f == null ? null : f.recyclerView;
            // Done once the list has a NewsListAdapter and its first row is bound.
            return list[0] != null && list[0].getAdapter() instanceof NewsListAdapter && list[0].findViewHolderForAdapterPosition(0) != null;
        });
        // Tapping the tab must also move the pager to that page.
        assertEquals(page, pager.getCurrentItem());
        return list[0];
    }

    private static int tap(MainActivity main, String name) throws Exception {
        RecyclerView tabs = main.findViewById(R.id.channel_tabs_recyclerView);
        ViewPager pager = main.findViewById(R.id.channel_viewPager);
        // The tabs and pages appear only after the channel data loads.
        waitFor(() -> pager.getAdapter() != null && tabs.getAdapter() != null);
        JSONArray channels = ((ChannelStatePagerAdapter) pager.getAdapter()).channels;
        for (int p = 0; p < channels.length(); p++) {
            if (name.equals(channels.getJSONObject(p).getString("name"))) {
                // Scrolls the tab into view so that its holder exists, then checks its label
                // before clicking.
                tabs.scrollToPosition(p);
                AppHost.idle(100);
                ChannelTabViewHolder tab = (ChannelTabViewHolder) tabs.findViewHolderForAdapterPosition(p);
                assertEquals(name, tab.channelName.getText().toString());
                tab.channelLayout.performClick();
                return p;
            }
        }
        // No channel has that name.
        throw new AssertionError("no tab " + name);
    }

    private static void waitFor(BooleanSupplier shown) throws Exception {
        // Runs up to 100 rounds of AppHost.idle(100), stopping early once the condition holds; the
        // final check fails the test if it never did.
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            AppHost.idle(100);
        }
        assertTrue(shown.getAsBoolean());
    }
}
