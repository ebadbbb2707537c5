/*
 * Holds the position and size of the pause control and two bitmaps, play and pause, both scaled to
 * that size. GameView picks which one to draw from its pause flag and uses getCollision as the tap
 * area.
 */
package com.norlerio.easygametowin.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.norlerio.easygametowin.R;

public class ImagePlayPause {

    private Resources res;
    private int x,y;
    private int width,height;
    private Bitmap pause;
    private Bitmap play;

    public ImagePlayPause(int x, int y, int width, int height, Resources res) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.res = res;
        setBitmap();
    }

    /**
     * Decoding and unfiltered scaling to the stored width and height happen once, at construction.
     */
    private void setBitmap() {
        play = BitmapFactory.decodeResource(res, R.drawable.btn_play);
        pause = BitmapFactory.decodeResource(res, R.drawable.btn_pause);
        play = Bitmap.createScaledBitmap(play, width, height, false);
        pause = Bitmap.createScaledBitmap(pause, width, height, false);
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

    /**
     * Changes only the tap area's height; the bitmaps keep the size they were scaled to.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public Bitmap getImagePlay() {
        return play;
    }

    public Bitmap getImagePause() {
        return pause;
    }

    public Rect getCollision() {
        return new Rect(x,y,x+width,y+height);
    }
}
