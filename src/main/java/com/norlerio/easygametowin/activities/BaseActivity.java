/*
 * Paints the window of each activity that extends it with a gradient built from two theme colours
 * once the window is attached. The resume and pause overrides only pass through to the superclass.
 */
package com.norlerio.easygametowin.activities;

import android.graphics.PixelFormat;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norlerio.easygametowin.R;
import com.norlerio.easygametowin.utils.GradientUtils;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Half the screen height goes to GradientUtils with the two 0.5 values; a 1920-pixel-tall
        // display passes 960.
        int height = getResources().getDisplayMetrics().heightPixels;
        Window window = getWindow();
        window.setBackgroundDrawable(GradientUtils.create(ContextCompat.getColor(this, R.color.mp_theme_dark_blue_gradientColor), ContextCompat.getColor(this, R.color.mp_theme_dark_blue_colorPrimary), height / 2, 0.5f, 0.5f));
        // RGBA_8888 is used for the gradient background.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
