/*
 * Inflates the main layout, publishes its CoordinatorLayout through a static field, and puts the
 * home grid into the container on a fresh start. Menu items either replace the container's
 * fragment (home, hot, sections) or show a dialog fragment over it, with optional title and id
 * arguments. Notification extras lead to the same dialogs. The first instance that finds no holder
 * takes the process-wide home and hot fragments and releases them in onDestroy, so a later
 * instance can take them over.
 */
package com.tormelia.hits.videos.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.fragment.Fragment_Dialog_Storylist;
import com.tormelia.hits.videos.fragment.Fragment_FullStory;
import com.tormelia.hits.videos.fragment.Fragment_Movies;
import com.tormelia.hits.videos.fragment.Fragment_Sections;
import com.tormelia.hits.videos.fragment.Fragment_dp_slide;
import com.tormelia.hits.videos.fragment.Fragment_live_tv;
import com.tormelia.hits.videos.fragment.Shayari_quotes;
import com.tormelia.hits.videos.fragment.newHome1;
import com.tormelia.hits.videos.model.App_Model;
import com.tormelia.hits.videos.util.SD;

import java.util.ArrayList;

/**
 * Main screen: the home grid first, the other parts of the app from the action bar's menu. Its
 * root is the CoordinatorLayout that the screens' Snackbars use. Started from a notification
 * (extras mode, new_app and title) it opens what that notification points at.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so it refers to the layout of the most recently created MainActivity. It is set
     * again in every onCreate.
     */
    public static CoordinatorLayout coordinate;
    // The grids that the user paged come back, from the page and tab they reached, for as long
    // as the process lives. A MainActivity opened while another holds them (a notification
    // through Splash) gets grids of its own, since a fragment is in one activity at a time.
    private static newHome1 keptHome = newHome1.newInstance();
    private static Fragment_Movies keptHot = Fragment_Movies.newInstance();
    /**
     * The instance that currently owns keptHome and keptHot, or null while none does.
     */
    private static MainActivity holder;
    /**
     * Each instance's own grids, replaced by the kept ones when this instance becomes the holder.
     */
    private newHome1 home = newHome1.newInstance();
    private Fragment_Movies hot = Fragment_Movies.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        coordinate = findViewById(R.id.coordinate);
        // Only an instance created while no holder exists takes the kept grids. Any other keeps
        // the new fragments from its field initialisers.
        if (holder == null) {
            holder = this;
            home = keptHome;
            hot = keptHot;
        }
        // On recreation the fragment manager restores the shown fragment and dialogs itself, so
        // nothing is added again and the notification target isn't reopened.
        if (savedInstanceState == null) {
            showScreen(home);
            String mode = getIntent().getStringExtra("mode");
            if (mode != null) {
                openNotification(mode, getIntent().getStringExtra("new_app"), getIntent().getStringExtra("title"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the holder clears the field, so destroying a second instance leaves the first one
        // owning the kept grids.
        if (holder == this) {
            holder = null;
        }
    }

    private void showScreen(Fragment fragment) {
        // replace drops whatever the container holds, and the commit runs asynchronously. Showing
        // home or hot again reuses the same fragment object.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void showDialog(DialogFragment dialog, Bundle args) {
        // Arguments go in before show, while the fragment isn't yet attached to a manager. A null
        // Bundle leaves the dialog without arguments.
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "slideshow");
    }

    private Bundle titleAndId(String title, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("id", id);
        return bundle;
    }

    /** Opens the target of a notification, as the notification list does. */
    private void openNotification(String mode, String content, String title) {
        // Modes are compared ignoring case. An unknown mode opens nothing beyond the home grid
        // already shown.
        if (mode.equalsIgnoreCase("new_app")) {
            try {
                // The market scheme opens the store app. If no activity handles it, startActivity
                // throws and the store's web page for the same id is opened instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + content)));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + content)));
            }
        } else if (mode.equalsIgnoreCase("image")) {
            ArrayList<App_Model> images = new ArrayList<>();
            App_Model image = new App_Model();
            // The notification carries only the file name, and the upload base from SD is put in
            // front of it. The result is a one-image list opened at position 0.
            image.setThumbnail(SD.uploads + content);
            images.add(image);
            Bundle bundle = new Bundle();
            bundle.putSerializable("images", images);
            bundle.putInt("position", 0);
            showDialog(Fragment_dp_slide.newInstance(), bundle);
        } else if (mode.equalsIgnoreCase("news")) {
            showDialog(Fragment_FullStory.newInstance(), titleAndId(title, content));
        } else if (mode.equalsIgnoreCase("quote")) {
            // Uses the same fixed title and id 56 as the Quotes menu item.
            showDialog(Shayari_quotes.newInstance(), titleAndId("Quotes", "56"));
        } else if (mode.equalsIgnoreCase("ring")) {
            showDialog(Fragment_live_tv.newInstance(), null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_home) {
            // home and hot are reused instances, so those grids come back where the user left
            // them. Sections is created anew each time.
            showScreen(home);
        } else if (id == R.id.menu_hot) {
            showScreen(hot);
        } else if (id == R.id.menu_sections) {
            showScreen(Fragment_Sections.newInstance());
        } else if (id == R.id.menu_status) {
            showDialog(Status_video.newInstance(), titleAndId("Video Status", "14"));
        } else if (id == R.id.menu_notifications) {
            showDialog(report_lay.newInstance(), null);
        } else if (id == R.id.menu_stories) {
            showDialog(Fragment_Dialog_Storylist.newInstance(), null);
        } else if (id == R.id.menu_quotes) {
            showDialog(Shayari_quotes.newInstance(), titleAndId("Quotes", "56"));
        } else if (id == R.id.menu_live) {
            showDialog(Fragment_live_tv.newInstance(), null);
        } else {
            // Any other item goes to the default handling, and its result is returned.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
