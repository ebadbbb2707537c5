/*
 * Animates the player sprite frame by frame and tracks its position and hit boxes. The caller
 * pulls one bitmap per frame from getImagePlayer. Each call steps either a five-frame run cycle
 * or, after setJump(true), a 29-step jump arc that moves y and ends itself. Once the game is lost,
 * getImagePlayerDie takes over and lifts then drops the sprite, while setPlaying(false) freezes
 * getImagePlayer on its last returned frame. Collision rectangles are built fresh from the current
 * x, y, width and height.
 */
package com.norlerio.easygametowin.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.norlerio.easygametowin.R;

public class ImagePlayer {

    private int x, y, width, height;
    private Bitmap lastImagePlayer;
    private Bitmap playerRun1, playerRun2, playerRun3, playerRun4, playerRun5, playerJump1, playerJump2, playerJump3, playerDie;
    private int countPlayerRun, countPlayerJump, countPlayerDie, heightJump;
    private boolean isJump;
    private boolean isPlaying;
    private Resources res;
    private int screenHeight;

    public ImagePlayer(int x, int y, int width, int height, Resources res, int screenHeight) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.res = res;
        this.screenHeight = screenHeight;

        this.countPlayerRun = 0;
        this.countPlayerJump = 0;
        this.countPlayerDie = 0;
        this.isJump = false;
        this.isPlaying = true;

        // Must run after width and height are assigned, because every decoded frame is scaled to
        // them.
        setBitmap();

        // Gives getImagePlayer a frame to return even if playing stops before the first frame is
        // produced.
        lastImagePlayer = playerRun1;
        // Resting height that the jump arc starts from and returns to; each jump step sets y to
        // screenHeight minus GameView.valueDp(heightJump).
        heightJump = 80;
    }

    private void setBitmap() {
        // image player RUN
        playerRun1 = BitmapFactory.decodeResource(this.res, R.drawable.player_run_1);
        playerRun2 = BitmapFactory.decodeResource(this.res, R.drawable.player_run_2);
        playerRun3 = BitmapFactory.decodeResource(this.res, R.drawable.player_run_3);
        playerRun4 = BitmapFactory.decodeResource(this.res, R.drawable.player_run_4);
        playerRun5 = BitmapFactory.decodeResource(this.res, R.drawable.player_run_5);

        // image player JUMP
        playerJump1 = BitmapFactory.decodeResource(this.res, R.drawable.player_jump_1);
        playerJump2 = BitmapFactory.decodeResource(this.res, R.drawable.player_jump_2);
        playerJump3 = BitmapFactory.decodeResource(this.res, R.drawable.player_jump_3);

        // image player DIE
        playerDie = BitmapFactory.decodeResource(this.res, R.drawable.player_die);

        // All frames are scaled once here, without filtering; a later setHeight changes only the
        // collision rectangles, not these bitmaps.
        playerRun1 = Bitmap.createScaledBitmap(playerRun1, width, height, false);
        playerRun2 = Bitmap.createScaledBitmap(playerRun2, width, height, false);
        playerRun3 = Bitmap.createScaledBitmap(playerRun3, width, height, false);
        playerRun4 = Bitmap.createScaledBitmap(playerRun4, width, height, false);
        playerRun5 = Bitmap.createScaledBitmap(playerRun5, width, height, false);
        playerJump1 = Bitmap.createScaledBitmap(playerJump1, width, height, false);
        playerJump2 = Bitmap.createScaledBitmap(playerJump2, width, height, false);
        playerJump3 = Bitmap.createScaledBitmap(playerJump3, width, height, false);
        playerDie = Bitmap.createScaledBitmap(playerDie, width, height, false);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isJump() {
        return isJump;
    }

    public void setJump(boolean isJump) {
        this.isJump = isJump;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public Bitmap getImagePlayerDie() {
        // The counter is never reset. Calls 1 to 9 raise y by GameView.valueDp(10) each, call 10
        // leaves y unchanged, and every later call lowers y with no limit.
        countPlayerDie++;
        if (countPlayerDie < 10) {
            this.y = getY() - GameView.valueDp(10);
        } else if (countPlayerDie > 10) {
            this.y = getY() + GameView.valueDp(10);
        }
        return playerDie;
    }

    private void setLastImagePlayer(Bitmap bitmap) {
        lastImagePlayer = bitmap;
    }

    private Bitmap getLastImagePlayer() {
        return lastImagePlayer;
    }

    public Bitmap getImagePlayer() {
        Bitmap bitmap = getLastImagePlayer();
        // While paused, neither counter advances, so animation resumes from the same frame.
        if (!isPlaying) {
            return bitmap;
        }
        if (isJump()) {
            countPlayerJump++;
            // Traced from 80, heightJump goes: steps 1-4 +10 (120), 5-10 +5 (150), 11-13 +10
            // (180), 14-15 +10 (200), 16-19 -10 (160), 20-23 -5 (140), 24-29 -10 (80). It
            // therefore lands back at the resting height.
            if ((countPlayerJump > 0) && (countPlayerJump <= 4)) {
                bitmap = playerJump1;
                heightJump += 10;
            } else if ((countPlayerJump > 4) && (countPlayerJump <= 10)) {
                bitmap = playerJump1;
                heightJump += 5;
            } else if ((countPlayerJump > 10) && (countPlayerJump <= 13)) {
                bitmap = playerJump1;
                heightJump += 10;
            } else if ((countPlayerJump > 13) && (countPlayerJump <= 15)) {
                bitmap = playerJump2;
                heightJump += 10;
            } else if ((countPlayerJump > 15) && (countPlayerJump <= 19)) {
                bitmap = playerJump3;
                heightJump -= 10;
            } else if ((countPlayerJump > 19) && (countPlayerJump <= 23)) {
                bitmap = playerJump3;
                heightJump -= 5;
            } else if ((countPlayerJump > 23) && (countPlayerJump <= 29)) {
                bitmap = playerJump3;
                heightJump -= 10;
            }

            this.y = screenHeight - GameView.valueDp(heightJump);

            // Resetting countPlayerRun here makes the run cycle restart at its first frame after
            // landing.
            if (countPlayerJump == 29) {
                countPlayerJump = 0;
                countPlayerRun = 0;
                isJump = false;
            }
        } else {
            countPlayerRun++;
            // countPlayerRun runs 1 to 5 and then wraps to 0, so the frames play in the order
            // 1,2,3,4,5,1,...
            switch (countPlayerRun) {
                case 1:
                    bitmap = playerRun1;
                    break;
                case 2:
                    bitmap = playerRun2;
                    break;
                case 3:
                    bitmap = playerRun3;
                    break;
                case 4:
                    bitmap = playerRun4;
                    break;
                case 5:
                    bitmap = playerRun5;
                    break;
            }
            if (countPlayerRun == 5)
                countPlayerRun = 0;
        }
        setLastImagePlayer(bitmap);
        return bitmap;
    }

    public Rect getCollisionEnemy(){
        // The enemy box is narrowed by GameView.valueDp(20) on each side and shortened by
        // GameView.valueDp(10) at the bottom, so only a deeper overlap counts as a hit.
        return new Rect(x + GameView.valueDp(20), y, x + width - GameView.valueDp(20), y + height - GameView.valueDp(10));
    }

    public Rect getCollisionCoin(){
        // Coins use the full sprite bounds.
        return new Rect(x, y, x + width, y + height);
    }
}
