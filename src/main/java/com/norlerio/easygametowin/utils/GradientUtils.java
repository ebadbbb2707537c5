/*
 * Builds a two-colour radial GradientDrawable with a given radius and centre.
 */
package com.norlerio.easygametowin.utils;

import android.graphics.drawable.GradientDrawable;

public class GradientUtils {

    public static GradientDrawable create(int startColor, int stopColor, int radius, float centerX, float centerY) {
        final GradientDrawable result = new GradientDrawable();
        result.setColors(new int[]{startColor, stopColor});
        result.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        result.setGradientRadius(radius);
        // The centre values are relative positions within the drawable's bounds, not pixels.
        result.setGradientCenter(centerX, centerY);

        return result;
    }
}
