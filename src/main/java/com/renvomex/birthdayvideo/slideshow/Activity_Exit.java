/*
 * Shows act_exit with a vertical list of promoted apps from AdAdapter. Exit calls finishAffinity
 * to close this task's activities, while Stay and the back key both start VideoFirst and finish
 * this screen.
 */
package com.renvomex.birthdayvideo.slideshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.with.animation.act.VideoFirst;

import app.promo.AdAdapter;

/**
 * The exit screen: the promoted apps, then Exit, which leaves the app, or Stay, which goes back
 * to VideoFirst.
 */
public class Activity_Exit extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exit);
        RecyclerView promoList = findViewById(R.id.exit_promo_list);
        promoList.setLayoutManager(new LinearLayoutManager(this));
        promoList.setAdapter(new AdAdapter(this));
        findViewById(R.id.exit_yes).setOnClickListener(v -> finishAffinity());
        // Reuses onBackPressed, so Stay and the back key take the same path.
        findViewById(R.id.exit_no).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, VideoFirst.class));
        finish();
    }
}
