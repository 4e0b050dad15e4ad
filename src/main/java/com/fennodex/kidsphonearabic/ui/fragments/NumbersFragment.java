/*
 * A toy phone keypad for the digits one to nine. Pressing a digit adds its image to the horizontal
 * RecyclerView through KeyInputAdapter, plays its sound and records its index in numbers. The call
 * button shows that digit's image, or a random one if no digit was pressed, in the Fresco view and
 * rings. At 1000 ms it taps that view, so the same entry's sound plays with an animation. The
 * mHandler queue holds the delayed steps and is cleared when the view is destroyed. The animals
 * and shapes buttons show an interstitial ad if one is loaded, then ask MainPagerActivity to swap
 * in the other fragment.
 */
package com.fennodex.kidsphonearabic.ui.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fennodex.kidsphonearabic.R;
import com.fennodex.kidsphonearabic.helpers.AdHelper;
import com.fennodex.kidsphonearabic.helpers.AnimationHelper;
import com.fennodex.kidsphonearabic.helpers.AppHelpers;
import com.fennodex.kidsphonearabic.models.Animals;
import com.fennodex.kidsphonearabic.ui.KeyInputAdapter;
import com.fennodex.kidsphonearabic.ui.MainPagerActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implements OnClickListener itself, so a single onClick switch keyed on view id handles the
 * digit, call and navigation buttons that initView wires to it.
 */
