/*
 * Runs the game under Robolectric and asserts on sound states, stored preferences and drawn
 * positions. setUp clears preferences and registers the four raw sounds with ShadowMediaPlayer.
 * play builds each activity from the intent the previous screen started, then caches the GameView
 * and the screen size that the tap helpers use. The Choreographer and looper only move when a test
 * advances them, so the game only advances when a test calls frame(). Positions come from the
 * shadow canvas text, and the sound players are read from GameActivity fields by name.
 */
package com.norlerio.easygametowin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.norlerio.easygametowin.activities.GameActivity;
import com.norlerio.easygametowin.activities.MainActivity;
import com.norlerio.easygametowin.activities.MainGameActivity;
import com.norlerio.easygametowin.game.GameView;
import com.norlerio.easygametowin.game.ImageText;
import com.norlerio.easygametowin.utils.SharedPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reaches the game as a user does: launcher, home page's play button, pre-game screen, Play. A
 * game frame runs each time GameView is drawn; what it drew is read from the canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The application context, used to read and write preferences.
     */
    private Context app;
    private MainGameActivity preGame;
    /**
     * The controller is kept so tests can pause and destroy GameActivity through its real
     * lifecycle.
     */
    private ActivityController<GameActivity> gameController;
    private GameActivity game;
    private GameView view;
    /**
     * The display size in pixels, used to place taps relative to the screen's edges and centre.
     */
    private int screenWidth;
    private int screenHeight;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing preferences gives each test an empty stored score and an empty volume flag.
        // With the flag empty, the game starts with sound on.
        SharedPrefHelper.deleteAllSharedPreference(app);
        for (int sound : new int[]{R.raw.theme, R.raw.jump, R.raw.point, R.raw.die}) {
            // Each sound is registered with a 100 ms duration and no preparation delay. The jump
            // sound therefore completes once 200 ms of looper time pass, which the jump test
            // relies on.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    private void openPreGame() {
        // setup() runs the lifecycle through resume and lays out the launcher, so the play button
        // can be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_play_game).performClick();
        // The pre-game screen animates for ever: its frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // The pre-game screen is built from the intent that the click started, as the system would
        // build it.
        preGame = Robolectric.buildActivity(MainGameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // One frame lays the screen out, as it is before the user taps.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    private void play(boolean easy) {
        openPreGame();
        if (easy) {
            // Tapping easy before Play puts the easy flag into the started intent.
            preGame.findViewById(R.id.txt_easy).performClick();
        }
        preGame.findViewById(R.id.btn_play).performClick();
        // setup() attaches the GameView and starts the music players before any frame is drawn.
        gameController = Robolectric.buildActivity(GameActivity.class, shadowOf(preGame).getNextStartedActivity()).setup();
        game = gameController.get();
        // The test takes the GameView from the first child of the content frame.
        view = (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        Point size = new Point();
        game.getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /** Runs one frame and returns what it drew, a line a bitmap. */
    private String frame() {
        // This canvas has no bitmap. Robolectric's shadow records each draw call as a line of text
        // instead of pixels.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    private String frames(int count) {
        String drawn = "";
        for (int i = 0; i < count; i++) {
            // Only the last frame's text is returned, but every frame advances the game state.
            drawn = frame();
        }
        return drawn;
    }

    private void tap(int x, int y) {
        // Each tap is a single ACTION_UP with zero down and event times.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void tapElsewhere() {
        // The screen centre is away from the pause, volume and close buttons tapped elsewhere.
        tap(screenWidth / 2, screenHeight / 2);
    }

    private void tapPause() {
        // valueDp converts dp to pixels, so this tap lands at 40dp by 115dp at any density.
        tap(GameView.valueDp(40), GameView.valueDp(115));
    }

    private void tapVolume() {
        // This tap lands 30dp from the left and 40dp above the bottom edge.
        tap(GameView.valueDp(30), screenHeight - GameView.valueDp(40));
    }

    private MediaPlayer sound(String name) {
        // The field is null when the player was never created, for example with the volume stored
        // off or for the jump sound after death.
        return ReflectionHelpers.getField(game, name);
    }

    private static ShadowMediaPlayer.State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    /** The first x at which the frame drew the drawable, as "drawable/NAME ... at (x,y)". */
    private static int xOf(String drawn, String drawable) {
        return Integer.parseInt(position(drawn, drawable).group(1));
    }

    private static int yOf(String drawn, String drawable) {
        return Integer.parseInt(position(drawn, drawable).group(2));
    }

    private static Matcher position(String drawn, String drawable) {
        // [^\n]* keeps each match to one drawn line. A name prefix such as "player_run" therefore
        // also matches "player_run_1". The minus sign is allowed because scrolling images can
        // start left of the screen.
        Matcher matcher = Pattern.compile("drawable/" + drawable + "[^\\n]* at \\((-?\\d+),(-?\\d+)\\)").matcher(drawn);
        // The failure message holds the whole frame text, so the missing drawable can be seen in
        // context.
        assertTrue(drawable + " not drawn in:\n" + drawn, matcher.find());
        return matcher;
    }

    private String preference(String key) {
        // A missing key reads as "" rather than null, as HelpersTest shows.
        return SharedPrefHelper.getStringPreference(app, key, null);
    }

    @Test
    public void preGameScreenShowsVolumeEasyCloseAndIdlePlayer() {
        openPreGame();
        // The Play button pulses with an endlessly repeating alpha animation, which is why
        // openPreGame pauses the Choreographer.
        assertTrue(preGame.findViewById(R.id.btn_play).getAnimation() instanceof AlphaAnimation);
        assertEquals(Animation.INFINITE, preGame.findViewById(R.id.btn_play).getAnimation().getRepeatCount());

        ImageView volume = preGame.findViewById(R.id.volume_ctrl);
        assertEquals(R.drawable.ic_volume_on, shadowOf(volume.getDrawable()).getCreatedFromResId());
        // Each click flips the stored flag between "0" and "1" and swaps the icon to match.
        volume.performClick();
        assertEquals("0", preference("is_volume_on"));
        assertEquals(R.drawable.ic_volume_off, shadowOf(volume.getDrawable()).getCreatedFromResId());
        volume.performClick();
        assertEquals("1", preference("is_volume_on"));
        assertEquals(R.drawable.ic_volume_on, shadowOf(volume.getDrawable()).getCreatedFromResId());

        // Each time the 400 ms timer ends, the idle player shows the next frame.
        ImageView idle = preGame.findViewById(R.id.player_idle);
        endIdleTimer(idle);
        // The idle frames alternate between two drawables, and the first timer end shows
        // player_idle_1.
        assertEquals(R.drawable.player_idle_1, shadowOf(idle.getDrawable()).getCreatedFromResId());
        endIdleTimer(idle);
        assertEquals(R.drawable.player_idle_2, shadowOf(idle.getDrawable()).getCreatedFromResId());
        endIdleTimer(idle);
        assertEquals(R.drawable.player_idle_1, shadowOf(idle.getDrawable()).getCreatedFromResId());

        // Back does nothing on this screen; only the close button finishes it.
        preGame.onBackPressed();
        assertFalse(preGame.isFinishing());
        preGame.findViewById(R.id.btn_close).performClick();
        assertTrue(preGame.isFinishing());
    }

    /** Runs the idle player's timer as the view's drawing would: from its first frame past 400 ms. */
    private static void endIdleTimer(ImageView idle) {
        Animation timer = idle.getAnimation();
        long now = SystemClock.uptimeMillis();
        // The first call starts the animation at now. The second call, 400 ms later, reaches its
        // end, which runs the end listener.
        timer.getTransformation(now, new Transformation());
        timer.getTransformation(now + 400, new Transformation());
        // The restart is posted; it runs once the next frame has passed.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    @Test
    public void playStartsGameWithPlatformHeightAndEasyFlag() {
        openPreGame();
        preGame.findViewById(R.id.txt_easy).performClick();
        preGame.findViewById(R.id.btn_play).performClick();

        Intent intent = shadowOf(preGame).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        // This is non-zero only because openPreGame ran one layout frame.
        int platformHeight = preGame.findViewById(R.id.platform_game).getHeight();
        assertTrue(platformHeight > 0);
        // The -1 default shows that the extra was actually put, not defaulted.
        assertEquals(platformHeight, intent.getIntExtra("platformHeight", -1));
        assertTrue(intent.getBooleanExtra("isEasy", false));
        // Pressing Play also finishes the pre-game screen.
        assertTrue(preGame.isFinishing());
    }

    @Test
    public void runningFramesScrollAnimateSpawnAndPlayTheme() {
        play(false);
        // With the volume flag empty, the theme starts on launch and loops.
        assertEquals(ShadowMediaPlayer.State.STARTED, state(sound("mediaTheme")));
        assertTrue(sound("mediaTheme").isLooping());

        String first = frame();
        shadowOf(view).clearWasInvalidated();
        // Moving the looper 30 ms runs the view's delayed redraw request. The test then draws the
        // frame itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        assertTrue("the next frame is asked for 30 ms later", shadowOf(view).wasInvalidated());
        String second = frame();

        // At the start speed the background scrolls 1 px per frame and the platform scrolls 6dp
        // per frame.
        assertEquals(1, xOf(first, "background_game") - xOf(second, "background_game"));
        assertEquals(GameView.valueDp(6), xOf(first, "platform_game") - xOf(second, "platform_game"));
        // The runner switches run frames on every frame: run_1, then run_2.
        assertTrue(first.contains("drawable/player_run_1 "));
        assertTrue(second.contains("drawable/player_run_2 "));
        // In normal mode an enemy and a coin are already on screen by the second frame.
        assertTrue(second.contains("drawable/enemy_"));
        assertTrue(second.contains("drawable/coin "));
        // This checks for a 300dp by 60dp bitmap drawn at (10dp, 20dp), written in the shadow's
        // "Bitmap (w x h) at (x,y)" form.
        assertTrue(second.contains("Bitmap (" + GameView.valueDp(300) + " x " + GameView.valueDp(60) + ") at (" + GameView.valueDp(10) + "," + GameView.valueDp(20) + ")"));
    }

    @Test
    public void tapJumpsOnceUntilLandingAndNotWhilePaused() {
        // Easy mode spawns no enemy that could end the run during the jump.
        play(true);
        frame();
        // The second frame's running height is the baseline that the landing is compared against.
        int runY = yOf(frame(), "player_run");
        tapElsewhere();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(sound("mediaJump")));
        // After 15 frames the runner shows jump_2 higher up the screen, which means a smaller y.
        int peakY = yOf(frames(15), "player_jump_2");
        assertTrue(peakY < runY);

        // A tap mid-jump starts no new jump: the sound is not played again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // By now the 100 ms jump sound has completed.
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, state(sound("mediaJump")));
        tapElsewhere();
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, state(sound("mediaJump")));

        // The 29th jump frame lands the runner where it started.
        assertEquals(runY, yOf(frames(14), "player_jump_3"));
        // The frame after landing is run_1 again at the same height.
        assertEquals(runY, yOf(frame(), "player_run_1"));

        // While paused, a tap starts no jump: the sound stays completed and the height is
        // unchanged.
        tapPause();
        tapElsewhere();
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, state(sound("mediaJump")));
        assertEquals(runY, yOf(frame(), "player_run_1"));
    }

    @Test
    public void coinsScoreStoreBeatenBestAndSpeedUpEvery65() {
        // The stored best is 3, so scores 1 to 3 leave it alone and 4 replaces it.
        SharedPrefHelper.setSharedPreference("score", "3", app);
        play(true);
        // Every coin then comes at the running runner's height, 10 frames after the last.
        ReflectionHelpers.setField(view, "random", new Random() {
            @Override
            public int nextInt(int bound) {
                // Every bound returns 0, which fixes where and when each coin spawns.
                return 0;
            }
        });
        runUntilScore(1);
        assertEquals(ShadowMediaPlayer.State.STARTED, state(sound("mediaPoint")));
        // A score of 1 does not beat the best of 3, so "3" stays stored.
        assertEquals("3", preference("score"));
        runUntilScore(4);
        // Reaching 4 stores the new best right away, as a string.
        assertEquals("4", preference("score"));
        // The speed is still 6dp per frame at score 4 and rises to 7dp at score 65.
        assertEquals(GameView.valueDp(6), platformStep());
        runUntilScore(65);
        assertEquals(GameView.valueDp(7), platformStep());
    }

    private void runUntilScore(int score) {
        // The private score is read each loop. The 1000-frame cap turns an unreached score into a
        // failure with a message instead of a hang.
        for (int i = 0; (int) ReflectionHelpers.getField(view, "score") < score; i++) {
            assertTrue("score " + score + " not reached", i < 1000);
            frame();
        }
    }

    /** How far the platform scrolls in one frame, from two frames in which it did not wrap. */
    private int platformStep() {
        // When the platform wraps, it jumps right and after exceeds before. Retrying until it
        // moves left gives a clean step, for example 100 then 100 minus 6dp.
        int before;
        int after;
        do {
            before = xOf(frame(), "platform_game");
            after = xOf(frame(), "platform_game");
        } while (after > before);
        return before - after;
    }

    @Test
    public void enemyEndsGameAndThenOnlyPlayAgainAnswers() {
        play(false);
        String drawn = frame();
        // The check fails if no enemy has reached the runner within 100 frames.
        for (int i = 0; !drawn.contains("drawable/player_die"); i++) {
            assertTrue("no enemy met the runner", i < 100);
            drawn = frame();
        }
        // Death pauses the theme and starts the die sound.
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(sound("mediaTheme")));
        assertEquals(ShadowMediaPlayer.State.STARTED, state(sound("mediaDie")));
        int gameOverWidth = GameView.valueDp(300);
        // The Game Over image, 300dp by 60dp, is centred at 50dp down, with x at half the screen
        // width minus 150dp.
        assertTrue(drawn.contains("Bitmap (" + gameOverWidth + " x " + GameView.valueDp(60) + ") at (" + (screenWidth / 2 - gameOverWidth / 2) + "," + GameView.valueDp(50) + ")"));
        int playAgainWidth = GameView.valueDp(500);
        // The play-again image is 500dp by 70dp, centred at 150dp down.
        assertTrue(drawn.contains("Bitmap (" + playAgainWidth + " x " + GameView.valueDp(70) + ") at (" + (screenWidth / 2 - playAgainWidth / 2) + "," + GameView.valueDp(150) + ")"));
        // The die frame goes up, then falls.
        assertTrue(yOf(frames(20), "player_die") > yOf(drawn, "player_die"));

        // After death, taps elsewhere and on volume are ignored. No jump player is made and the
        // volume flag stays empty.
        tapElsewhere();
        tapVolume();
        assertNull(sound("mediaJump"));
        assertEquals("", preference("is_volume_on"));

        // 185dp lies within the play-again image, which spans 150dp to 220dp. Tapping it finishes
        // the game and reopens the pre-game screen.
        tap(screenWidth / 2, GameView.valueDp(185));
        assertTrue(game.isFinishing());
        assertEquals(MainGameActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void easyModeSpawnsNoEnemyAndNeverEnds() {
        play(true);
        // Two hundred easy frames show neither an enemy nor a death.
        String drawn = frames(200);
        assertFalse(drawn.contains("drawable/enemy_"));
        assertFalse(drawn.contains("drawable/player_die"));
    }

    @Test
    public void pauseFreezesGameAndMusicAndCloseStillLeaves() {
        play(false);
        frame();
        tapPause();
        // Pausing also pauses the theme player.
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(sound("mediaTheme")));
        assertFrozen();
        tapElsewhere();
        // Taps while paused never create the jump player.
        assertNull(sound("mediaJump"));

        // A second tap on the same button resumes the music and the scrolling.
        tapPause();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(sound("mediaTheme")));
        // Java evaluates the left frame first, so a larger earlier x means the background moved
        // left.
        assertTrue(xOf(frame(), "background_game") > xOf(frame(), "background_game"));

        // Leaving the activity pauses the music and the game.
        gameController.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(sound("mediaTheme")));
        assertFrozen();

        // The close button, at 45dp from the right edge and 35dp down, works even while paused. It
        // reopens the pre-game screen.
        tap(screenWidth - GameView.valueDp(45), GameView.valueDp(35));
        assertTrue(game.isFinishing());
        assertEquals(MainGameActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        gameController.destroy();
        // Destroying the activity releases the theme player into the END state.
        assertEquals(ShadowMediaPlayer.State.END, state(sound("mediaTheme")));
    }

    /** Text is drawn into its bitmap for real here, so where it landed is read off the pixels. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textIsCentredInGameFontOrStartsAtBitmapLeftEdge() {
        // The arguments here are raw pixels: a 300 by 60 bitmap with centring on.
        int[] centred = inkColumns(new ImageText(app, 50, 50, 300, 60, "Game Over", 40, 1f, true).getImage());
        // Centred text has its left and right margins equal within 1 px; 299 is the last column
        // index.
        assertTrue(centred[0] + ".." + centred[1], Math.abs(centred[0] - (299 - centred[1])) <= 1);
        int[] left = inkColumns(new ImageText(app, 10, 20, 300, 60, "Score 0", 30, 1f, false).getImage());
        // Text without centring starts within 10 px of the left edge.
        assertTrue(left[0] + ".." + left[1], left[0] < 10);
    }

    /** The first and last columns that hold any ink. */
    private static int[] inkColumns(Bitmap image) {
        // A value of -1 means no ink was found, so a blank bitmap returns {-1, -1}.
        int[] columns = {-1, -1};
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Any non-zero ARGB value counts as ink; only fully transparent pixels are 0.
                if (image.getPixel(x, y) != 0) {
                    columns[0] = columns[0] < 0 ? x : columns[0];
                    columns[1] = x;
                }
            }
        }
        return columns;
    }

    private void assertFrozen() {
        String first = frame();
        String second = frame();
        // btn_play shows the paused overlay in both frames.
        assertTrue(second.contains("drawable/btn_play "));
        for (String drawable : new String[]{"background_game", "platform_game", "enemy_", "coin"}) {
            // Every listed drawable must appear in both frames, so this only fits normal mode with
            // an enemy and a coin on screen.
            assertEquals(drawable, xOf(first, drawable), xOf(second, drawable));
        }
        assertEquals(runnerFrame(first), runnerFrame(second));
    }

    private static String runnerFrame(String drawn) {
        // The first player_ name drawn, such as player_run_1, stands for the runner's current
        // frame.
        Matcher matcher = Pattern.compile("drawable/player_\\w+").matcher(drawn);
        assertTrue(matcher.find());
        return matcher.group();
    }

    @Test
    public void volumeButtonFlipsMusicAndStoredStateUnlessPaused() {
        // The volume is stored off before launch, so no theme player is created.
        SharedPrefHelper.setSharedPreference("is_volume_on", "0", app);
        play(false);
        assertNull(sound("mediaTheme"));
        tapElsewhere();
        assertNull(sound("mediaJump"));

        // Turning the volume on creates and starts the theme, stores "1" and swaps the icon.
        tapVolume();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(sound("mediaTheme")));
        assertEquals("1", preference("is_volume_on"));
        assertTrue(frame().contains("drawable/ic_volume_on "));
        // Turning it off pauses the theme and stores "0".
        tapVolume();
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(sound("mediaTheme")));
        assertEquals("0", preference("is_volume_on"));
        assertTrue(frame().contains("drawable/ic_volume_off "));

        tapPause();
        // The volume tap is ignored while paused, so the flag stays "0".
        tapVolume();
        assertEquals("0", preference("is_volume_on"));
    }
}
