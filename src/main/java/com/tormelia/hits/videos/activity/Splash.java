/*
 * Shows a splash screen for one second on a background thread, then opens the next screen and
 * finishes. Intent extras "content", "title" and "mode" choose the target. With content and mode
 * "video", it opens Video_player. With content and any other mode, it opens MainActivity with
 * those values. Without content, the "login" flag in the "mine" preferences picks MainActivity or
 * Login_activity.
 */
package com.tormelia.hits.videos.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.tormelia.hits.videos.R;

public class Splash extends Activity {
    private Thread timerThread;
    /**
     * These are filled from the extras on the main thread and read later by the timer thread.
     */
    String content, title, mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // regId is read only to be logged, with an empty string when it is absent.
        SharedPreferences pref = getSharedPreferences("ah_firebase", MODE_PRIVATE);

        String regId = pref.getString("regId", "");
        Log.i("token", regId);

        if (getIntent() != null) {
            try {

                // getStringExtra returns null for a missing extra, so replace throws and the rest
                // is skipped. When "content" is absent, content stays null and the normal launch
                // path is taken; when "title" or "mode" is, it stays null too and the main screen
                // opens. Quote characters are stripped from each value.
                content = getIntent().getStringExtra("content").replace("\"", "");
                title = getIntent().getStringExtra("title").replace("\"", "");
                mode = getIntent().getStringExtra("mode").replace("\"", "");
                Log.w("iiiiiiiiii", " " + mode + "  " + content + title);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The routing sits in finally, so it runs even if the sleep is interrupted.
        timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // No content extra means a normal launch. Whether the user is sent to login
                    // depends on the stored "login" flag, which defaults to false.
                    if (content == null) {
                        SharedPreferences pref = getSharedPreferences("mine", MODE_PRIVATE);
                        final Boolean remember = pref.getBoolean("login", false);
                        if (remember) {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            Intent intent1 = new Intent(getApplicationContext(), Login_activity.class);
                            startActivity(intent1);
                            finish();
                        }
                    } else {
                        // equalsIgnoreCase returns false for a null mode, so a missing mode leads
                        // to MainActivity.
                        if ("video".equalsIgnoreCase(mode)) {
                            Intent i = new Intent(getApplicationContext(), Video_player.class);
                            i.putExtra("youtube_id", content);
                            i.putExtra("title", title);
                            // Marks the launch as coming from a notification for Video_player.
                            i.putExtra("notification", "notification");
                            startActivity(i);
                            finish();

                        } else {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.putExtra("mode", mode);
                            intent.putExtra("new_app", content);
                            intent.putExtra("title", title);

                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        };
        timerThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the splash finishes it. The timer thread is not stopped here, so it still routes
        // once its sleep ends.
        finish();
    }
}
