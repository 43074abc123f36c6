package com.tormelia.hits.videos.util;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Response;
import com.tormelia.hits.videos.R;

/**
 * A full-screen dialog with a toolbar that closes it, as the app's list screens are shown.
 */
public class FullScreenDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    /** Titles the toolbar of view v, whose navigation icon closes the dialog. */
    protected void setToolbar(View v, String title, int icon) {
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(view -> dismiss());
    }

    /** Hides the progress bar and tells that the server can't be reached. */
    protected Response.ErrorListener lostConnection(final View progress_bar) {
        return error -> {
            progress_bar.setVisibility(View.GONE);
            Toast.makeText(AppController.getInstance(), "Lost Internet Connection", Toast.LENGTH_LONG).show();
        };
    }
}
