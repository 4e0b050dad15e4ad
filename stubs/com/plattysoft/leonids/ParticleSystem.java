package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * Small working replacement for the Leonids particle library, which no registry here serves, with
 * only the members the app calls. A one-shot burst draws copies of a drawable over the activity's
 * content, flying off from the emitter's centre, and removes itself when their time to live is up.
 */
public class ParticleSystem {
    private final Activity mActivity;
    private final int mMaxParticles;
    private final Drawable mDrawable;
    private final long mTimeToLive;
    private final Random mRandom = new Random();
    private float mMinScale = 1f, mMaxScale = 1f;
    // pixels per millisecond
    private float mMinSpeed, mMaxSpeed;
    // degrees per second
    private float mMinRotationSpeed, mMaxRotationSpeed;
    private long mFadeOutDuration;
    private Interpolator mFadeOutInterpolator = new LinearInterpolator();

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        mActivity = activity;
        mMaxParticles = maxParticles;
        mDrawable = activity.getResources().getDrawable(drawableResId);
        mTimeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        mMinScale = minScale;
        mMaxScale = maxScale;
        return this;
    }

    /**
     * Speeds are used as pixels per millisecond with no density scaling, while Leonids converts
     * them from dp, so here bursts cover fewer pixels on dense screens.
     */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        mMinSpeed = speedMin;
        mMaxSpeed = speedMax;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        mMinRotationSpeed = minRotationSpeed;
        mMaxRotationSpeed = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        mFadeOutDuration = milliseconds;
        mFadeOutInterpolator = interpolator;
        return this;
    }

    /**
     * Emits numParticles particles (at most maxParticles) at once from the emitter's centre
     */
    public void oneShot(View emitter, int numParticles) {
        final ViewGroup parent = mActivity.findViewById(android.R.id.content);
        int[] parentLocation = new int[2];
        int[] emitterLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        emitter.getLocationInWindow(emitterLocation);
        final Burst burst = new Burst(mActivity, Math.min(numParticles, mMaxParticles),
                emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f,
                emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f);
        parent.addView(burst, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ValueAnimator animator = ValueAnimator.ofFloat(0f, mTimeToLive);
        animator.setDuration(mTimeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                burst.mElapsed = (float) animation.getAnimatedValue();
                burst.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(burst);
            }
        });
        animator.start();
    }

    private float between(float min, float max) {
        return min + mRandom.nextFloat() * (max - min);
    }

    /**
     * The particles of one burst, each with its own velocity, scale and spin
     */
    private class Burst extends View {
        private final float mOriginX, mOriginY;
        private final float[] mSpeedX, mSpeedY, mScale, mRotationSpeed;
        private float mElapsed;

        Burst(Context context, int count, float originX, float originY) {
            super(context);
            mOriginX = originX;
            mOriginY = originY;
            mSpeedX = new float[count];
            mSpeedY = new float[count];
            mScale = new float[count];
            mRotationSpeed = new float[count];
            for (int i = 0; i < count; i++) {
                double angle = mRandom.nextDouble() * 2 * Math.PI;
                float speed = between(mMinSpeed, mMaxSpeed);
                mSpeedX[i] = (float) Math.cos(angle) * speed;
                mSpeedY[i] = (float) Math.sin(angle) * speed;
                mScale[i] = between(mMinScale, mMaxScale);
                mRotationSpeed[i] = between(mMinRotationSpeed, mMaxRotationSpeed);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long fadeStart = mTimeToLive - mFadeOutDuration;
            float alpha = mElapsed <= fadeStart ? 1f
                    : 1f - mFadeOutInterpolator.getInterpolation((mElapsed - fadeStart) / mFadeOutDuration);
            int halfWidth = mDrawable.getIntrinsicWidth() / 2;
            int halfHeight = mDrawable.getIntrinsicHeight() / 2;
            mDrawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            mDrawable.setAlpha((int) (255 * alpha));
            for (int i = 0; i < mSpeedX.length; i++) {
                canvas.save();
                canvas.translate(mOriginX + mSpeedX[i] * mElapsed, mOriginY + mSpeedY[i] * mElapsed);
                canvas.rotate(mRotationSpeed[i] * mElapsed / 1000f);
                canvas.scale(mScale[i], mScale[i]);
                mDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
