/*
 * Static helpers that the screens call for feedback: Fresco resource uris, a shake of a view, a
 * short buzz and one-off sound playback. None of them keeps state between calls. Each sound call
 * makes its own MediaPlayer and leaves its release to the completion callback, so overlapping
 * sounds play on separate players.
 */
package com.fennodex.kidsphonearabic.helpers;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;

import com.facebook.common.util.UriUtil;

/**
 * Helper Class for the phone's images, buzz and sounds
 * <p>
 * Attributes:none
 * Methods:getUriToResource(int resId)
 * vibrateAnimation(View view)
 * vibrate(Context context)
 * playSoundResource(Context context, int soundResource)
 */
public class AppHelpers {
    /**
     * To get a uri that Fresco loads for a drawable resource
     *
     * @param resId drawable resource id
     * @return the resource's uri
     */
    public static Uri getUriToResource(int resId) {
        // Gives a res:/ uri ending in the numeric id, and MainPagerActivityTest parses the id back
        // out of the drawee controller's text.
        return UriUtil.getUriForResourceId(resId);
    }

    /**
     * Animate view to shake like a ringing phone
     *
     * @param view to animate
     */
    public static void vibrateAnimation(View view) {
        // Keyframes are in pixels: 15 right, 15 left, twice over, then back to 0, so the view ends
        // where it started. Over 500 ms, each of the five legs takes about 100 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f, 15f, -15f, 15f, -15f, 0f);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Buzz the device briefly
     *
     * @param context to get the vibrator from
     */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Needs the VIBRATE permission, and 500 ms matches the shake animation's length.
        vibrator.vibrate(500);
    }

    /**
     * Play a raw sound once, releasing the player when it ends
     *
     * @param context       to load the sound with
     * @param soundResource raw resource id of the sound
     */
    public static void playSoundResource(Context context, int soundResource) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, soundResource);
        // null when the sound can't be played
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // This is the only place the player is released, since no reference to it is kept
                // anywhere else.
                mp.release();
            }
        });
        mediaPlayer.start();
    }
}