public class NumbersFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onActivityCreated, not in initView, so it is null until then. The digit cases of
     * onClick call addItem on it.
     */
    private KeyInputAdapter keyInputAdapter;
    /**
     * Holds the first Context passed to onAttach. It feeds the layout manager, the interstitial
     * and the sound and vibration helpers.
     */
    private Context mContext;
    /**
     * Built with the fragment, so it posts to the looper of the thread that created the fragment.
     * It carries the two delayed steps of callActions.
     */
    private final Handler mHandler = new Handler();
    private ImageButton btnThree;
    private ImageButton btnTwo;
    private ImageButton btnOne;
    private ImageButton btnSix;
    private ImageButton btnFive;
    private ImageButton btnFour;
    private ImageButton btnNine;
    private ImageButton btnEight;
    private ImageButton btnSeven;
    private ImageButton btnCall;
    private LinearLayout keyPad;
    private RecyclerView rvNumberDisplay;
    private RelativeLayout rlPhoneRoot;
    private SimpleDraweeView sdvGif;
    private ImageButton btnAnimals;
    private ImageButton btnShapes;
    /**
     * Built and loaded in loadAds during onCreateView. The animals and shapes buttons show it only
     * when isLoaded reports true.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Index i holds the image and sound for digit i + 1, so index 6 is no_7 with R.raw.seven. The
     * selectedSingleNumber values set in onClick depend on this order.
     */
    private ArrayList<Animals> numbers = new ArrayList<>();
    /**
     * Redrawn on each callActions as an index from 0 to size - 1. It is read only while
     * selectedSingleNumber is -1.
     */
    private int randPosition = 0;
    /**
     * -1 means no digit has been pressed yet. Otherwise it is the index into numbers of the last
     * digit pressed. Nothing shown here sets it back to -1, so after the first press the call
     * screen always uses the last digit.
     */
    private int selectedSingleNumber = -1;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public NumbersFragment() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first context is kept, so a later attach does not replace it.
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_numbers, container, false);
        initView(view);
        // Runs after initView. loadAds needs mContext, which onAttach sets before onCreateView
        // runs.
        loadAds(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending runnable, so the 1000 ms tap and the 8000 ms restore
        // never run against views from a destroyed layout.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills numbers here, so callActions needs onActivityCreated to have run before the call
        // button is pressed. nextInt would throw on an empty list. Running this again appends a
        // second set, but indices 0 to 8 still point at the first set.
        initNumbers();


        // HORIZONTAL with reverseLayout false lays pressed digits out left to right, like a
        // dialled number.
        rvNumberDisplay.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        keyInputAdapter = new KeyInputAdapter();
        rvNumberDisplay.setAdapter(keyInputAdapter);

        // The shared play action. callActions reaches it through performClick, and a direct tap on
        // the image runs it too.
        sdvGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] animations = {1, 2, 3};

                // nextInt(3) returns 0, 1 or 2, so each animation has equal odds. For example, 2
                // selects animations[2] = 3, which is rotateLeft.
                switch (animations[new Random().nextInt(animations.length)]) {

                    case 1:
                        AnimationHelper.rubberBand(sdvGif);

                        break;
                    case 2:
                        AnimationHelper.rotateRight(sdvGif);

                        break;
                    case 3:
                        AnimationHelper.rotateLeft(sdvGif);

                        break;
                }

                // Plays the entry callActions put on screen: the last digit pressed, or else the
                // random pick. Before any call randPosition is still 0, so digit one plays.
                if (selectedSingleNumber != -1)
                    AppHelpers.playSoundResource(mContext, numbers.get(selectedSingleNumber).getSoundResource());
                else
                    AppHelpers.playSoundResource(mContext, numbers.get(randPosition).getSoundResource());

                // getActivity returns null when the fragment is not attached. fireWorks needs the
                // Activity, so it is skipped in that case.
                if (getActivity() != null) {
                    AnimationHelper.fireWorks(getActivity(), view);
                }
            }
        });
    }

    /**
     * Looks up each view and registers this fragment as its click listener. Each id must exist in
     * fragment_numbers, or findViewById returns null and setOnClickListener throws.
     */
    private void initView(View view) {
        btnThree = view.findViewById(R.id.btnThree);
        btnThree.setOnClickListener(this);
        btnTwo = view.findViewById(R.id.btnTwo);
        btnTwo.setOnClickListener(this);
        btnOne = view.findViewById(R.id.btnOne);
        btnOne.setOnClickListener(this);
        btnSix = view.findViewById(R.id.btnSix);
        btnSix.setOnClickListener(this);
        btnFive = view.findViewById(R.id.btnFive);
        btnFive.setOnClickListener(this);
        btnFour = view.findViewById(R.id.btnFour);
        btnFour.setOnClickListener(this);
        btnNine = view.findViewById(R.id.btnNine);
        btnNine.setOnClickListener(this);
        btnEight = view.findViewById(R.id.btnEight);
        btnEight.setOnClickListener(this);
        btnSeven = view.findViewById(R.id.btnSeven);
        btnSeven.setOnClickListener(this);

        btnCall = view.findViewById(R.id.btnCall);
        btnCall.setOnClickListener(this);
        keyPad = view.findViewById(R.id.keyPad);
        // keyPad and rlPhoneRoot have no case in onClick. Clicks on them leave soundResourceId at
        // 0, so nothing happens.
        keyPad.setOnClickListener(this);
        rlPhoneRoot = view.findViewById(R.id.rlPhoneRoot);
        rlPhoneRoot.setOnClickListener(this);
        btnAnimals = view.findViewById(R.id.btnAnimals);
        btnAnimals.setOnClickListener(this);
        btnShapes = view.findViewById(R.id.btnShapes);
        btnShapes.setOnClickListener(this);

        // sdvGif gets its listener later, in onActivityCreated.
        sdvGif = view.findViewById(R.id.sdvGif);

        rvNumberDisplay = view.findViewById(R.id.rvNumberDisplay);
    }

    private void loadAds(View view) {

        AdView adView = view.findViewById(R.id.adView);
        // The banner and the interstitial each get their own request from AdHelper.
        adView.loadAd(AdHelper.getAdsRequest());
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(AdHelper.getAdsRequest());
    }

    /**
     * Each Animals pairs a drawable with a raw sound. callActions reads them back through
     * getDrawableResource, and the sdvGif tap through getSoundResource.
     */
    private void initNumbers() {

        numbers.add(new Animals(R.drawable.no_1, R.raw.one));
        numbers.add(new Animals(R.drawable.no_2, R.raw.two));
        numbers.add(new Animals(R.drawable.no_3, R.raw.three));
        numbers.add(new Animals(R.drawable.no_4, R.raw.four));
        numbers.add(new Animals(R.drawable.no_5, R.raw.five));
        numbers.add(new Animals(R.drawable.no_6, R.raw.six));
        numbers.add(new Animals(R.drawable.no_7, R.raw.seven));
        numbers.add(new Animals(R.drawable.no_8, R.raw.eight));
        numbers.add(new Animals(R.drawable.no_9, R.raw.nine));

    }

    /**
     * The call sequence runs on a timeline. At 0 ms it vibrates, rings, and swaps the keypad for
     * the image. At 1000 ms it taps the image, which plays the sound and animation. At 8000 ms it
     * swaps the keypad back. The timeline stops when the view is destroyed.
     */
    public void callActions() {
        // Drawn on every call, even when a digit is selected. With nine entries, nextInt(9) gives
        // 0 to 8. For example, 4 shows no_5, and the tap at 1000 ms plays R.raw.five.
        randPosition = new Random().nextInt(numbers.size());

        // A pressed digit takes priority over the random pick. Both branches build the same
        // auto-playing controller and differ only in which entry they use.
        if (selectedSingleNumber != -1) {
            // The Fresco controller loads from a Uri, so getUriToResource turns the drawable id
            // into one.
            Uri uri = AppHelpers.getUriToResource(numbers.get(selectedSingleNumber).getDrawableResource());

            // Create the drawee controller
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    // Provide the uri
                    .setUri(uri)
                            // Enable automatic playing of animations
                    .setAutoPlayAnimations(true)
                            // Build the controller
                    .build();

            // Assign to the Drawee in the layout
            sdvGif.setController(controller);

        } else {

            //Choose the placeholder_images resource you want to display
            Uri uri = AppHelpers.getUriToResource(numbers.get(randPosition).getDrawableResource());

            // Create the drawee controller
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    // Provide the uri
                    .setUri(uri)
                            // Enable automatic playing of animations
                    .setAutoPlayAnimations(true)
                            // Build the controller
                    .build();

            // Assign to the Drawee in the layout
            sdvGif.setController(controller);
        }

        // These run at once on the press: shake the root layout, vibrate, ring and start the
        // crossfade from keypad to image.
        AppHelpers.vibrateAnimation(rlPhoneRoot);
        AppHelpers.vibrate(mContext);
        AppHelpers.playSoundResource(mContext, R.raw.phone_ring);
        AnimationHelper.fadeOut(keyPad);


        AnimationHelper.fadeOut(keyPad);
        AnimationHelper.fadeIn(sdvGif);

        // Visibility is set directly alongside the fades, so the image shows and the keypad leaves
        // the layout at the same moment.
        sdvGif.setVisibility(View.VISIBLE);
        keyPad.setVisibility(View.GONE);

        // Each press posts a new pair of runnables and does not remove earlier ones. Two presses
        // within eight seconds therefore run two taps and two restores.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // performClick runs the sdvGif listener set in onActivityCreated, which plays the
                // sound, animation and fireworks.
                sdvGif.performClick();

            }
        }, 1000);

        // Undoes the swap made at 0 ms and brings back the keypad.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                AnimationHelper.fadeOut(sdvGif);
                AnimationHelper.fadeIn(keyPad);
                keyPad.setVisibility(View.VISIBLE);
                sdvGif.setVisibility(View.GONE);
            }
        }, 8000);


    }

    @Override
    public void onClick(View view) {
        // 0 means no sound. Only the digit cases set a real id, so the final check skips call and
        // navigation presses.
        int soundResourceId = 0;
        switch (view.getId()) {
            case R.id.btnThree:
                keyInputAdapter.addItem(R.drawable.no_3);
                soundResourceId = R.raw.three;
                // Each digit case stores digit - 1, its index in numbers. For example, btnThree
                // stores 2.
                selectedSingleNumber = 2;
                break;
            case R.id.btnTwo:
                keyInputAdapter.addItem(R.drawable.no_2);
                soundResourceId = R.raw.two;
                selectedSingleNumber = 1;

                break;
            case R.id.btnOne:
                keyInputAdapter.addItem(R.drawable.no_1);
                selectedSingleNumber = 0;
                soundResourceId = R.raw.one;
                break;
            case R.id.btnSix:
                keyInputAdapter.addItem(R.drawable.no_6);
                soundResourceId = R.raw.six;
                selectedSingleNumber = 5;
                break;
            case R.id.btnFive:
                keyInputAdapter.addItem(R.drawable.no_5);
                soundResourceId = R.raw.five;
                selectedSingleNumber = 4;
                break;
            case R.id.btnFour:
                keyInputAdapter.addItem(R.drawable.no_4);
                soundResourceId = R.raw.four;
                selectedSingleNumber = 3;
                break;
            case R.id.btnNine:
                keyInputAdapter.addItem(R.drawable.no_9);
                soundResourceId = R.raw.nine;
                selectedSingleNumber = 8;
                break;
            case R.id.btnEight:
                keyInputAdapter.addItem(R.drawable.no_8);
                soundResourceId = R.raw.eight;
                selectedSingleNumber = 7;
                break;
            case R.id.btnSeven:
                keyInputAdapter.addItem(R.drawable.no_7);
                soundResourceId = R.raw.seven;
                selectedSingleNumber = 6;
                break;
            case R.id.btnCall:
                // callActions uses selectedSingleNumber as the last digit press left it.
                callActions();
                break;
            case R.id.btnAnimals:
                // With no ad ready, the press still navigates and only writes a debug log.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                // The cast assumes the host Activity is a MainPagerActivity. Any other host would
                // throw ClassCastException.
                if (getActivity() != null){
                    ((MainPagerActivity)getActivity()).replaceFragmentWithAnimation(new AnimalsFragment(), AnimalsFragment.class.getName(),
                            R.anim.slide_left,
                            R.anim.slide_right
                    );
                }

                break;
            case R.id.btnShapes:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                if (getActivity() != null){
                    ((MainPagerActivity)getActivity()).replaceFragmentWithAnimation(new ShapesFragment(), ShapesFragment.class.getName(),
                            R.anim.animation_enter,
                            R.anim.animation_leave
                    );
                }

                break;
        }
        // Runs after the switch, so a digit's sound starts after its image has been added to the
        // row.
        if (soundResourceId != 0)
            AppHelpers.playSoundResource(mContext, soundResourceId);
    }
}
