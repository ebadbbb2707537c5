package com.norlerio.easygametowin.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.norlerio.easygametowin.R;

/**
 * Holds the volume on and off bitmaps at one position; the caller picks which one to draw.
 */
public class ImageVolume {

    private Resources res;
    private int x,y;
    private int width,height;
    private Bitmap volumeOn;
    private Bitmap volumeOff;

    public ImageVolume(int x, int y, int width, int height, Resources res) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.res = res;
        setBitmap();
    }

    private void setBitmap() {
        volumeOn = BitmapFactory.decodeResource(res, R.drawable.ic_volume_on);
        volumeOff = BitmapFactory.decodeResource(res, R.drawable.ic_volume_off);
        volumeOn = Bitmap.createScaledBitmap(volumeOn, width, height, false);
        volumeOff = Bitmap.createScaledBitmap(volumeOff, width, height, false);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Bitmap getImageVolumeOn() {
        return volumeOn;
    }

    public Bitmap getImageVolumeOff() {
        return volumeOff;
    }

    public Rect getCollision() {
        return new Rect(x,y,x+width,y+height);
    }
}
