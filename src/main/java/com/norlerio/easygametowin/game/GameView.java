/*
 * Runs a side-scrolling game inside a custom view that drives its own frame loop. Each onDraw
 * scrolls the background and platform, draws the player, enemies (skipped in easy mode) and coins,
 * checks coin and enemy hits, raises the speed by level, and then posts another redraw 30 ms
 * later. Touch releases close the game, restart it after a loss, toggle sound, toggle pause or
 * make the player jump. The score, speed, pause and game-over fields are shared by the drawing and
 * touch paths. The sound setting and best score are stored through SharedPrefHelper.
 */
package com.norlerio.easygametowin.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.norlerio.easygametowin.R;
import com.norlerio.easygametowin.activities.GameActivity;
import com.norlerio.easygametowin.activities.MainGameActivity;
import com.norlerio.easygametowin.utils.PrefDefaults;
import com.norlerio.easygametowin.utils.PrefKeys;
import com.norlerio.easygametowin.utils.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameView extends View {

    private Context context;
    private int screenWidth, screenHeight;
    private GameActivity parent;
    private boolean isEasy;

    /**
     * Frames left until the next enemy spawn, with countTimeCoin doing the same for coins. Both
     * start at 0, so the first spawn happens on the first running frame.
     */
    private int countTimeEnemy;
    private int countTimeCoin;
    /**
     * Coins collected since the last speed increase; updateLevel resets it to 0 once it reaches
     * 65.
     */
    private int countForLevel;
    private boolean isGameOver;
    private int velocityPlatform;
    private Random random;
    private int score;
    private boolean isVolumeOn;
    private boolean isPause;

    /**
     * Pixels the background moves per frame: 1 × density truncated, so 2 at density 2.75. It is
     * set to 0 at game over.
     */
    private int scaleBackground;
    /**
     * Pixels the platform, coins and enemies move per frame: velocityPlatform × density truncated,
     * e.g. 6 × 2.75 = 16.5 gives 16.
     */
    private int scalePlatform;
    private Image background;
    private Image platform;
    private ImagePlayer player;
    private ImageVolume volumeCtrl;
    private ImagePlayPause playPauseCtrl;
    private Image btnClose;
    private ImageText textScore;
    private ImageText textGameOver;
    private ImageText textPlayAgain;
    private List<ImageEnemy> enemies;
    /**
     * Items that left the screen in this frame. They are removed after the loop, because removing
     * from an ArrayList inside a for-each over it throws ConcurrentModificationException.
     */
    private List<ImageEnemy> enemiesTrash;
    private List<ImageCoin> coins;
    private List<ImageCoin> coinsTrash;
    private Paint paint;
    /**
     * Static so that valueDp, which ImageEnemy also calls, can convert dp without an instance. It
     * is set in the constructor, and until then valueDp returns 0.
     */
    private static float density;
    /**
     * Best score, read once at construction; updateScore compares against it but never raises it.
     */
    private int maxScore;

    private Handler handler;
    private Runnable runnable;

    /**
     * Only the second constructor sets up the game state that onDraw and onTouchEvent use.
     */
    public GameView(Context context) {
        super(context);
    }
    public GameView(Context context, GameActivity parent, int screenWidth, int screenHeight, int heightPlatform, boolean isEasy) {
        super(context);

        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.parent=parent;
        this.isEasy = isEasy;
        countTimeEnemy=0;
        countTimeCoin=0;
        countForLevel=0;
        isGameOver=false;
        velocityPlatform=6;
        random = new Random();
        score = 0;
        isVolumeOn = SharedPrefHelper.getBooleanPreference(context, PrefKeys.IS_VOLUME_ON, PrefDefaults.IS_VOLUME_ON);
        isPause = false;

        // density has to be set before any valueDp call below, because every size and position
        // after this point is scaled through it.
        density = getResources().getDisplayMetrics().density;
        scaleBackground = (int)(1*density);
        scalePlatform = (int)(velocityPlatform*density);

        // The scene fills the screen above the platform, and the platform takes the bottom
        // heightPlatform pixels.
        int heightScene = screenHeight - heightPlatform;

        background = new Image(0,0, screenWidth, heightScene, getResources(), R.drawable.background_game);
        platform = new Image(0, heightScene, screenWidth, heightPlatform, getResources(), R.drawable.platform_game);
        player = new ImagePlayer(valueDp(100), screenHeight-valueDp(80), valueDp(85), valueDp(65), getResources(), screenHeight);
        volumeCtrl = new ImageVolume(valueDp(15),screenHeight-valueDp(65), valueDp(45), valueDp(45), getResources());
        playPauseCtrl = new ImagePlayPause(valueDp(15), valueDp(90), valueDp(50),  valueDp(50), getResources());
        btnClose = new Image(screenWidth-valueDp(60), valueDp(20), valueDp(30), valueDp(30), getResources(), R.drawable.btn_close);

        int widthGameOver = valueDp(300);
        int heightGameOver = valueDp(60);
        // Centres the text horizontally: at screenWidth 1080 and density 2, widthGameOver is 600
        // and x is 540 - 300 = 240.
        int xCenter = (screenWidth/2) - widthGameOver/2;
        int yCenter = valueDp(50);
        textGameOver = new ImageText(context,xCenter, yCenter, widthGameOver, heightGameOver, "Game Over", 60, density, true);

        int widthPlayAgain = valueDp(500);
        int heightPlayAgain = valueDp(70);
        xCenter = (screenWidth/2) - widthPlayAgain/2;
        yCenter = valueDp(150);
        String text = getResources().getString(R.string.txt_play_again);
        textPlayAgain = new ImageText(context,xCenter, yCenter, widthPlayAgain, heightPlayAgain, text, 50, density, true);

        enemies= new ArrayList<>();
        enemiesTrash = new ArrayList<>();
        coins= new ArrayList<>();
        coinsTrash = new ArrayList<>();

        paint = new Paint();
        maxScore = SharedPrefHelper.getIntPreference(context, PrefKeys.SCORE, PrefDefaults.SCORE);

        // The theme music starts at construction only if the stored sound setting is on.
        if(isVolumeOn){
            parent.themeStart();
        }

        // The runnable only invalidates. The loop keeps going only because every onDraw posts the
        // runnable again.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        };
    }

    /**
     * Truncates instead of rounding: 25 dp at density 2.75 is 68.75, which is returned as 68.
     */
    public static int valueDp(int dp){
        return (int)(dp*density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // After a loss both scroll speeds drop to 0, so the scene is still redrawn but stands
        // still, and the die image replaces the player. Enemies and coins are no longer drawn, and
        // updateLevel no longer runs, so the speed stays 0.
        if(isGameOver){

            scaleBackground = 0;
            scalePlatform = 0;

            updateScenario(canvas);
            updateControls(canvas);

            canvas.drawBitmap(player.getImagePlayerDie(), valueDp(100), player.getY(), paint);
            canvas.drawBitmap(textGameOver.getImage(), textGameOver.getX(), textGameOver.getY(), paint);
            canvas.drawBitmap(textPlayAgain.getImage(), textPlayAgain.getX(), textPlayAgain.getY(), paint);
        }else{
            // The call order sets the layering: scene and score first, then player, enemies and
            // coins, with the controls on top. Hits are checked after drawing, so a hit shows only
            // from the next frame.
            updateScenario(canvas);
            updatePlayer(canvas);

            if(!isEasy){
                updateEnemies(canvas);
            }

            updateCoins(canvas);
            updateScore();

            updateGameOver();

            updateControls(canvas);

            updateLevel();
        }

        // Posted on every frame, paused or over, so drawing goes on throughout. Each frame takes
        // about 30 ms plus the time to draw.
        handler.postDelayed(runnable, 30);
    }

    /**
     * Both the close button and the play-again text come here; each finishes the game activity and
     * opens MainGameActivity.
     */
    private void backToPlayAgain() {
        Intent intent = new Intent(context, MainGameActivity.class);
        parent.finish();
        parent.startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only finger lifts are handled. Returning true for every event, including ACTION_DOWN, is
        // what makes Android deliver the later ACTION_UP to this view.
        if(event.getAction() == MotionEvent.ACTION_UP){
            // A 1 × 1 pixel rectangle at the touch point, which turns Rect.intersects into a
            // point-in-rectangle test.
            Rect touchPoint = new Rect((int)event.getX(),(int)event.getY(),(int)(event.getX()+1),(int)(event.getY()+1));

            // Checks run in priority order and each match returns, so a tap on a control never
            // also causes a jump. Close works even while paused or after a loss.
            if(Rect.intersects(touchPoint, btnClose.getCollision())){
                backToPlayAgain();
                return true;
            }

            if(isGameOver && Rect.intersects(touchPoint, textPlayAgain.getCollision())){
                backToPlayAgain();
                return true;
            }


            if(!isGameOver && Rect.intersects(touchPoint, volumeCtrl.getCollision())){

                // Volume taps during pause are consumed without effect, so music cannot restart
                // while the game is paused.
                if(isPause) return true;

                String isVolumeOnInt;
                // Assigns the flipped value and tests it at once. If sound is now off, the theme
                // pauses and "0" is stored; otherwise the theme starts and "1" is stored.
                if(!(isVolumeOn=!isVolumeOn)){
                    parent.themePause();
                    isVolumeOnInt = "0";
                }else{
                    parent.themeStart();
                    isVolumeOnInt = "1";
                }
                SharedPrefHelper.setSharedPreference(PrefKeys.IS_VOLUME_ON, isVolumeOnInt, context);
                return true;
            }

            if(!isGameOver && Rect.intersects(touchPoint, playPauseCtrl.getCollision())){
                // Pausing freezes the player and enemy animations. Coins stop because their
                // movement is skipped while paused. On resume the theme restarts only if sound is
                // on.
                isPause = !isPause;

                player.setPlaying(!isPause);

                if(isPause){
                    parent.themePause();
                }else{
                    if(isVolumeOn) {
                        parent.themeStart();
                    }
                }

                for(ImageEnemy enemy : enemies){
                    enemy.setPlaying(!isPause);
                }

                return true;
            }


            // Any other tap is a jump. It is ignored while paused, after a loss, or while
            // player.isJump() is true, so a jump cannot restart in mid-air.
            if(!isPause && !isGameOver && !player.isJump()){
                //Jump
                if(isVolumeOn)
                    parent.jumpStart();

                player.setJump(true);
            }
        }

        return true;
    }

    private void updateLevel() {
        // Every 65 coins the platform speed rises by one: at density 2, scalePlatform goes from 12
        // to 14. The background speed does not change.
        if(countForLevel >= 65){
            countForLevel = 0;
            velocityPlatform++;
            scalePlatform = (int)(velocityPlatform*density);
        }
    }

    private void updateScore() {
        for(ImageCoin coin : coins){
            // Moving a collected coin to x = -500 stops it from scoring again and lets updateCoins
            // discard it as off-screen on the next frame.
            if(Rect.intersects(player.getCollisionCoin(), coin.getCollision())){
                coin.setX(-500);
                score++;
                countForLevel++;

                if(isVolumeOn)
                    parent.pointStart();

                // maxScore is never raised here, so once the best score is passed, every later
                // coin rewrites the stored score.
                if(score > maxScore){
                    SharedPrefHelper.setSharedPreference(PrefKeys.SCORE,""+score, context);
                }
            }
        }

    }

    private void updateCoins(Canvas canvas) {
        for(ImageCoin coin : coins){
            if(!isPause){
                // Coins scroll at platform speed, so they stay fixed relative to the ground.
                coin.setX(coin.getX() - scalePlatform);
            }
            canvas.drawBitmap(coin.getImageCoin(), coin.getX(), coin.getY(), paint);
            // A coin is discarded only when its right edge passes 0, that is, when it is fully
            // off-screen.
            if(coin.getX() + coin.getWidth() < 0){
                coinsTrash.add(coin);
            }
        }

        // Trash is flushed and the spawn countdown advances only while running, so no coins appear
        // during pause.
        if(!isPause){
            for(ImageCoin coin : coinsTrash){
                coins.remove(coin);
            }
            coinsTrash.clear();

            if(countTimeCoin == 0){
                newCoin();
                // The gap to the next coin is 10 to 49 frames. If nextInt gives 5, countTimeCoin
                // becomes 15, drops to 14 in this frame, and reaches 0 fifteen frames after this
                // spawn.
                countTimeCoin = random.nextInt(40)+10;
            }
            countTimeCoin--;
        }
    }

    private void updateGameOver() {

        // Only the first enemy hit counts: that enemy is moved off-screen and the loop stops. The
        // theme pauses even with sound off, while the die sound plays only with sound on.
        for(ImageEnemy enemy : enemies){
            if(Rect.intersects(player.getCollisionEnemy(), enemy.getCollision())) {
                parent.themePause();

                if (isVolumeOn)
                    parent.dieStart();

                enemy.setX(-500);

                isGameOver = true;
                break;
            }
        }
    }

    private void updateEnemies(Canvas canvas) {
        for(ImageEnemy enemy : enemies){
            if(!isPause){
                enemy.setX(enemy.getX() - scalePlatform);
            }
            canvas.drawBitmap(enemy.getImageEnemy(), enemy.getX(), enemy.getY(), paint);
            if(enemy.getX() + enemy.getWidth() < 0){
                enemiesTrash.add(enemy);
            }
        }

        if(!isPause){
            for(ImageEnemy enemy : enemiesTrash){
                enemies.remove(enemy);
            }
            enemiesTrash.clear();

            // A new enemy appears every 40 running frames, starting on the first one.
            if(countTimeEnemy == 0){
                newEnemy();
                countTimeEnemy = 40;
            }
            countTimeEnemy--;
        }

    }

    private void newEnemy() {
        // Enemies spawn 185 dp past the right edge, so they scroll in from off-screen.
        int x = screenWidth + valueDp(150) + valueDp(35);
        // Every enemy sits at the same ground height, unlike coins.
        int y = screenHeight - valueDp(60);
        ImageEnemy enemy = new ImageEnemy(x, y, valueDp(35), valueDp(45), getResources());
        enemies.add(enemy);
    }

    private void newCoin() {
        int x = screenWidth + valueDp(150) + valueDp(55);
        // The coin's top edge is placed 90 to 199 dp above the screen bottom. If nextInt gives 0,
        // that is 90 dp, so y is screenHeight - 180 at density 2.
        int y = screenHeight - valueDp(random.nextInt(110)+90);

        ImageCoin coin = new ImageCoin(x, y, valueDp(25), valueDp(25), getResources());
        coins.add(coin);
    }


    private void updatePlayer(Canvas canvas) {
        canvas.drawBitmap(player.getImagePlayer(), player.getX(), player.getY(), paint);
    }


    private void updateScenario(Canvas canvas) {
        if(!isPause){
            background.setX(background.getX() - scaleBackground);
            platform.setX(platform.getX() - scalePlatform);
        }

        // An image wraps back to 0 only after it has moved a full width to the left, so the copy
        // drawn below always covers the gap on the right.
        if(background.getX() < -background.getWidth()){
            background.setX(0);
        }
        if(platform.getX() < -platform.getWidth()){
            platform.setX(0);
        }

        canvas.drawBitmap(background.getImage(), background.getX(), background.getY(), paint);
        canvas.drawBitmap(platform.getImage(), platform.getX(), platform.getY(), paint);

        //para que no parezca que cambia de lugar bruscamente, sino que tenga sentido de izquierda a derecha
        if(background.getX() < 0){
            // With width 1080 and x = -300, the two copies land at -300 and 780 and together cover
            // the screen.
            canvas.drawBitmap(background.getImage(), background.getX()+background.getWidth(), background.getY(), paint);
        }
        if(platform.getX() < 0){
            canvas.drawBitmap(platform.getImage(), platform.getX()+platform.getWidth(), platform.getY(), paint);
        }

        // The score is drawn as part of the scenery, so it stays visible after a loss. setScore
        // builds a new ImageText on every frame.
        setScore();
        canvas.drawBitmap(textScore.getImage(), textScore.getX(), textScore.getY(), paint);

    }


    private void setScore() {
        String text = getResources().getString(R.string.score)+" "+score;
        textScore = new ImageText(context, valueDp(10), valueDp(20), valueDp(300), valueDp(60), text, 30, density, false);
    }


    private void updateControls(Canvas canvas) {
        canvas.drawBitmap(btnClose.getImage(), btnClose.getX(), btnClose.getY(), paint);
        if(isVolumeOn){
            canvas.drawBitmap(volumeCtrl.getImageVolumeOn(), volumeCtrl.getX(), volumeCtrl.getY(), paint);
        }else{
            canvas.drawBitmap(volumeCtrl.getImageVolumeOff(), volumeCtrl.getX(), volumeCtrl.getY(), paint);
        }
        // The play/pause button is hidden after a loss, just as the touch handler ignores it then.
        if(!isGameOver) {
            if (isPause) {
                canvas.drawBitmap(playPauseCtrl.getImagePlay(), playPauseCtrl.getX(), playPauseCtrl.getY(), paint);
            } else {
                canvas.drawBitmap(playPauseCtrl.getImagePause(), playPauseCtrl.getX(), playPauseCtrl.getY(), paint);
            }
        }
    }

    /**
     * Sets the pause flag and freezes or resumes the player and enemy animations. Unlike the touch
     * toggle, it neither starts nor pauses the theme.
     */
    public void setPause(boolean pause) {
        isPause = pause;
        player.setPlaying(!isPause);

        for(ImageEnemy enemy : enemies){
            enemy.setPlaying(!isPause);
        }
    }
}
