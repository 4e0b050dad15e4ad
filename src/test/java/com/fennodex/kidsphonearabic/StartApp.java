/*
 * Time in the run moves only through runFor. The Choreographer is paused, so each 20 ms slice
 * advances the main looper's clock, sleeps as long in real time for Fresco's decoding threads, and
 * redraws the decor view into one reused bitmap. Each tap name is turned into an id through the
 * app's resources, and each tap is followed by a pause.
 */
package com.fennodex.kidsphonearabic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fennodex.kidsphonearabic.ui.MainPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a phone would, taps the views named in -Dtaps (view id names,
 * in order), waits -Dwait ms, and saves the screen to target/screen.png. It is the README's start,
 * not a test: the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A phone plays every raw sound; Robolectric's MediaPlayer has to be told they can be played.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo());
        // Frames come as the clock moves, as on a phone's display, not all at once
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        // the first frame lays the screen out
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        // With no taps, "".split(",") gives one empty string, which the isEmpty check skips;
        // "a,,b" likewise taps only a and b.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isEmpty()) {
                // getIdentifier gives 0 for a name that is no id in the app's package, so each
                // name must match a view in the current window.
                activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName()))
                        .performClick();
                // a keypad swap slides for 300 ms
                runFor(activity, 400);
            }
        }
        // wait defaults to 0, which makes runFor draw no frame; the fixed 400 ms run below still
        // captures the screen.
        runFor(activity, Long.parseLong(System.getProperty("wait", "0")));
        // Fresco decodes on its own threads and fades the image in over 300 ms
        Bitmap screen = runFor(activity, 400);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Lets the main looper run the app's own delays for the given time, drawing a frame of the
     * screen every 20 ms as a phone's display would, and giving Fresco's threads the time to hand
     * their images over. Returns the last frame.
     */
    private static Bitmap runFor(Activity activity, long millis) throws InterruptedException {
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view, so it needs the layout from the first frame.
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Slices of 20 ms round up: 400 ms gives 20 frames, and 30 ms gives 2.
        for (long step = 0; step < millis; step += 20) {
            // Real time passes for Fresco's threads, since the looper's clock is only simulated.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            // Clears the bitmap to transparent so no earlier frame shows through.
            frame.eraseColor(0);
            screen.draw(new Canvas(frame));
        }
        return frame;
    }
}
