package com.norlerio.easygametowin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlerio.easygametowin.R;
import com.norlerio.easygametowin.game.PlayerIdle;
import com.norlerio.easygametowin.utils.PrefDefaults;
import com.norlerio.easygametowin.utils.PrefKeys;
import com.norlerio.easygametowin.utils.SharedPrefHelper;

/**
 * Pre-game lobby: a pulsing play button, an idle player animation, a close button, an easy-mode
 * toggle and a volume button backed by shared preferences. Play reads the platform's on-screen
 * height and, together with the difficulty flag, passes it as extras to GameActivity before
 * finishing itself. The volume button flips the stored preference, then re-reads it to update the
 * flag and the icon, so the stored value stays the source of truth.
 */
public class MainGameActivity extends AppCompatActivity {
    private ImageView btnClose;
    private TextView btnEasy;
    private TextView btnPlay;
    private ImageView btnVolume;
    private boolean isEasy;
    private boolean isVolumeOn;
    private ImageView platform;
    private ImageView playerIdle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_game);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Each new lobby starts in normal mode; only a tap on the easy text changes this.
        this.isEasy = false;
        this.isVolumeOn = true;
        setViewComponents();
        setListeners();
        setAnimationBtnPlay();
        setPlayerIdle();
        setVolume();
    }

    private void setViewComponents() {
        this.btnPlay = findViewById(R.id.btn_play);
        this.btnEasy = findViewById(R.id.txt_easy);
        this.platform = findViewById(R.id.platform_game);
        this.playerIdle = findViewById(R.id.player_idle);
        this.btnClose = findViewById(R.id.btn_close);
        this.btnVolume = findViewById(R.id.volume_ctrl);
    }

    private void setListeners() {
        this.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Measured at click time, after layout, so getHeight returns the drawn platform
                // height in pixels that GameView receives.
                int height = MainGameActivity.this.platform.getHeight();
                Intent intent = new Intent(MainGameActivity.this, GameActivity.class);
                intent.putExtra("platformHeight", height);
                intent.putExtra("isEasy", MainGameActivity.this.isEasy);
                MainGameActivity.this.startActivity(intent);
                // Finishing removes the lobby from the back stack, and GameActivity itself ignores
                // back presses.
                MainGameActivity.this.finish();
            }
        });
        this.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainGameActivity.this.finish();
            }
        });
        this.btnEasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One-way for this screen: no control sets it back to false.
                MainGameActivity.this.isEasy = true;
            }
        });
        this.btnVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the opposite of the current flag as "0" or "1". setVolume then reads it
                // back, so the flag and icon follow whatever was stored.
                SharedPrefHelper.setSharedPreference(PrefKeys.IS_VOLUME_ON, MainGameActivity.this.isVolumeOn ? "0" : "1", MainGameActivity.this.getApplicationContext());
                MainGameActivity.this.setVolume();
            }
        });
    }

    private void setPlayerIdle() {
        // PlayerIdle receives the activity and the image view; no reference to it is kept here.
        new PlayerIdle(this, this.playerIdle);
    }

    private void setAnimationBtnPlay() {
        // Fades from 0 to 1 over 400 ms after a 100 ms offset, reversing for ever, so the button
        // pulses for as long as the screen is shown.
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(400L);
        alphaAnimation.setStartOffset(100L);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        this.btnPlay.startAnimation(alphaAnimation);
    }

    private void setVolume() {
        // Called at start-up and after each toggle, so the icon always reflects the stored
        // preference or its default.
        this.isVolumeOn = SharedPrefHelper.getBooleanPreference(getApplicationContext(), PrefKeys.IS_VOLUME_ON, PrefDefaults.IS_VOLUME_ON);
        if (this.isVolumeOn) {
            this.btnVolume.setImageResource(R.drawable.ic_volume_on);
        } else {
            this.btnVolume.setImageResource(R.drawable.ic_volume_off);
        }
    }

    /**
     * Back is ignored; the close button is the only way out of the lobby.
     */
    @Override
    public void onBackPressed() {
    }
}
