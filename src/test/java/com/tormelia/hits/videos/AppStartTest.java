package com.tormelia.hits.videos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.tormelia.hits.videos.activity.Login_activity;
import com.tormelia.hits.videos.activity.Splash;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as Android does it: Splash is launched, its timer runs, and the screen it opens
 * shows. It prints which screen that is and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void freshInstallOpensLogin() throws Exception {
        TestServer.start();
        Robolectric.buildActivity(Splash.class).setup();
        Intent next = waitForNextActivity();
        assertEquals(Login_activity.class.getName(), next.getComponent().getClassName());

        Activity shown = Robolectric.buildActivity(Login_activity.class, next).setup().get();
        System.out.println("Screen shown: " + shown.getClass().getSimpleName());
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The activity that Splash's timer starts, about a second after launch. */
    static Intent waitForNextActivity() throws InterruptedException {
        final Intent[] next = new Intent[1];
        TestServer.waitFor("Splash to open the next screen", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
