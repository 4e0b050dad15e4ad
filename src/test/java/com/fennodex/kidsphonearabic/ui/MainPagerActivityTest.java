/*
 * Drives the main activity through Robolectric the way a child would use it, with key taps, calls,
 * image taps, keypad switches, back presses and a rotation, then checks what shows and what
 * sounds. Every MediaPlayer the app creates is recorded, so lastSound reads the newest one. With
 * the Choreographer paused, time moves only through run, while click runs only what is already
 * due. shownImage also sleeps in real time until Fresco's threads deliver.
 */
package com.fennodex.kidsphonearabic.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennodex.kidsphonearabic.R;
import com.fennodex.kidsphonearabic.helpers.AdHelper;
import com.fennodex.kidsphonearabic.ui.fragments.AnimalsFragment;
import com.fennodex.kidsphonearabic.ui.fragments.NumbersFragment;
import com.fennodex.kidsphonearabic.ui.fragments.ShapesFragment;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the phone does, through MainPagerActivity as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPagerActivityTest {
    /**
     * Digit drawables and their sounds are in the same order, 1 to 9, so an index found in DIGITS
     * names the matching sound.
     */
    private static final int[] DIGITS = {R.drawable.no_1, R.drawable.no_2, R.drawable.no_3, R.drawable.no_4,
            R.drawable.no_5, R.drawable.no_6, R.drawable.no_7, R.drawable.no_8, R.drawable.no_9};
    private static final int[] DIGIT_SOUNDS = {R.raw.one, R.raw.two, R.raw.three, R.raw.four, R.raw.five,
            R.raw.six, R.raw.seven, R.raw.eight, R.raw.nine};

    /**
     * Holds every MediaPlayer made during the test, in creation order, filled by the create
     * listener set in startApp.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainPagerActivity> controller;
    private MainPagerActivity activity;

    @Before
    public void startApp() {
        // Gives every source media info, so each sound the app asks for can be created and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Frames and animations advance only with the clock, as on a phone
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(MainPagerActivity.class).setup();
        activity = controller.get();
        // The first frame lays out the keypad before any test taps.
        run(20);
    }

    @Test
    public void opensOnTheDigitsKeypad() {
        assertTrue(keypad() instanceof NumbersFragment);
    }

    @Test
    public void digitKeysFillTheStripAndPlayTheirSounds() {
        click(R.id.btnThree);
        click(R.id.btnSeven);
        assertEquals(Arrays.asList(R.drawable.no_3, R.drawable.no_7), strip());
        assertEquals(R.raw.seven, lastSound());
    }

    @Test
    public void stripKeepsTheNewestSeven() {
        // Eight presses go into a strip of seven: no_1, the oldest, is dropped, and 2 to 8 stay in
        // press order.
        for (int id : new int[]{R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnFive,
                R.id.btnSix, R.id.btnSeven, R.id.btnEight}) {
            click(id);
        }
        assertEquals(Arrays.asList(R.drawable.no_2, R.drawable.no_3, R.drawable.no_4, R.drawable.no_5,
                R.drawable.no_6, R.drawable.no_7, R.drawable.no_8), strip());
    }

    @Test
    public void keyWhoseSoundCannotPlayStillShows() {
        // With no media info for any source, the app's sound call gets no player, yet the key must
        // still reach the strip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        click(R.id.btnTwo);
        assertEquals(Arrays.asList(R.drawable.no_2), strip());
    }

    @Test
    public void callShowsTheLastDigitThenBringsTheKeypadBack() {
        click(R.id.btnFive);
        click(R.id.btnCall);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(R.raw.phone_ring, lastSound());
        assertEquals(View.GONE, view(R.id.keyPad).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.sdvGif).getVisibility());
        assertEquals(R.drawable.no_5, shownImage());

        // A second after the call, the digit's own sound has played, and 8000 ms in all bring the
        // keypad back.
        run(1000);
        assertEquals(R.raw.five, lastSound());
        run(7000);
        assertEquals(View.VISIBLE, view(R.id.keyPad).getVisibility());
        assertEquals(View.GONE, view(R.id.sdvGif).getVisibility());
    }

    @Test
    public void callBeforeAnyDigitShowsARandomDigitAndItsSound() {
        click(R.id.btnCall);
        // With the strip empty, the call picks any digit, and its index must then match the sound
        // that follows.
        int digit = indexOf(DIGITS, shownImage());
        assertTrue(digit >= 0);
        run(1000);
        assertEquals(DIGIT_SOUNDS[digit], lastSound());
    }

    @Test
    public void imageTapPlaysTheShownSoundWithFireworks() {
        click(R.id.btnFour);
        assertTapPlays(R.raw.four);

        open(R.id.btnAnimals);
        click(R.id.btnCat);
        assertTapPlays(R.raw.cat);

        open(R.id.ibShapes);
        click(R.id.btnOval);
        assertTapPlays(R.raw.oval);
    }

    @Test
    public void imageTapPlaysEachOfItsThreeAnimations() {
        assertTapAnimatesThreeWays();
        open(R.id.btnAnimals);
        assertTapAnimatesThreeWays();
        open(R.id.ibShapes);
        assertTapAnimatesThreeWays();
    }

    @Test
    public void everyKeypadButtonOpensItsKeypad() {
        open(R.id.btnAnimals);
        assertTrue(keypad() instanceof AnimalsFragment);
        open(R.id.ibShapes);
        assertTrue(keypad() instanceof ShapesFragment);
        open(R.id.ibAnimals);
        assertTrue(keypad() instanceof AnimalsFragment);
        open(R.id.btnNumbers);
        assertTrue(keypad() instanceof NumbersFragment);
        open(R.id.btnShapes);
        assertTrue(keypad() instanceof ShapesFragment);
        open(R.id.btnNumbers);
        assertTrue(keypad() instanceof NumbersFragment);
    }

    @Test
    public void backReturnsToThePreviousKeypadThenCloses() {
        open(R.id.btnAnimals);
        // The 500 ms run lets the keypads' slide back finish before the check.
        activity.onBackPressed();
        run(500);
        assertTrue(keypad() instanceof NumbersFragment);
        assertFalse(activity.isFinishing());
        // The digits keypad is the first, so a second back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backStillClosesTheAppAfterARotation() {
        // the new window needs its first frame to be drawn at once
        ShadowChoreographer.setPaused(false);
        // recreate acts as a rotation: the activity is torn down and rebuilt, so the field is
        // pointed at the new instance.
        activity = controller.recreate().get();
        ShadowChoreographer.setPaused(true);
        run(500);
        assertTrue(keypad() instanceof NumbersFragment);
        // After recreation, the restored digits keypad must leave no entry to pop, so one back
        // press closes the app.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void animalKeyShowsTheAnimalAndPlaysItsSound() {
        open(R.id.btnAnimals);
        click(R.id.btnCow);
        assertEquals(Arrays.asList(R.drawable.cow), strip());
        assertShows(R.drawable.cow, (ImageView) view(R.id.ivAnimal));
        assertEquals(R.raw.cow, lastSound());
    }

    @Test
    public void animalCallShowsTheSelectedAnimal() {
        open(R.id.btnAnimals);
        click(R.id.btnCall);
        // Before any animal is pressed, the call shows the elephant.
        assertEquals(R.drawable.elephant_gif, shownImage());
        // Waits out the whole call, through the ring, the sound and the keypad's return, so btnCat
        // is on screen again.
        run(8000);
        click(R.id.btnCat);
        click(R.id.btnCall);
        assertEquals(R.drawable.cat_gif, shownImage());
    }

    @Test
    public void shapeKeyShowsTheShapeAndPlaysItsName() {
        open(R.id.btnShapes);
        click(R.id.btnRhombus);
        assertEquals(Arrays.asList(R.drawable.mo3ayan), strip());
        assertShows(R.drawable.mo3ayan, (ImageView) view(R.id.ivAnimal));
        assertEquals(R.raw.mo3ayan, lastSound());
    }

    @Test
    public void shapeCallBeforeAnyPressShowsTheCircle() {
        open(R.id.btnShapes);
        click(R.id.btnCall);
        assertEquals(R.drawable.circle, shownImage());
    }

    @Test
    public void randomNumbersFillsOnlyAnEmptyStrip() {
        // Built without the activity, to test the adapter alone, with drawableRes read as a field.
        KeyInputAdapter adapter = new KeyInputAdapter();
        adapter.randomNumbers();
        // On an empty strip all nine digits are added, in order no_1 to no_9, while a strip that
        // already holds a digit is left as it is.
        assertEquals(9, adapter.getItemCount());
        for (int i = 0; i < DIGITS.length; i++) {
            assertEquals(DIGITS[i], (int) adapter.drawableRes.get(i));
        }

        KeyInputAdapter filled = new KeyInputAdapter();
        filled.addItem(R.drawable.no_4);
        filled.randomNumbers();
        assertEquals(Arrays.asList(R.drawable.no_4), filled.drawableRes);
    }

    @Test
    public void adsRequestIsChildDirectedAndRatedG() {
        AdRequest request = AdHelper.getAdsRequest();
        // The request must be marked for children and capped at the G content rating through
        // AdMob's network extras.
        assertTrue(request.isTaggedForChildDirectedTreatment());
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("G", extras.getString("max_ad_content_rating"));
    }

    private void assertTapPlays(int sound) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        click(R.id.sdvGif);
        assertEquals(sound, lastSound());
        // two bursts of stars, gone when their time is up
        assertEquals(before + 2, content.getChildCount());
        // A second must outlast the bursts' time to live, after which each burst removes itself.
        run(1000);
        assertEquals(before, content.getChildCount());
    }

    /**
     * Over thirty taps the image rubber-bands, turns right and turns left, each tap one of them.
     */
    private void assertTapAnimatesThreeWays() {
        View image = view(R.id.sdvGif);
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            image.performClick();
            // Checked 200 ms in, mid-animation: a scale other than 1 means rubber band, a rotation
            // between 0 and 180 a right turn, and one between 180 and 360 a left turn.
            run(200);
            if (image.getScaleX() != 1f) {
                seen.add("rubberBand");
            } else if (image.getRotation() > 0f && image.getRotation() < 180f) {
                seen.add("rotateRight");
            } else if (image.getRotation() > 180f && image.getRotation() < 360f) {
                seen.add("rotateLeft");
            } else {
                throw new AssertionError("a tap with no animation");
            }
            // Lets the animation end so the next tap starts from rest.
            run(1000);
        }
        assertEquals(3, seen.size());
    }

    private void assertShows(int drawable, ImageView imageView) {
        // Drawables from the same resource share a ConstantState, so equal states mean the view
        // shows that resource.
        assertEquals(activity.getResources().getDrawable(drawable).getConstantState(),
                imageView.getDrawable().getConstantState());
    }

    /**
     * The drawable resource that the big image loads, once Fresco has handed it over
     */
    private int shownImage() {
        SimpleDraweeView image = (SimpleDraweeView) view(R.id.sdvGif);
        // The id is read from the controller's text, so for example "...uri=res:/42, ..." gives
        // 42; the text must hold uri=res:/ followed by the id and a comma.
        String controller = String.valueOf(image.getController());
        int start = controller.indexOf("uri=res:/") + "uri=res:/".length();
        int shown = Integer.parseInt(controller.substring(start, controller.indexOf(',', start)));
        // Up to 100 rounds of 10 ms real sleep plus 10 ms of looper time give Fresco about a
        // second to deliver. The id returned is the one requested, not one read from the decoded
        // image.
        for (int i = 0; i < 100 && !image.getHierarchy().hasImage(); i++) {
            sleep();
            run(10);
        }
        assertTrue(image.getHierarchy().hasImage());
        return shown;
    }

    private List<Integer> strip() {
        RecyclerView strip = (RecyclerView) view(R.id.rvNumberDisplay);
        // Returns the adapter's own list, not a copy.
        return ((KeyInputAdapter) strip.getAdapter()).drawableRes;
    }

    private int lastSound() {
        // Throws when no player has been made yet; the shadow reports the raw resource each player
        // was created from.
        return shadowOf(players.get(players.size() - 1)).getSourceResId();
    }

    private Fragment keypad() {
        // Whichever keypad fragment now fills the container, which changes after open and back.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private View view(int id) {
        // Looked up anew on each call, inside the current keypad's view only.
        return keypad().getView().findViewById(id);
    }

    /**
     * Taps a button to another keypad, and waits for the keypads' slide
     */
    private void open(int id) {
        view(id).performClick();
        run(500);
    }

    private void click(int id) {
        view(id).performClick();
        // idle runs only what is due now, without moving the clock, so delayed steps such as a
        // call's later sound wait for run.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs the app's timeline for the given time, a frame every 10 ms
     */
    private void run(long millis) {
        // Steps are whole 10 ms, rounding up, so run(25) advances 30 ms.
        for (long time = 0; time < millis; time += 10) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private static void sleep() {
        try {
            // Real time that Fresco's decoding threads need, as the looper clock is simulated.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
