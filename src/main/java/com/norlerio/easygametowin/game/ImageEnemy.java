/*
 * Holds one enemy's position and size, and plays a six-frame animation from bitmaps that this
 * instance decodes and scales for itself. GameView moves it with setX, draws whatever
 * getImageEnemy returns each frame, and tests hits against getCollision. setPlaying(false) holds
 * the animation on its current frame.
 */
package com.norlerio.easygametowin.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.norlerio.easygametowin.R;

public class ImageEnemy {

    private Resources res;
    private int x,y;
    private int width,height;
    /**
     * The last frame number shown, from 0 to 5. getImageEnemy increments it before choosing, so
     * the frames shown run 1 to 6.
     */
    private int countEnemy;
    private Bitmap enemy1;
    private Bitmap enemy2;
    private Bitmap enemy3;
    private Bitmap enemy4;
    private Bitmap enemy5;
    private Bitmap enemy6;

    /**
     * When false, getImageEnemy keeps returning lastImageEnemy without advancing the counter.
     */
    private boolean isPlaying;
    private Bitmap lastImageEnemy;

    public ImageEnemy(int x, int y, int width, int height, Resources res) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.res = res;

        countEnemy = 0;
        isPlaying = true;
        setBitmap();
        lastImageEnemy = enemy1;
    }

    /**
     * Every enemy decodes all six drawables again and scales them, without filtering, to its own
     * width and height.
     */
    private void setBitmap() {
        enemy1 = BitmapFactory.decodeResource(res, R.drawable.enemy_1);
        enemy2 = BitmapFactory.decodeResource(res, R.drawable.enemy_2);
        enemy3 = BitmapFactory.decodeResource(res, R.drawable.enemy_3);
        enemy4 = BitmapFactory.decodeResource(res, R.drawable.enemy_4);
        enemy5 = BitmapFactory.decodeResource(res, R.drawable.enemy_5);
        enemy6 = BitmapFactory.decodeResource(res, R.drawable.enemy_6);

        enemy1 = Bitmap.createScaledBitmap(enemy1, width, height, false);
        enemy2 = Bitmap.createScaledBitmap(enemy2, width, height, false);
        enemy3 = Bitmap.createScaledBitmap(enemy3, width, height, false);
        enemy4 = Bitmap.createScaledBitmap(enemy4, width, height, false);
        enemy5 = Bitmap.createScaledBitmap(enemy5, width, height, false);
        enemy6 = Bitmap.createScaledBitmap(enemy6, width, height, false);

    }

    public int getX() {
        return x;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Changes only the stored height, which getCollision uses; the bitmaps keep the size they were
     * scaled to.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }


    private void setLastImageEnemy(Bitmap lastImageEnemy) {
        this.lastImageEnemy = lastImageEnemy;
    }

    private Bitmap getLastImageEnemy() {
        return lastImageEnemy;
    }

    /**
     * Each call moves on one frame, so the cycle repeats every six draws. After frame 6 the
     * counter returns to 0, so the next call shows frame 1.
     */
    public Bitmap getImageEnemy() {
        Bitmap bitmap = getLastImageEnemy();

        if(!isPlaying)
            return bitmap;

        countEnemy++;

        switch (countEnemy){
            case 1: bitmap = enemy1; break;
            case 2: bitmap = enemy2; break;
            case 3: bitmap = enemy3; break;
            case 4: bitmap = enemy4; break;
            case 5: bitmap = enemy5; break;
            case 6: bitmap = enemy6; break;
            //No deberia llegar aqui
            default:break;
        }

        if(countEnemy == 6){
            countEnemy = 0;
        }

        setLastImageEnemy(bitmap);

        return bitmap;
    }

    /**
     * The hit box is 10 dp narrower on each side and reaches 20 dp above the image top. At x 500,
     * y 800, width 70, height 90 and density 2 it is (520, 760, 550, 890). It relies on GameView's
     * density having been set.
     */
    public Rect getCollision() {
        return new Rect(x+GameView.valueDp(10),y-GameView.valueDp(20),x+width-GameView.valueDp(10),y+height);
    }
}
