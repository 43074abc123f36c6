/*
 * Drives MainActivity and Singer_video under Robolectric while TestServer answers their requests,
 * then checks the grids' cards, paging, refresh, tab and filter switches, playing and sharing.
 * Before each test, start resets the static video lists and the fragments MainActivity keeps
 * across screens, starts the server and builds a main screen. The tests then chain the static
 * helpers. loaded waits for an exact video count, scrollToEnd asks for the next page, item and
 * text read cards, and open and sharedText return the intents a tap starts. idle moves the main
 * looper on two seconds between steps so that posted work and scroll callbacks run. The expected
 * counts follow pages of 10: 10, 20, then 25 once a last page of 5 arrives.
 */
package com.tormelia.hits.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormelia.hits.videos.activity.MainActivity;
import com.tormelia.hits.videos.activity.Singer_video;
import com.tormelia.hits.videos.activity.Video_player;
import com.tormelia.hits.videos.fragment.Fragment_Movies;
import com.tormelia.hits.videos.fragment.newHome1;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The three video grids as MainActivity and its menu open them: Home (newHome1), Hot
 * (Fragment_Movies) and one section's videos (Singer_video), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// AppStartTest's mode: one sandbox, so one TestServer and one server stand-in for all.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoGridsTest {
    /**
     * Kept so that the rotation test can change the configuration of this same activity and later
     * destroy it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** A fresh app process: the grids' static lists start empty, and MainActivity keeps new grids. */
    @Before
    public void start() throws Exception {
        // These static lists live as long as the sandbox's classes, so without clearing them each
        // test would start from the videos of the one before, and counts such as 10 would not
        // hold.
        for (Class<?> grid : new Class<?>[]{newHome1.class, Fragment_Movies.class}) {
            ((List<?>) field(grid, "list_home1").get(null)).clear();
        }
        // Fresh fragments replace those an earlier test paged, so the menu opens grids with no
        // pages yet. holder is reset to null as well.
        field(MainActivity.class, "keptHome").set(null, newHome1.newInstance());
        field(MainActivity.class, "keptHot").set(null, Fragment_Movies.newInstance());
        field(MainActivity.class, "holder").set(null, null);
        // The server must run before setup takes the activity through create, start and resume, so
        // that the loads the screen starts there find it.
        TestServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * getDeclaredField finds only fields declared on owner itself and throws if the name is wrong.
     * setAccessible lets the private statics be read and set.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void cardShowsItsVideoOpensThePlayerAndSharesTheApp() throws Exception {
        View card = item(loaded(main, 10), 0);
        assertEquals("Video 1 - Golden Heart", text(card, R.id.text_title));
        assertEquals("5:04", text(card, R.id.textView13));
        assertEquals("446K views", text(card, R.id.textView14));
        // The tap must start Video_player with the card's video id and title as extras.
        Intent play = open(main, card);
        assertEquals("pTyGJMuHbEL", play.getStringExtra("youtube_id"));
        assertEquals("Video 1 - Golden Heart", play.getStringExtra("title"));
        assertTrue(sharedText(main, card).endsWith("store/apps/details?id=com.tormelia.hits.videos"));
    }

    @Test
    public void homePagesToTheLastPageRefreshesAndSwitchesTabs() throws Exception {
        // Paging trace: the first page gives 10, the next scroll gives 20 with Video 11 at row 10,
        // and a last page of 5 gives 25. After that no request starts, so the pagination spinner
        // stays hidden.
        RecyclerView grid = loaded(main, 10);
        scrollToEnd(main, grid);
        loaded(main, 20);
        assertEquals("Video 11 - Sweet City", text(item(grid, 10), R.id.text_title));
        scrollToEnd(main, grid);
        loaded(main, 25);
        assertEquals("no page after the last", false, scrollToEnd(main, grid));

        ((SwipeRefreshLayout.OnRefreshListener) fragment()).onRefresh();
        loaded(main, 10);
        Button all = main.findViewById(R.id.all), hot = main.findViewById(R.id.hot);
        // The hot filter answers 7 videos. Because a first page under 10 is taken as the only
        // page, no further request follows. The tapped button turns white and the other turns
        // black.
        hot.performClick();
        loaded(main, 7);
        assertEquals("Video 34 - Silver Star", text(item(grid, 0), R.id.text_title));
        assertEquals(Color.WHITE, hot.getCurrentTextColor());
        assertEquals(Color.BLACK, all.getCurrentTextColor());
        assertEquals("no page after a first page under 10", false, scrollToEnd(main, grid));
    }

    @Test
    public void hotGridFiltersAndOpens() throws Exception {
        loaded(main, 10);
        // The menu swaps the Hot fragment into the container. Its feed starts at Video 16, not
        // Video 1.
        shadowOf(main).clickMenuItem(R.id.menu_hot);
        idle();
        RecyclerView grid = loaded(main, 10);
        assertEquals("Video 16 - Golden Heart", text(item(grid, 0), R.id.text_title));
        Button filter = main.findViewById(R.id.hot);
        filter.performClick();
        loaded(main, 6);
        assertEquals(Color.WHITE, filter.getCurrentTextColor());
        assertEquals("pTyGJMuHbEL", open(main, item(grid, 0)).getStringExtra("youtube_id"));
    }

    /** Home, Hot, then Home again: the home grid pages on from where it was. */
    @Test
    public void gridsKeepTheirPagesAcrossTheMenu() throws Exception {
        loaded(main, 10);
        shadowOf(main).clickMenuItem(R.id.menu_hot);
        idle();
        loaded(main, 10);
        shadowOf(main).clickMenuItem(R.id.menu_home);
        idle();
        RecyclerView grid = loaded(main, 10);
        // Video 11 at row 10 shows that the kept home grid asks for its second page and does not
        // load its first page again.
        scrollToEnd(main, grid);
        loaded(main, 20);
        assertEquals("Video 11 - Sweet City", text(item(grid, 10), R.id.text_title));
    }

    /** Rotated, then closed with Back and opened again: Home goes on from the page it reached. */
    @Test
    public void homePagesOnAfterRotationAndReopening() throws Exception {
        loaded(main, 10);
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity, so the new screen and grid are read through
        // controller.get() and not through main.
        controller.configurationChange(landscape);
        RecyclerView grid = controller.get().findViewById(R.id.recycler_view);
        scrollToEnd(controller.get(), grid);
        loaded(controller.get(), 20);
        assertEquals("Video 11 - Sweet City", text(item(grid, 10), R.id.text_title));
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        controller.pause().stop().destroy();

        // list_home1 is not cleared between these two screens, so the new one opens with the 20
        // videos already paged. Its next page is the third: 25 videos, with Video 21 at row 20.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = loaded(main, 20);
        scrollToEnd(main, grid);
        loaded(main, 25);
        assertEquals("Video 21 - Lonely Summer", text(item(grid, 20), R.id.text_title));
    }

    /** A tab or filter switch that fails leaves its old videos, and paging goes on over them. */
    @Test
    public void aFailedSwitchPagesOnTheShownVideos() throws Exception {
        RecyclerView grid = loaded(main, 10);
        // The failed switch keeps the 10 home videos, so paging still brings Video 11 to row 10.
        // In Hot, whose feed begins at Video 16, the tenth row after a failed dance switch holds
        // Video 26, which is 16 plus 10.
        failToSwitch(R.id.hot);
        pagesTo(main, grid, 20, 10, "Video 11 - Sweet City");

        shadowOf(main).clickMenuItem(R.id.menu_hot);
        idle();
        grid = loaded(main, 10);
        failToSwitch(R.id.dance);
        pagesTo(main, grid, 20, 10, "Video 26 - Sweet City");
    }

    /**
     * The order matters. The server goes down before the tap so that the switch's load fails, and
     * it comes back only after that load has ended, so the paging that follows succeeds.
     */
    private void failToSwitch(int button) throws Exception {
        TestServer.stop();
        switchTo(button);
        TestServer.start();
        idle();
    }

    /** Taps a tab or filter and waits for its load to end. */
    private void switchTo(int button) throws Exception {
        main.findViewById(button).performClick();
        View spinner = main.findViewById(R.id.progress_bar);
        // The load spinner being gone marks the end of the load, whether it succeeded or failed.
        TestServer.waitFor("the load", () -> spinner.getVisibility() == View.GONE);
    }

    /** A second main screen, as a notification opens, pages on from the videos both grids hold. */
    @Test
    public void aSecondMainScreenPagesOnFromTheSharedVideos() throws Exception {
        pagesTo(main, loaded(main, 10), 20, 10, "Video 11 - Sweet City");
        shadowOf(main).clickMenuItem(R.id.menu_hot);
        idle();
        loaded(main, 10);
        switchTo(R.id.dance);

        // The second screen starts from the shared home list: 20 videos, then 25 after one page.
        // Its Hot grid opens with 10 and pages to 14, with Video 14 at row 13.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        pagesTo(second, loaded(second, 20), 25, 20, "Video 21 - Lonely Summer");
        shadowOf(second).clickMenuItem(R.id.menu_hot);
        idle();
        pagesTo(second, loaded(second, 10), 14, 13, "Video 14 - Gentle River");
    }

    /** A section's videos: down server, retry, paging, refresh, open, share and up. */
    @Test
    public void sectionVideosRetryPageOpenAndGoBack() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_sections);
        idle();
        RecyclerView sections = main.findViewById(R.id.recycler_view);
        TestServer.waitFor("the sections", () -> sections.getAdapter() != null);
        // The server goes down before the section opens, so the section screen's first load fails
        // and shows its retry view.
        TestServer.stop();
        item(sections, 0).findViewById(R.id.img_fav7).performClick();
        // Robolectric records the intent but does not start the screen, so the test builds
        // Singer_video from that intent itself.
        Intent more = shadowOf(main).getNextStartedActivity();
        Singer_video singer = Robolectric.buildActivity(Singer_video.class, more).setup().get();
        View retry = singer.findViewById(R.id.lin_retry);
        TestServer.waitFor("the retry view", () -> retry.getVisibility() == View.VISIBLE);

        TestServer.start();
        singer.findViewById(R.id.btn_rety).performClick();
        RecyclerView grid = loaded(singer, 10);
        assertEquals("Top Hits", singer.getSupportActionBar().getTitle());
        scrollToEnd(singer, grid);
        loaded(singer, 20);
        // Called straight on the activity, which acts as its own refresh listener. The grid drops
        // back to 10.
        singer.onRefresh();
        loaded(singer, 10);
        assertEquals("9A9sKPxZ9W3", open(singer, item(grid, 0)).getStringExtra("youtube_id"));
        assertTrue(sharedText(singer, item(grid, 0)).contains("details?id=com.tormelia.hits.videos"));
        // The up button finishes the section screen.
        shadowOf(singer).clickMenuItem(android.R.id.home);
        assertTrue(singer.isFinishing());
    }

    private Object fragment() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the screen's grid holds that many videos. */
    static RecyclerView loaded(Activity screen, int videos) throws Exception {
        TestServer.waitFor(videos + " videos", () -> {
            RecyclerView grid = screen.findViewById(R.id.recycler_view);
            return grid != null && grid.getAdapter().getItemCount() == videos;
        });
        idle();
        return screen.findViewById(R.id.recycler_view);
    }

    /** Scrolls to the last video and ends the scroll: returns whether a next page was asked for. */
    static boolean scrollToEnd(Activity screen, RecyclerView grid) {
        // The first scroll and idle lay out the last row. The 1-pixel smooth scroll then raises a
        // scroll event, which lets the grid ask for a page. Visibility is read before any idle, so
        // the answer reflects the request that has just started.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        idle();
        grid.smoothScrollBy(0, 1);
        return screen.findViewById(R.id.progress_bar_pagination).getVisibility() == View.VISIBLE;
    }

    /** Scrolls to the end and waits for the next page: that many videos, with that title at row. */
    static void pagesTo(Activity screen, RecyclerView grid, int videos, int row, String title) throws Exception {
        scrollToEnd(screen, grid);
        loaded(screen, videos);
        assertEquals(title, text(item(grid, row), R.id.text_title));
    }

    /**
     * findViewHolderForAdapterPosition returns only bound rows, so the row is scrolled into view
     * and laid out first.
     */
    static View item(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Taps the card and returns the player it opens. */
    static Intent open(Activity screen, View card) {
        // Pending main-thread work runs before the tap. The started intent must name Video_player.
        idle();
        card.performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Video_player.class.getName(), play.getComponent().getClassName());
        return play;
    }

    /** Taps the card's share button and returns the text offered through the chooser. */
    static String sharedText(Activity screen, View card) {
        card.findViewById(R.id.share).performClick();
        // The chooser wraps the send intent under EXTRA_INTENT, and the shared text is read from
        // that inner intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Lets time pass as a user would between taps. */
    static void idle() {
        // idleFor advances the paused main looper's clock and runs the work posted for any time up
        // to two seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
