/*
 * Robolectric tests that launch MainActivity, choose a navigation menu item and check the screen
 * it shows, fed by the local server process that TestServer starts before each test. The static
 * helpers share the activity in the static field main. open builds the activity and clicks the
 * item, shown runs the main looper and looks up the fragment tagged "slideshow", and list and
 * listView poll through TestServer.waitFor until an adapter holds the expected number of rows.
 * StoriesTest imports open, shown, listView and text, so changes to them reach that file too.
 */
package com.tormelia.hits.videos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.tormelia.hits.videos.activity.MainActivity;
import com.tormelia.hits.videos.activity.Video_player;
import com.tormelia.hits.videos.activity.report_lay;
import com.tormelia.hits.videos.fragment.Fragment_FullStory;
import com.tormelia.hits.videos.fragment.Fragment_dp_slide;
import com.tormelia.hits.videos.fragment.Fragment_live_tv;
import com.tormelia.hits.videos.fragment.Shayari_quotes;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Notifications and the screens they open: image viewer, quotes and live TV. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsTest {
    /**
     * Static so the static helpers and StoriesTest share one activity; each call to open replaces
     * it, and shown reads whichever activity open built last, so open must come first in every
     * test.
     */
    static MainActivity main;

    /**
     * Runs before every test; TestServer.start returns at once while the process is alive, and it
     * restarts the server after a test in this class has stopped it.
     */
    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    /** Launches the main screen and chooses a menu item; returns the dialog it shows. */
    static Fragment open(int menuItem) {
        // setup() takes the activity through create, start and resume, so its menu exists before
        // the click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(menuItem);
        shadowOf(getMainLooper()).idle();
        return shown();
    }

    static Fragment shown() {
        shadowOf(getMainLooper()).idle();
        // Lookup is in the activity's own fragment manager; a fragment added to a child manager,
        // such as the image viewer, has to be found through that child manager instead.
        return main.getSupportFragmentManager().findFragmentByTag("slideshow");
    }

    static RecyclerView list(Fragment f, int count) throws Exception {
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        // The count must match exactly, not be at least this many: a page with more rows makes the
        // wait time out after ten seconds.
        TestServer.waitFor(count + " rows", () -> rv.getAdapter().getItemCount() == count);
        // A 20000 px square is big enough to lay out every row of the pages used here (up to 27),
        // so findViewHolderForAdapterPosition returns a holder for any position; a screen-sized
        // layout would leave lower positions without holders and their lookups would return null.
        int h = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        rv.measure(h, h);
        rv.layout(0, 0, 20000, 20000);
        return rv;
    }

    static ListView listView(Fragment f, int count) throws Exception {
        ListView lv = f.getView().findViewById(R.id.list);
        // The adapter is checked first because the list may have no adapter until the data has
        // arrived.
        TestServer.waitFor(count + " items", () -> lv.getAdapter() != null && lv.getCount() == count);
        return lv;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps a row after the second that the screens' tap guards wait. */
    static void tap(RecyclerView rv, int position) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Relies on the list having been laid out by list(), otherwise the holder lookup returns
        // null.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Waits for Glide to show the image it loaded (crossfaded over the placeholder unless cached). */
    static void loaded(ImageView image) throws Exception {
        TestServer.waitFor("the image", () -> {
            // Each poll moves the paused looper's clock on by 20 ms, so Glide's crossfade
            // animation advances between checks.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Drawable d = image.getDrawable();
            // In a crossfade, layer 1 of the TransitionDrawable is the incoming image and layer 0
            // the placeholder, so the check looks at layer 1; a cached image is set directly and
            // checked as it is.
            return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
        });
    }

    static Intent started() {
        // Each call removes the oldest recorded started intent and returns null when none is left,
        // so successive calls match the taps in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listShowsRowsAndPagesToTheEnd() throws Exception {
        // The first page holds 10 notifications.
        RecyclerView rv = list(open(R.id.menu_notifications), 10);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Notice 1", text(row, R.id.text_title3));
        assertEquals("About 1: video", text(row, R.id.text_title));
        assertTrue(text(row, R.id.textView4).endsWith(" ago"));
        loaded(rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.icon));
        // Each fling to the bottom loads one more page: 10 rows grow to 20 and then to 27, so the
        // last page has 7. Looking the fragment up again and laying the list out with list() gives
        // the next fling the new rows to reach.
        for (int count : new int[]{20, 27}) {
            rv.fling(0, 8000);
            rv.stopScroll();
            list(shown(), count);
        }
    }

    @Test
    public void eachModeOpensItsTarget() throws Exception {
        // The notifications screen is a report_lay; it is kept to reach its child fragment
        // manager, where the image viewer appears.
        report_lay notifications = (report_lay) open(R.id.menu_notifications);
        RecyclerView rv = list(notifications, 10);
        // Rows 0 to 5 each use a different mode: video player, Play Store link, image viewer, full
        // story, quotes and live TV, checked in that order.
        tap(rv, 0);
        Intent video = started();
        assertEquals(Video_player.class.getName(), video.getComponent().getClassName());
        assertEquals("pTyGJMuHbEL", video.getStringExtra("youtube_id"));
        tap(rv, 1);
        assertEquals("market://details?id=com.example.quiz", started().getDataString());
        tap(rv, 2);
        // The image viewer is added by a child transaction that only runs once the looper is
        // idled.
        shadowOf(getMainLooper()).idle();
        assertTrue(notifications.getChildFragmentManager().findFragmentByTag("slideshow") instanceof Fragment_dp_slide);
        tap(rv, 3);
        // shown() now returns the full story, which has taken the "slideshow" tag in the
        // activity's manager.
        Fragment story = shown();
        // Row 3 in the server's data points at story id "4", passed as a string argument.
        assertEquals("4", story.getArguments().getString("id"));
        assertTrue(story instanceof Fragment_FullStory);
        tap(rv, 4);
        assertTrue(shown() instanceof Shayari_quotes);
        tap(rv, 5);
        assertTrue(shown() instanceof Fragment_live_tv);
    }

    @Test
    public void imageViewerShowsTheImageFromTheServer() throws Exception {
        report_lay notifications = (report_lay) open(R.id.menu_notifications);
        tap(list(notifications, 10), 2);
        shadowOf(getMainLooper()).idle();
        Fragment viewer = notifications.getChildFragmentManager().findFragmentByTag("slideshow");
        ViewPager pager = viewer.getView().findViewById(R.id.pager);
        // The pager holds the one image that the notification points to, on page 0.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The page view itself is the ImageView, so the pager's first child is cast directly.
        loaded((ImageView) pager.getChildAt(0));
    }

    @Test
    public void quotesOfTheCategoryUnderTheTitle() throws Exception {
        Fragment quotes = open(R.id.menu_quotes);
        // The quotes category holds 12 entries, and each adapter item is the quote text itself.
        ListView lv = listView(quotes, 12);
        assertEquals("Quotes", ((Toolbar) quotes.getView().findViewById(R.id.toolbar)).getTitle());
        assertEquals("Music is the shorthand of emotion.", lv.getAdapter().getItem(0));
    }

    @Test
    public void liveChannelIsPlayed() throws Exception {
        // Five live channels come back, and the second row is the one tapped below.
        RecyclerView rv = list(open(R.id.menu_live), 5);
        assertEquals("Live 2 - Dance Mix", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.text_title));
        tap(rv, 1);
        Intent play = started();
        assertEquals(Video_player.class.getName(), play.getComponent().getClassName());
        assertEquals("c5q52RYfLWr", play.getStringExtra("youtube_id"));
    }
}
