/*
 * Launcher screen whose three buttons each start another screen with an explicit intent: the
 * reader with no extras, the index with partNumber 1, and the favourites list.
 */
package com.jalnevan.duaanasbinmalik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher screen: opens the reader at page 0, the index of part 1 and the favourites.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.buttonRead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No pageNumber extra is added here, and HomeActivityTest expects the reader
                // opened this way to show page 0.
                startActivity(new Intent(HomeActivity.this, MainActivity.class));
            }
        });

        findViewById(R.id.buttonIndex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, IndexActivity.class);
                // HomeActivityTest expects the index started with this extra to be titled for part
                // 1 and to list five rows.
                intent.putExtra("partNumber", 1);
                startActivity(intent);
            }
        });

        findViewById(R.id.buttonFavourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, FavouritesActivity.class));
            }
        });
    }
}
