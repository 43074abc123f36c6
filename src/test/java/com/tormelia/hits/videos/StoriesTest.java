/*
 * Robolectric tests of the story list and the full story screen, reusing NotificationsTest's open,
 * shown, listView and text, so the activity they work on is NotificationsTest's static main. The
 * server starts before each test, and two tests stop it part-way to cover failed loads. story
 * opens a list entry and waits until the progress bar is gone, and tap moves the looper clock on
 * by a second before clicking a button. Next and previous, text size, copy, save and comments all
 * act on the view that story returns.
 */
package com.tormelia.hits.videos;

import static android.os.Looper.getMainLooper;
import static com.tormelia.hits.videos.NotificationsTest.listView;
import static com.tormelia.hits.videos.NotificationsTest.open;
import static com.tormelia.hits.videos.NotificationsTest.shown;
import static com.tormelia.hits.videos.NotificationsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelia.hits.videos.util.ViaMusic_Database;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The story list and the full story with its buttons and comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoriesTest {

    /**
     * Runs before every test; this also restarts the server after a test in this class has stopped
     * it.
     */
    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    static ListView stories() throws Exception {
        // The stories menu lists 12 entries, each a plain title string.
        return listView(open(R.id.menu_stories), 12);
    }

    /** Opens the story at that position of the list and waits for it to load. */
    static View story(int position) throws Exception {
        // performItemClick with a null view still calls the list's item click listener with this
        // position and id.
        stories().performItemClick(null, position, position);
        View v = shown().getView();
        // The progress bar going GONE marks a finished load.
        TestServer.waitFor("the story", () -> v.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return v;
    }

    /** Taps a button after the second that its tap guard waits. */
    static void tap(View story, int id) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        story.findViewById(id).performClick();
    }

    static void waitForTitle(View story, String title) throws Exception {
        // Next and previous load the new story from the server, so the title is polled rather than
        // read once.
        TestServer.waitFor(title, () -> text(story, R.id.textView20).equals(title));
    }

    @Test
    public void tappedStoryOpensWithItsTitleIdAndPosition() throws Exception {
        ListView list = stories();
        assertEquals("Story 3 - The Crazy Star", list.getAdapter().getItem(2));
        list.performItemClick(null, 2, 2);
        Fragment story = shown();
        // The story arrives with id "3", a string one above its position, and with position 2 as
        // an int.
        assertEquals("3", story.getArguments().getString("id"));
        assertEquals(2, story.getArguments().getInt("position"));
        assertEquals("Story 3 - The Crazy Star", ((Toolbar) story.getView().findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void fullStoryShowsItsPartsAndComments() throws Exception {
        View story = story(0);
        assertEquals("Story 1 - The Dancing Road", text(story, R.id.textView20));
        assertEquals("Source : Music News Desk", text(story, R.id.txt_title));
        // The publish time is relative, so only its form is checked.
        assertTrue(text(story, R.id.txt_title2).matches("Publish : .* ago"));
        assertTrue(text(story, R.id.txt_story).startsWith("Story 1. A new song"));
        assertEquals(View.VISIBLE, story.findViewById(R.id.img1).getVisibility());
        // Story 1 has 3 comments.
        assertEquals(3, ((RecyclerView) story.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void nextAndPreviousStopAtTheEnds() throws Exception {
        View story = story(0);
        // On the first story, previous has nowhere to go and shows a toast instead.
        tap(story, R.id.pre);
        assertEquals("No More Left", ShadowToast.getTextOfLatestToast());
        tap(story, R.id.next);
        waitForTitle(story, "Story 2 - The Quiet Dream");
        // A story with no source is shown as "Unknown".
        assertEquals("Source : Unknown", text(story, R.id.txt_title));
        tap(story, R.id.pre);
        waitForTitle(story, "Story 1 - The Dancing Road");
        // story(11) opens the menu again on a new activity and picks the last of the 12 stories,
        // where next has nowhere to go.
        story = story(11);
        tap(story, R.id.next);
        assertEquals("No More Left", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textSizeCopyAndSaveOnce() throws Exception {
        View story = story(0);
        TextView body = story.findViewById(R.id.txt_story);
        float size = body.getTextSize();
        tap(story, R.id.inc);
        // Each tap of inc or dec changes the text size by 2 px, allowing for float rounding.
        assertEquals(size + 2, body.getTextSize(), 0.01);
        tap(story, R.id.dec);
        assertEquals(size, body.getTextSize(), 0.01);
        tap(story, R.id.floatingActionButton);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text keeps its bold tags and ends with the app's store link on a new line.
        assertTrue(copied.startsWith("<b>Story 1.</b>"));
        assertTrue(copied.endsWith("\nhttp://play.google.com/store/apps/details?id=com.tormelia.hits.videos"));
        tap(story, R.id.saved);
        assertEquals("This One Added To Your Saved Post", ShadowToast.getTextOfLatestToast());
        tap(story, R.id.saved);
        assertEquals("This is already added To Your Saved Post", ShadowToast.getTextOfLatestToast());
        // ceckSaved("1") returning 1 shows that the second save tap did not add another row.
        assertEquals(1, new ViaMusic_Database(RuntimeEnvironment.getApplication()).ceckSaved("1"));
        ImageView saved = story.findViewById(R.id.saved);
        assertNotNull(saved.getColorFilter());
        tap(story, R.id.next);
        waitForTitle(story, "Story 2 - The Quiet Dream");
        // The save icon's tint follows the story on screen, so moving to an unsaved story clears
        // it.
        assertNull("the next story is not saved", saved.getColorFilter());
    }

    @Test
    public void commentIsPostedAndShortOneRefused() throws Exception {
        // Story 3 starts with one comment, so a successful post brings the count to 2.
        View story = story(2);
        RecyclerView comments = story.findViewById(R.id.recycler_view);
        EditText input = story.findViewById(R.id.edit_name);
        input.setText("Nice!");
        tap(story, R.id.img_fav66);
        assertEquals("Please Enter Valid Comment", ShadowToast.getTextOfLatestToast());
        input.setText("Lovely song");
        tap(story, R.id.img_fav66);
        TestServer.waitFor("the new comment", () -> comments.getAdapter().getItemCount() == 2);
        assertEquals("Your comment submit successfully.", ShadowToast.getTextOfLatestToast());

        // Closed before a failing post returns: the failure is still told, with no crash.
        DialogFragment dialog = (DialogFragment) shown();
        TestServer.stop();
        input.setText("Lovely song again");
        tap(story, R.id.img_fav66);
        dialog.dismiss();
        // Running the pending transactions makes the dismissal take effect before the failed post
        // returns.
        dialog.getParentFragmentManager().executePendingTransactions();
        TestServer.waitFor("the failure", () -> "No Internet Please Check and Retry.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void retryLoadsTheStoryWhenTheServerIsBack() throws Exception {
        ListView list = stories();
        // The server stops only after the list has loaded, so only the story request fails.
        TestServer.stop();
        list.performItemClick(null, 0, 0);
        View story = shown().getView();
        View retry = story.findViewById(R.id.lin_retry);
        TestServer.waitFor("the retry view", () -> retry.getVisibility() == View.VISIBLE);
        TestServer.start();
        // The retry view itself is clickable and reloads the story.
        retry.performClick();
        waitForTitle(story, "Story 1 - The Dancing Road");
        // A successful load shows the main content as well as the title.
        assertEquals(View.VISIBLE, story.findViewById(R.id.lin_main).getVisibility());
    }
}
