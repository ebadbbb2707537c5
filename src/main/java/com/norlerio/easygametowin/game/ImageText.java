/*
 * Draws a string once, in the game font, into an alpha-only bitmap of the given size, and keeps x
 * and y for placing it and testing hits against it. The text is either centred in the bitmap or
 * placed at its left edge.
 */
package com.norlerio.easygametowin.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.norlerio.easygametowin.R;

public class ImageText {

    private int x, y, width, height;
    private Bitmap image;

    public ImageText(Context context, int x, int y, int width, int height, String text, int sizeText, float density, boolean isTextCenterRect) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        // ALPHA_8 stores only coverage and no colour.
        image = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        Rect textBounds = new Rect();
        // This first fills the rect with the whole bitmap area, which gives the canvas size; the
        // same rect is then reused for the text bounds.
        canvas.getClipBounds(textBounds);
        int cHeight = textBounds.height();
        int cWidth = textBounds.width();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(sizeText * density);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.font_game);
        paint.setTypeface(typeface);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Centres the glyphs horizontally. For example, a width of 200, a text width of 80 and
        // left=2 give 100-40-2=58.
        float xText = cWidth / 2f - textBounds.width() / 2f - textBounds.left;
        // Centres vertically by offsetting the baseline by the text's measured bottom.
        float yText = cHeight / 2f + textBounds.height() / 2f - textBounds.bottom;
        if (isTextCenterRect) {
            canvas.drawText(text, xText, yText, paint);
        } else {
            // Starts at the bitmap's left edge, with mid-height as the baseline; x places the
            // bitmap on screen.
            canvas.drawText(text, 0, image.getHeight() / 2f, paint);
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Bitmap getImage() {
        return image;
    }

    public Rect getCollision(){
        return new Rect(x, y, x + width, y + height);
    }
}
