/*
 * Robolectric tests for the launch routes, the login form and the main menu. Each test starts from
 * a fresh application, so the "mine" preferences begin empty; setUp keeps a handle on them so
 * tests can seed values and read back what the app wrote. Splash opens its next screen on a timer,
 * so the launch tests wait through AppStartTest.waitForNextActivity instead of reading the started
 * activity at once.
 */
package com.tormelia.hits.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.tormelia.hits.videos.activity.Login_activity;
import com.tormelia.hits.videos.activity.MainActivity;
import com.tormelia.hits.videos.activity.Splash;
import com.tormelia.hits.videos.activity.Status_video;
import com.tormelia.hits.videos.activity.Video_player;
import com.tormelia.hits.videos.activity.report_lay;
import com.tormelia.hits.videos.fragment.Fragment_Dialog_Storylist;
import com.tormelia.hits.videos.fragment.Fragment_FullStory;
import com.tormelia.hits.videos.fragment.Fragment_Movies;
import com.tormelia.hits.videos.fragment.Fragment_Sections;
import com.tormelia.hits.videos.fragment.Fragment_live_tv;
import com.tormelia.hits.videos.fragment.Shayari_quotes;
import com.tormelia.hits.videos.fragment.newHome1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start, the login and the main screen that reaches every part of the app. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The preference file in which the app keeps its login flag and name, as the asserts below
     * show.
     */
    private SharedPreferences mine;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        mine = RuntimeEnvironment.getApplication().getSharedPreferences("mine", 0);
    }

    @Test
    public void loggedInLaunchOpensMainScreen() throws Exception {
        // commit writes synchronously, so the flag is in place before Splash reads it.
        mine.edit().putBoolean("login", true).commit();
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(MainActivity.class.getName(), AppStartTest.waitForNextActivity().getComponent().getClassName());
    }

    @Test
    public void loginSavesTheNameAndOpensMainScreen() {
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        // First click with the name field empty: the toast appears, and neither the flag nor a
        // next screen is produced.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter Your Name", ShadowToast.getTextOfLatestToast());
        assertFalse(mine.getBoolean("login", false));
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.edit_name)).setText("Asha");
        // With a name entered, the same click saves both values and starts MainActivity.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(mine.getBoolean("login", false));
        assertEquals("Asha", mine.getString("name", null));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationLaunchOpensItsTarget() throws Exception {
        // The video id arrives wrapped in quote characters; the assert on youtube_id shows Splash
        // strips them before starting the player.
        Intent video = new Intent(RuntimeEnvironment.getApplication(), Splash.class)
                .putExtra("content", "\"pTyGJMuHbEL\"").putExtra("title", "Video 1").putExtra("mode", "video");
        Robolectric.buildActivity(Splash.class, video).setup();
        Intent player = AppStartTest.waitForNextActivity();
        assertEquals(Video_player.class.getName(), player.getComponent().getClassName());
        assertEquals("pTyGJMuHbEL", player.getStringExtra("youtube_id"));
        // Splash marks a player started from a notification with the extra "notification".
        assertEquals("notification", player.getStringExtra("notification"));

        Intent news = new Intent(RuntimeEnvironment.getApplication(), Splash.class)
                .putExtra("content", "4").putExtra("title", "Story 4").putExtra("mode", "news");
        Robolectric.buildActivity(Splash.class, news).setup();
        Intent main = AppStartTest.waitForNextActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // idle runs the pending main-thread work, so the fragment work from MainActivity's startup
        // has finished before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // A news notification opens the full story fragment under the tag "slideshow", with the
        // notification content passed on as its id.
        Fragment story = activity.getSupportFragmentManager().findFragmentByTag("slideshow");
        assertTrue(story instanceof Fragment_FullStory);
        assertEquals("4", story.getArguments().getString("id"));

        // An intent with content but no mode falls through to the main screen.
        Intent bare = new Intent(RuntimeEnvironment.getApplication(), Splash.class).putExtra("content", "4");
        Robolectric.buildActivity(Splash.class, bare).setup();
        assertEquals(MainActivity.class.getName(), AppStartTest.waitForNextActivity().getComponent().getClassName());
    }

    @Test
    public void mainMenuReachesEveryPart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After startup the container holds the home fragment and MainActivity.coordinate has been
        // set.
        assertTrue(MainActivity.coordinate != null && container(activity) instanceof newHome1);
        // These menu items replace the fragment in the container; screens and screenClasses pair
        // up by index.
        int[] screens = {R.id.menu_hot, R.id.menu_sections};
        Class<?>[] screenClasses = {Fragment_Movies.class, Fragment_Sections.class};
        for (int i = 0; i < screens.length; i++) {
            shadowOf(activity).clickMenuItem(screens[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screenClasses[i], container(activity).getClass());
        }
        // These items show dialogs instead; dialogs and dialogClasses pair up by index.
        int[] dialogs = {R.id.menu_status, R.id.menu_notifications, R.id.menu_stories, R.id.menu_quotes, R.id.menu_live};
        Class<?>[] dialogClasses = {Status_video.class, report_lay.class, Fragment_Dialog_Storylist.class,
                Shayari_quotes.class, Fragment_live_tv.class};
        for (int i = 0; i < dialogs.length; i++) {
            shadowOf(activity).clickMenuItem(dialogs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            // The newest fragment in the manager is taken as the one the menu item just opened.
            Fragment shown = activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
            assertEquals(dialogClasses[i], shown.getClass());
            // A view proves onCreateView ran for that dialog.
            assertTrue(shown.getView() != null);
        }
    }

    /**
     * The fragment currently shown in the main container.
     */
    private static Fragment container(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
