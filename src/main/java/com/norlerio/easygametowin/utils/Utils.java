/*
 * Static helpers: logging under Const.LOG_TAG, long toasts, lenient float parsing, and drawing a
 * drawable resource into a bitmap.
 */
package com.norlerio.easygametowin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

public class Utils {

    /*=======  MESSAGES  ========*/
    public static void showLogMessage(String methods) {
        // Debug logs only appear while Const.IS_DEBUG_ENABLE is true.
        if (Const.IS_DEBUG_ENABLE) {
            Log.d(Const.LOG_TAG, methods);
        }
    }

    public static void showLogEnableMessage(String methods) {
        // Logs regardless of the debug flag.
        Log.d(Const.LOG_TAG, methods);
    }

    public static void showToastMessage(Context context, String methods) {
        Toast.makeText(context, methods, Toast.LENGTH_LONG).show();
    }

    public static void showErrorMessage(String methods, Exception e) {
        Log.e(Const.LOG_TAG, methods, e);
    }

    public static ViewGroup getViewGroup() {
        ViewGroup viewGroup = null;
        return viewGroup;
    }

    public static float getValueFloat(String value) {
        float f = 0;
        // Tries up to three forms. For example, "3,5" fails at first, becomes "3.5" after the
        // comma is replaced, and gives 3.5.
        try {
            f = Float.parseFloat(value);
        } catch (Exception e) {
            try {
                f = Float.parseFloat(value.replace(",", "."));
            } catch (Exception e2) {
                try {
                    f = Float.parseFloat(value.replace(".", ","));
                } catch (Exception e1) {
                    // When every attempt fails, including for null input, 0 is returned.
                    e1.printStackTrace();
                }
            }
        }
        return f;
    }

    public static Bitmap getBitmapFromXmlDrawable(Resources res, int resId, int width, int height) {
        Drawable drawable = ResourcesCompat.getDrawable(res, resId, null);
        Canvas canvas = new Canvas();
        // The drawable is stretched to fill exactly width by height pixels in a full-colour
        // ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
