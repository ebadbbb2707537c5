package com.norlerio.easygametowin.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

/**
 * One drawable resource scaled to the given size at a position; used for the background, the
 * platform and the close button.
 */
public class Image {

    private int x,y;
    private int width,height;
    private Bitmap image;

    public Image(int x, int y, int width, int height, Resources res, int drawable) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        image = scaledBitmap(res, drawable, width, height);
    }

    /**
     * Decodes the drawable and scales it to width x height.
     */
    static Bitmap scaledBitmap(Resources res, int drawable, int width, int height) {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, drawable), width, height, false);
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public Bitmap getImage() {
        return image;
    }

    public Rect getCollision() {
        return new Rect(x,y,x+width,y+height);
    }
}
