package com.tormelia.hits.videos.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;

import java.io.File;

/**
 * Server addresses and small helpers shared by the screens. Every address comes from one setting,
 * the system property "hits.server" (a base URL ending in "/"), so a run or a test can point the
 * app at a server on this machine.
 */
public class SD {
    public static final String server = System.getProperty("hits.server", "https://stories.example/");
    /** Base of the GET API: append the action and its parameters. */
    public static final String common1 = server + "API/index.php?action=";
    /** The POST API. */
    public static final String api = server + "API/index.php";
    public static final String uploads = server + "uploads/";
    public static final String vdofile = uploads + "status/";
    public static final String video_thumb = uploads + "thumb/";
    public static final String image_story = uploads + "story/";

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Empties the app's cache folder. */
    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
                child.delete();
            }
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
