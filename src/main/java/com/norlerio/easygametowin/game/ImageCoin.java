package com.norlerio.easygametowin.game;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.norlerio.easygametowin.R;

/**
 * A coin that scrolls with the platform; GameView moves it and scores it.
 */
public class ImageCoin extends Image {

    public ImageCoin(int x, int y, int width, int height, Resources res) {
        super(x, y, width, height, res, R.drawable.coin);
    }

    public Bitmap getImageCoin() {
        return getImage();
    }
}
