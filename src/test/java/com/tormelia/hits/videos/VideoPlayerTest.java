/*
 * Opens Splash with the extras a video notification carries, takes the intent it starts and builds
 * Video_player from that intent. The test checks the title and the embed URL the WebView loaded.
 * It then runs the report dialog twice: with the server down it expects a failure toast, and with
 * the server up it expects the picked reason highlighted, a thanks toast and the dialog closed.
 * Last, the up button must open MainActivity and finish the player. report and color are helpers
 * for these steps.
 */
package com.tormelia.hits.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;

import com.tormelia.hits.videos.activity.MainActivity;
import com.tormelia.hits.videos.activity.Splash;
import com.tormelia.hits.videos.activity.Video_player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The video player as a video notification opens it through Splash, with its report dialog. */
@RunWith(RobolectricTestRunner.class)
// AppStartTest's mode: one sandbox, so one TestServer and one server stand-in for all.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayerTest {

    @Test
    public void notificationPlaysTheVideoReportsItAndGoesBackToMain() throws Exception {
        TestServer.start();
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), Splash.class)
                .putExtra("content", "pTyGJMuHbEL").putExtra("title", "Video 1 - Golden Heart").putExtra("mode", "video");
        Robolectric.buildActivity(Splash.class, notification).setup();
        // The next activity is polled for through AppStartTest's helper and is not read at once.
        Intent open = AppStartTest.waitForNextActivity();
        assertEquals(Video_player.class.getName(), open.getComponent().getClassName());
        Video_player player = Robolectric.buildActivity(Video_player.class, open).setup().get();
        assertEquals("Video 1 - Golden Heart", player.getSupportActionBar().getTitle());
        WebView web = player.findViewById(R.id.webview);
        // ShadowWebView records the last URL loaded, which must embed the notification's video id.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("youtube.com/embed/pTyGJMuHbEL"));

        // Sent with the server down, the report is not sent and says so; sent again, it goes.
        TestServer.stop();
        report(player, R.id.reason1);
        TestServer.waitFor("the failure", () -> "Report not sent. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.start();
        Dialog dialog = report(player, R.id.reason4);
        // The picked reason takes the accent colour and the others stay transparent.
        assertEquals(player.getColor(R.color.colorAccent), color(dialog.findViewById(R.id.reason4)));
        assertEquals(Color.TRANSPARENT, color(dialog.findViewById(R.id.reason1)));
        TestServer.waitFor("the report", () -> "Thanks, your report was sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!dialog.isShowing());

        shadowOf(player).clickMenuItem(android.R.id.home);
        // From a notification the player answers up by starting MainActivity itself as well as
        // finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    /** Opens the report dialog from the menu and taps one of its five reasons. */
    private static Dialog report(Video_player player, int reason) {
        // The menu item opens the dialog. ShadowDialog returns the latest one shown, so it must be
        // showing before its reason is tapped.
        shadowOf(player).clickMenuItem(R.id.menu_report);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(reason).performClick();
        return dialog;
    }

    private static int color(View reason) {
        // The cast assumes each reason's background is a plain ColorDrawable, and a background of
        // any other drawable type throws here.
        return ((ColorDrawable) reason.getBackground()).getColor();
    }
}
