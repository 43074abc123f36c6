/*
 * Robolectric tests of the home sections screen: a strip of artists and a list of sections, each
 * section with its own horizontal list of videos. launch starts the server and builds
 * MainActivity, openSections picks the menu item and waits for the sections adapter, and row lays
 * a list out at a fixed size before fetching one row. Follow state is checked again after
 * reopening the screen, so it has to come from stored data rather than from the old views. The
 * static row, text and started helpers are imported by StatusVideoTest.
 */
package com.tormelia.hits.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelia.hits.videos.activity.MainActivity;
import com.tormelia.hits.videos.activity.Singer_video;
import com.tormelia.hits.videos.activity.Video_player;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Home sections and artists (Fragment_Sections), opened from MainActivity's menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // AppStartTest's sandbox, so its server stand-in is shared
public class SectionsTest {
    /**
     * Set by launch, so launch must run before openSections in each test.
     */
    private MainActivity main;

    private View openSections() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_sections);
        shadowOf(Looper.getMainLooper()).idle();
        // The sections screen is found by its container id rather than by a tag; the artist strip
        // and the section list both live in this fragment's view.
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        RecyclerView sections = screen.findViewById(R.id.recycler_view);
        // Waits only until the sections adapter is attached, not for a row count; the tests then
        // check the counts directly.
        TestServer.waitFor("the sections", () -> sections.getAdapter() != null);
        return screen;
    }

    private void launch() throws Exception {
        // The server is started here rather than in a @Before method, so every test has to call
        // launch first.
        TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static View row(RecyclerView list, int position) {
        // Measures exactly 1080 by 4000 px on every call, and works the same for nested lists;
        // rows that fall below 4000 px get no holder, and the lookup below then returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent started() {
        // Pops the oldest recorded started intent, or null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsArtistsAndSectionsAndOpensAVideo() throws Exception {
        launch();
        View screen = openSections();
        RecyclerView artists = screen.findViewById(R.id.recycler_artist);
        RecyclerView sections = screen.findViewById(R.id.recycler_view);
        // The server sends 7 artists and 4 sections.
        assertEquals(7, artists.getAdapter().getItemCount());
        assertEquals("Aria Sen", text(row(artists, 0), R.id.textView13));
        assertEquals(4, sections.getAdapter().getItemCount());
        assertEquals("Dance Party", text(row(sections, 3), R.id.text_title));

        // Section 1's own horizontal list (recyclerV) is laid out by a second call to row before
        // its first video can be read.
        View video = row(row(sections, 1).findViewById(R.id.recyclerV), 0);
        assertEquals("Video 1 - Golden Heart", text(video, R.id.text_title));
        // The age depends on the current time, so only its form is checked: a positive number, a
        // unit with an optional plural s, then "ago", as in "3 days ago".
        assertTrue(text(video, R.id.textView13).matches("[1-9]\\d* (year|month|day|hour|minute|second)s? ago"));
        // The click goes to the inner card_view, not to the row view itself.
        video.findViewById(R.id.card_view).performClick();
        Intent player = started();
        assertEquals(Video_player.class.getName(), player.getComponent().getClassName());
        assertEquals("pTyGJMuHbEL", player.getStringExtra("youtube_id"));
        assertEquals("Video 1 - Golden Heart", player.getStringExtra("title"));
    }

    @Test
    public void followAddsAnArtistOnceAlsoAfterReopeningAndCardOpensItsVideos() throws Exception {
        launch();
        // On an artist row img_fav7 is the follow button; on a section row the same id is the
        // view-more button.
        ImageButton follow = row(openSections().findViewById(R.id.recycler_artist), 0).findViewById(R.id.img_fav7);
        tap(follow);
        // A first follow shows the added toast and tints the button; a second tap is refused with
        // the already-added toast.
        assertEquals("This One Added To Your Following", ShadowToast.getTextOfLatestToast());
        assertNotNull(follow.getColorFilter());
        tap(follow);
        assertEquals("This is already added To Following", ShadowToast.getTextOfLatestToast());

        // Opening the menu item again builds a fresh screen, so the tint here must come from the
        // saved follow state.
        RecyclerView artists = openSections().findViewById(R.id.recycler_artist);
        View artist = row(artists, 0);
        follow = artist.findViewById(R.id.img_fav7);
        assertNotNull(follow.getColorFilter());

        tap(follow);
        assertEquals("This is already added To Following", ShadowToast.getTextOfLatestToast());
        artist.findViewById(R.id.card_view).performClick();
        Intent videos = started();
        assertEquals(Singer_video.class.getName(), videos.getComponent().getClassName());
        assertEquals("1", videos.getStringExtra("artist_id"));
        assertEquals("Aria Sen", videos.getStringExtra("artist_name"));

        // The followed artist's row, recycled for one not followed, loses its tint.
        ((RecyclerView.Adapter) artists.getAdapter()).bindViewHolder(artists.getChildViewHolder(artist), 1);
        assertNull(follow.getColorFilter());
    }

    /** Follow taps within a second of the last one are ignored. */
    private static void tap(View button) {
        // Moves the looper's clock on by two seconds, comfortably past the one-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.performClick();
    }

    @Test
    public void viewMoreOpensTheSectionsVideos() throws Exception {
        launch();
        RecyclerView sections = openSections().findViewById(R.id.recycler_view);
        // The view-more button opens Singer_video with the section's id, 50, in artist_id and the
        // section title in artist_name.
        row(sections, 1).findViewById(R.id.img_fav7).performClick();
        Intent more = started();
        assertEquals(Singer_video.class.getName(), more.getComponent().getClassName());
        assertEquals("50", more.getStringExtra("artist_id"));
        assertEquals("New Releases", more.getStringExtra("artist_name"));

        // The captured intent is passed to the new activity, so it receives the same extras.
        AppCompatActivity singer = Robolectric.buildActivity(Singer_video.class, more).setup().get();
        RecyclerView grid = singer.findViewById(R.id.recycler_view);
        // Section 50 returns 10 videos.
        TestServer.waitFor("section 50's videos", () -> grid.getAdapter().getItemCount() == 10);
        assertEquals("Video 1 - Golden Heart", text(row(grid, 0), R.id.text_title));
    }
}
