/*
 * Shows the login layout and waits for the button. A name that isn't blank is saved with a login
 * flag in the private preferences file mine, then this screen hands over to MainActivity and
 * closes.
 */
package com.tormelia.hits.videos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormelia.hits.videos.R;

/**
 * First-launch screen: saves the name the user gives (preferences "mine": login and name, which
 * the comment forms send) and opens the main screen.
 */
public class Login_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText name = findViewById(R.id.edit_name);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so a name made only of spaces counts as empty, and "  abc "
                // is stored as "abc".
                String text = name.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                // apply writes in the background, but the values are visible at once to code
                // reading the same preferences file, such as the comment form's name field.
                getSharedPreferences("mine", MODE_PRIVATE).edit()
                        .putBoolean("login", true)
                        .putString("name", text)
                        .apply();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // Finishing takes this screen off the back stack, so Back from the main screen
                // doesn't return here.
                finish();
            }
        });
    }
}
