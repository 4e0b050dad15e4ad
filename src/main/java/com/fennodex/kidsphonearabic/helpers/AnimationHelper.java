/*
 * Plays short one-off property animations and particle bursts on a given view; each method starts
 * its animator at once and returns without waiting. They change only rotation, scale or alpha,
 * never visibility or layout, so callers pair fades with their own visibility changes.
 */
package com.fennodex.kidsphonearabic.helpers;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.plattysoft.leonids.ParticleSystem;
import com.fennodex.kidsphonearabic.R;

/**
 * Helper Class to help setup Animation
 * <p>
 * Attributes:none
 * Methods:rotateRight(View view)
 * rotateLeft(View view)
 * rubberBand(View view)
 * fadeOut(View view)
 * fadeIn(View view)
 * fireWorks(Activity activity, View view)
 */
public class AnimationHelper {
    /**
     * Animate view to rotate right
     *
     * @param view to animate
     */
    public static void rotateRight(View view) {
        // Keyframes at 90-degree steps over 900 ms give one full clockwise turn, and ending at 360
        // leaves the view looking as it started.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 90f, 180f, 270f, 360f);
        animator.setDuration(900);
        animator.start();

    }

    /**
     * Animate view to rotate left
     *
     * @param view to animate
     */
    public static void rotateLeft(View view) {
        // Mirror of rotateRight: running from 360 down to 0 turns the view counterclockwise and
        // leaves its rotation at 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 360f, 270f, 180f, 90f, 0f);
        animator.setDuration(900);
        animator.start();

    }

    /**
     * Animate view to rubber band
     *
     * @param view to animate
     */
    public static void rubberBand(View view) {
        AnimatorSet set = new AnimatorSet();
        // X and Y scale move in opposite directions at each step (1.25 wide with 0.75 tall, then
        // the reverse) for a squash-and-stretch effect; both end at 1, so the view returns to
        // normal size.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.25f, .75f, 1.15f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, .75f, 1.25f, .85f, 1f));
        set.setDuration(900);
        set.start();
    }

    /**
     * Animate view to fade out
     *
     * @param view to animate
     */
    public static void fadeOut(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Animate view to fade in
     *
     * @param view to animate
     */
    public static void fadeIn(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(1000);
        animator.start();
    }


    /**
     * Emits pink and white star particles from the given view
     *
     * @param activity hosting the particles
     * @param view     emitter anchor
     */
    public static void fireWorks(Activity activity,View view){
        // Each system holds up to 100 stars that live 800 ms and fade over their last 200 ms;
        // oneShot emits 70 at once from the view's position.
        ParticleSystem ps = new ParticleSystem(activity, 100, R.drawable.star_pink, 800);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedRange(0.1f, 0.25f);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(200, new AccelerateInterpolator());
        ps.oneShot(view, 70);

        // A second, identical system with the white star fires from the same view, so both colors
        // mix in one burst.
        ParticleSystem ps1 = new ParticleSystem(activity, 100, R.drawable.star_white, 800);
        ps1.setScaleRange(0.7f, 1.3f);
        ps1.setSpeedRange(0.1f, 0.25f);
        ps1.setRotationSpeedRange(90,180);
        ps1.setFadeOut(200, new AccelerateInterpolator());
        ps1.oneShot(view, 70);
    }
}
