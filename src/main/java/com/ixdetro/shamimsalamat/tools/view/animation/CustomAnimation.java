package com.ixdetro.shamimsalamat.tools.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Small view animations used to draw the user's eye to a field.
 */
public class CustomAnimation {

    /**
     * Shakes the view sideways: each step moves it distanceDp (in dp) to the other side, and after
     * six steps it goes back to its place. Callers start with step 0.
     */
    public static void shakeView(final View view, final float distanceDp, final int step) {
        // Six steps of 50 ms give 300 ms in all. Step 6 snaps the view back at once instead of
        // animating.
        if (step == 6) {
            view.setTranslationX(0);
            return;
        }
        float offset = distanceDp * view.getResources().getDisplayMetrics().density;
        AnimatorSet animatorSet = new AnimatorSet();
        // Each step animates to an absolute position, so the view swings between +offset and
        // -offset. For example, 5 dp at density 2 gives 10 px each way.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationX", step % 2 == 0 ? offset : -offset));
        animatorSet.setDuration(50);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each step is chained from the end of the one before, so step must not start
                // above 6, or the chain never stops.
                shakeView(view, distanceDp, step + 1);
            }
        });
        animatorSet.start();
    }
}
