/*
 * Robolectric tests of the status video dialog and its comments. open builds MainActivity, grants
 * storage permission, picks the status menu item and keeps the fragment manager, the dialog's view
 * and its list in fields for the helpers. Each test starts or stops the server first, then calls
 * open. Shared, WhatsApp and saved videos are written under the app's files directory in
 * "eagledf", and the file sizes show whether a download happened and finished. row, text and
 * started come from SectionsTest.
 */
package com.tormelia.hits.videos;

import static com.tormelia.hits.videos.SectionsTest.row;
import static com.tormelia.hits.videos.SectionsTest.started;
import static com.tormelia.hits.videos.SectionsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelia.hits.videos.activity.MainActivity;
import com.tormelia.hits.videos.activity.Status_video;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Status videos (Status_video) opened from MainActivity's menu, with their comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // AppStartTest's sandbox, so its server stand-in is shared
public class StatusVideoTest {
    /**
     * Set by open; later lookups of the "slideshow" tag through this manager can return another
     * dialog, such as the comments one.
     */
    private FragmentManager fragments;
    private View status;
    private RecyclerView list;

    private void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Storage permission is granted before the screen opens, so saving and sharing do not stop
        // to ask for it.
        shadowOf(main).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).clickMenuItem(R.id.menu_status);
        shadowOf(Looper.getMainLooper()).idle();
        fragments = main.getSupportFragmentManager();
        status = fragments.findFragmentByTag("slideshow").getView();
        list = status.findViewById(R.id.recycler_view);
    }

    private void waitForItems(int count) throws Exception {
        // The count must match exactly; waitFor fails after ten seconds otherwise.
        TestServer.waitFor(count + " status videos", () -> list.getAdapter().getItemCount() == count);
    }

    /** Taps a row's button; taps within a second of the last one are ignored. */
    private void tap(int position, int button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // row lays the list out again on every tap, so the row is reachable after paging or
        // refreshing.
        row(list, position).findViewById(button).performClick();
    }

    private static void waitForToast(String text) throws Exception {
        TestServer.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listRetriesPagesRefreshesSwitchesCategoryAndCloses() throws Exception {
        // stop reads the process from the system properties with no null check, so start runs
        // first to make sure one exists; stopping it then makes the screen's first load fail.
        TestServer.start();
        TestServer.stop();
        open();
        View retry = status.findViewById(R.id.lin_retry);
        TestServer.waitFor("the retry view", () -> retry.getVisibility() == View.VISIBLE);
        TestServer.start();
        // With the server back, the retry button reloads the first page of 10.
        status.findViewById(R.id.btn_rety).performClick();
        waitForItems(10);
        Spinner spinner = status.findViewById(R.id.spinner);
        // The spinner offers 3 categories.
        assertEquals(3, spinner.getAdapter().getCount());

        // Laying the list out first gives the fling rows to scroll through.
        row(list, 9);
        list.fling(0, 8000); // a scroll that settles on the last row
        list.stopScroll();
        waitForItems(20);
        ((Status_video) fragments.findFragmentByTag("slideshow")).onRefresh();
        waitForItems(10);

        // Category 2 holds 2 videos; the 100 ms idle lets the spinner's selection callback run.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitForItems(2);

        Toolbar toolbar = status.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child, so clicking each ImageButton
        // child closes the dialog.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragments.findFragmentByTag("slideshow"));
    }

    @Test
    public void shareWhatsAppAndSaveDownloadOnceAndAFailedDownloadLeavesNoFile() throws Exception {
        TestServer.start();
        open();
        waitForItems(10);
        // Shared, WhatsApp and saved videos are written here, and the file sizes below show
        // whether a download happened.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "eagledf");

        tap(0, R.id.share);
        Intent[] chooser = new Intent[1];
        // Sharing downloads the file before starting the chooser, so the started intents are
        // polled; the one-element array carries the intent out of the lambda.
        TestServer.waitFor("the chooser", () -> (chooser[0] = started()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        // The file is shared through a content URI under the app's package authority, whose path
        // includes the eagledf folder.
        assertEquals("content://com.tormelia.hits.videos/eagledf/clip1.mp4",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // clip1.mp4 as served is 320 bytes long.
        assertEquals(320, new File(folder, "clip1.mp4").length());

        TestServer.stop(); // row 4 has the same file: it must be reused, not downloaded
        // Row 3 taps WhatsApp before any WhatsApp package is installed, so only the toast appears.
        tap(3, R.id.whatsapp);
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package named com.whatsapp with the package manager makes the next
        // WhatsApp tap go through.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        tap(0, R.id.whatsapp);
        assertEquals("com.whatsapp", started().getPackage());

        TestServer.start();
        // Row 2's video is missing.mp4, which the server does not serve; the failure must leave no
        // partial file and must hide the progress bar.
        tap(2, R.id.down);
        waitForToast("Network Error: Try again...");
        assertFalse(new File(folder, "missing.mp4").exists());
        assertEquals(View.GONE, status.findViewById(R.id.progress_bar).getVisibility());
        // Row 1 downloads clip2.mp4, 416 bytes long.
        tap(1, R.id.down);
        waitForToast("This Video Saved, Look at into Your Download!");
        assertEquals(416, new File(folder, "clip2.mp4").length());
    }

    /** A share whose dialog is closed during the download keeps the file and shares nothing. */
    @Test
    public void shareClosedDuringTheDownloadStopsQuietly() throws Exception {
        TestServer.start();
        open();
        waitForItems(10);
        // The share starts a download, and the dialog is dismissed straight after while it is
        // still running.
        tap(0, R.id.share);
        ((Status_video) fragments.findFragmentByTag("slideshow")).dismiss();
        fragments.executePendingTransactions();
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "eagledf/clip1.mp4");
        // An active count of zero on AsyncTask's thread pool shows the download task has ended,
        // not just that the file reached its full length.
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        TestServer.waitFor("the download", () -> clip.length() == 320 && downloads.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs whatever the finished download posted, no chooser has been
        // started.
        assertNull(started());
    }

    @Test
    public void commentsAreShownAndPostedAndShortOnesRefused() throws Exception {
        TestServer.start();
        open();
        waitForItems(10);
        // The comment button opens the comments dialog, which takes over the "slideshow" tag.
        tap(0, R.id.comment);
        shadowOf(Looper.getMainLooper()).idle();
        View comments = fragments.findFragmentByTag("slideshow").getView();
        RecyclerView shown = comments.findViewById(R.id.recycler_view);
        // The first video has 2 comments on the server.
        TestServer.waitFor("the comments", () -> shown.getAdapter().getItemCount() == 2);
        View first = row(shown, 0);
        assertEquals("Asha", text(first, R.id.text_title));
        assertEquals("Nice status!", text(first, R.id.text_title3));
        assertTrue(text(first, R.id.textView4).endsWith(" ago"));

        EditText edit = comments.findViewById(R.id.edit_name);
        // A five-character comment is refused, while the thirteen-character one below is posted
        // and appended as the third row.
        edit.setText("Nice!");
        comments.findViewById(R.id.img_fav66).performClick();
        assertEquals("Please Enter Valid Comment", ShadowToast.getTextOfLatestToast());
        edit.setText("Lovely status");
        comments.findViewById(R.id.img_fav66).performClick();
        TestServer.waitFor("the new comment", () -> shown.getAdapter().getItemCount() == 3);
        assertEquals("Lovely status", text(row(shown, 2), R.id.text_title3));
    }
}
