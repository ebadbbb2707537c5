/*
 * Loops an idle animation on an ImageView by switching between two drawables. An Animation with no
 * body runs for 400 ms; when it ends, the listener swaps the image and posts a restart onto the
 * view's queue. This class has no call that stops the cycle.
 */
package com.norlerio.easygametowin.game;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.norlerio.easygametowin.R;

public class PlayerIdle {

    private ImageView image;
    private int step;
    private Animation animation;
    private LocalAnimationListener localAnimationListener = new LocalAnimationListener();
    Context context;

    private Runnable mLaunchFadeInAnimation = new Runnable() {
        @Override
        public void run() {
            launchInAnimation();
        }
    };

    private void launchInAnimation() {
        image.startAnimation(animation);
    }

    public PlayerIdle(Context context, ImageView image) {
        this.context = context;
        this.image = image;
        step = 0;
        runAnimations();
    }

    private void runAnimations() {
        animation = new Animation() {
        };
        // The duration is the time each idle frame stays on screen.
        animation.setDuration(400);
        animation.setAnimationListener(localAnimationListener);
        launchInAnimation();
    }

    private class LocalAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // step alternates 1, 2(→0), 1, ..., so the two drawables take turns.
            step += 1;
            if (step == 1) {
                image.setImageResource(R.drawable.player_idle_1);
            } else if (step == 2) {
                image.setImageResource(R.drawable.player_idle_2);
                step = 0;
            }
            // Posting defers the restart until after this end callback returns, instead of
            // starting the animation inside it.
            image.post(mLaunchFadeInAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
