package com.norlerio.easygametowin.game;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.norlerio.easygametowin.R;

/**
 * Holds the volume on and off bitmaps at one position; the caller picks which one to draw.
 */
public class ImageVolume extends Image {

    private Bitmap volumeOff;

    public ImageVolume(int x, int y, int width, int height, Resources res) {
        super(x, y, width, height, res, R.drawable.ic_volume_on);
        // Both are scaled to the same size, so swapping them does not shift the button.
        volumeOff = scaledBitmap(res, R.drawable.ic_volume_off, width, height);
    }

    public Bitmap getImageVolumeOn() {
        return getImage();
    }

    public Bitmap getImageVolumeOff() {
        return volumeOff;
    }
}
