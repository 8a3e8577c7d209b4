/*
 * Builds the intro screen once in onCreate. Both buttons are configured from values read at that
 * moment, a session string for the demo video and an intent extra for the mode. The record
 * button's click stores the seen flag, optionally starts the place picker with a custom
 * transition, and finishes this screen.
 */
package com.mironex.videoreviews;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.youtube.FullscreenYoutubePlayer;

/**
 * Explains video reviews before the first recording and offers the demo video (session key
 * demoVideoUrlId). Going on marks it seen (default pref VideoLandingPageShown) and opens the
 * place picker; with extra "fromVideo" it was opened as help from the recorder and only closes.
 */
public class VideoIntroActivity extends HotelBaseActivity {

    private boolean isFromVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_intro_screen);
        getSupportActionBar().setTitle("Video Reviews");
        // The same flag picks both the button label and what the click does, so label and action
        // always match.
        isFromVideo = getIntent().getBooleanExtra("fromVideo", false);

        // Read only at creation and captured by the listener, so a demo id stored later shows up
        // only when the screen is opened again.
        final String demoVideoId = HIQSharedPrefrence.getString("demoVideoUrlId", this);
        Button demoButton = (Button) findViewById(R.id.vis_demo);
        // A null or empty id hides the button rather than opening the player with nothing to play.
        if (TextUtils.isEmpty(demoVideoId)) {
            demoButton.setVisibility(View.GONE);
        } else {
            demoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent player = new Intent(VideoIntroActivity.this, FullscreenYoutubePlayer.class);
                    player.putExtra("youtube", demoVideoId);
                    player.putExtra("headerPackage", "Video Reviews");
                    startActivity(player);
                }
            });
        }

        Button recordButton = (Button) findViewById(R.id.vis_record);
        recordButton.setText(isFromVideo ? "Got it" : "Record a video review");
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved with apply in both modes, so opening the screen as help from the recorder
                // also marks it as seen.
                PreferenceManager.getDefaultSharedPreferences(VideoIntroActivity.this).edit()
                        .putBoolean("VideoLandingPageShown", true).apply();
                if (!isFromVideo) {
                    startActivity(new Intent(VideoIntroActivity.this, SelectPlaces.class));
                    // Called right after startActivity so this transition animates the picker's
                    // entrance.
                    overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                }
                // Finishing in both modes takes this screen off the back stack, so Back from the
                // picker does not return here.
                finish();
            }
        });
        HIQUtil.sendScreenNameToGA("Video Intro Screen");
    }
}
