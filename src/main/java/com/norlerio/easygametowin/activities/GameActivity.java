/*
 * Hosts the play screen. It reads the platform height and difficulty from the launching intent,
 * builds a full-screen GameView sized to the display, and passes itself in so the view can call
 * the public sound methods. Each sound player is created lazily on first use and then reused.
 * Pausing silences the theme and pauses the game, and destroying the activity releases every
 * player that was created.
 */
package com.norlerio.easygametowin.activities;

import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.norlerio.easygametowin.R;
import com.norlerio.easygametowin.game.GameView;

public class GameActivity extends AppCompatActivity {
    private GameView gameView;
    private MediaPlayer mediaDie;
    private MediaPlayer mediaJump;
    private MediaPlayer mediaPoint;
    private MediaPlayer mediaTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar during play.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Bundle extras = getIntent().getExtras();
        // Requires the intent to carry extras, which MainGameActivity always supplies with both
        // keys; an absent key would read as 0 or false.
        int platformHeight = extras.getInt("platformHeight");
        boolean isEasy = extras.getBoolean("isEasy");
        // point.x and point.y are the display width and height in pixels, so the view fills the
        // screen.
        this.gameView = new GameView(this, this, point.x, point.y, platformHeight, isEasy);
        setContentView(this.gameView);
    }

    public void themeStart() {
        // Built once and reused, so after themePause a later call resumes the same track instead
        // of loading the raw resource again.
        if (this.mediaTheme == null) {
            this.mediaTheme = MediaPlayer.create(getApplicationContext(), R.raw.theme);
        }
        this.mediaTheme.start();
        this.mediaTheme.setLooping(true);
    }

    public void themePause() {
        if (this.mediaTheme != null) {
            this.mediaTheme.pause();
        }
    }

    public void dieStart() {
        // The one-shot sounds share this pattern: calling again while the sound is still playing
        // does not layer a second copy.
        if (this.mediaDie == null) {
            this.mediaDie = MediaPlayer.create(getApplicationContext(), R.raw.die);
        }
        this.mediaDie.start();
        this.mediaDie.setLooping(false);
    }

    public void jumpStart() {
        if (this.mediaJump == null) {
            this.mediaJump = MediaPlayer.create(getApplicationContext(), R.raw.jump);
        }
        this.mediaJump.start();
        this.mediaJump.setLooping(false);
    }

    public void pointStart() {
        if (this.mediaPoint == null) {
            this.mediaPoint = MediaPlayer.create(getApplicationContext(), R.raw.point);
        }
        this.mediaPoint.start();
        this.mediaPoint.setLooping(false);
    }

    /**
     * Back presses are ignored, so play cannot be abandoned with the back key.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        themePause();
        // The game is paused before the superclass call, so it stops as soon as the activity
        // leaves the foreground.
        this.gameView.setPause(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The players hold native audio resources, so each game screen frees its own.
        for (MediaPlayer player : new MediaPlayer[]{mediaDie, mediaJump, mediaPoint, mediaTheme}) {
            if (player != null) {
                player.release();
            }
        }
        super.onDestroy();
    }
}
