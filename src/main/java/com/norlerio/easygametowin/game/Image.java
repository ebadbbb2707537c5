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

    private Resources res;
    private int x,y;
    private int width,height;
    private int drawable;
    private Bitmap image;

    public Image(int x, int y, int width, int height, Resources res, int drawable) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.res = res;
        this.drawable = drawable;
        setBitmap();
    }

    private void setBitmap() {
        image = BitmapFactory.decodeResource(res, drawable);
        image = Bitmap.createScaledBitmap(image, width, height, false);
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
