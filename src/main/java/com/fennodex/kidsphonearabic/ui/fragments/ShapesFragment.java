/*
 * A shapes board in the same toy phone layout. Pressing a shape adds its image to the horizontal
 * RecyclerView, shows it in ivAnimal, records its index in shapes and plays its sound. The call
 * button, wired in callPhone, puts the selected shape's image into the Fresco view and rings. At
 * 1000 ms it taps that view, so the shape's sound plays with an animation, and at 8000 ms it
 * brings the keypad back. The mHandler queue holds these steps and is cleared on onDestroyView.
 * The animals and numbers buttons set selectedShape to -1 and ask MainPagerActivity to swap
 * fragments.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;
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
 * Implements OnClickListener itself for the shape and navigation buttons. The call button and the
 * image view get their own anonymous listeners.
 */
public class ShapesFragment extends Fragment implements View.OnClickListener {

    /**
     * The index order here must match the selectedShape values set in onClick.
     */
    ArrayList<Animals> shapes = new ArrayList<>();
    int randPosition = 0;
    int gifResource = R.drawable.circle;
    /**
     * Starts at 0, so a call before any shape press shows shapes.get(0), the circle. The
     * navigation buttons set -1, which makes the sound and image steps skip.
     */
    int selectedShape = 0;

    /**
     * Holds the first Context passed to onAttach. It feeds the layout manager and the sound and
     * vibration helpers.
     */
    private Context mContext;
    /**
     * Built with the fragment, so it posts to the looper of the thread that created the fragment.
     * It holds the delayed steps posted by the call listener.
     */
    private final Handler mHandler = new Handler();
    private ImageButton mBtnCircle;
    private ImageButton mBtnTriangle;
    private ImageButton mBtnSquare;
    private ImageButton mBtnRectangle;
    private ImageButton mBtnRhombus;
    private ImageButton mBtnTrapezium;
    private ImageButton mBtnPentagon;
    private ImageButton mBtnHexagon;
    private ImageButton mBtnOval;
    private ImageButton mBtnNumbers;
    private ImageButton mBtnCall;
    /**
     * Created in onActivityCreated. Each shape case in onClick calls addItem on it.
     */
    private KeyInputAdapter keyInputAdapter;
    private LinearLayout mKeyPad;
    private RelativeLayout mRlPhoneRoot;
    private SimpleDraweeView mSdvGif;
    private RecyclerView mRvNumberDisplay;
    private ImageButton mIbAnimals;
    /**
     * Shows the last pressed shape as a still image, separate from the animated Fresco view.
     */
    private ImageView mIvAnimal;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public ShapesFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first context is kept, so a later attach does not replace it.
        if (mContext == null)
            mContext = context;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shapes, container, false);

        // Besides the lookups, initView wires the image tap and starts the banner load.
        initView(view);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null drops every pending runnable, so the delayed tap and restore never touch a
        // destroyed layout.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the buttons found by initView, which onCreateView has already run.
        initListeners();

        // Must come before callPhone's listener can fire, since it draws from shapes and nextInt
        // throws on an empty list. A repeat call appends a second set, but indices 0 to 8 still
        // point at the first set.
        initShapes();
        // HORIZONTAL with reverseLayout false lists pressed shapes left to right.
        mRvNumberDisplay.setLayoutManager(new LinearLayoutManager(
                mContext, LinearLayoutManager.HORIZONTAL, false));

        keyInputAdapter = new KeyInputAdapter();
        mRvNumberDisplay.setAdapter(keyInputAdapter);

        // Only installs the call listener. Nothing rings until the button is pressed.
        callPhone();


    }

    /**
     * The call button is wired in callPhone and the image view in initView, so neither appears
     * here.
     */
    private void initListeners() {
        mBtnCircle.setOnClickListener(this);
        mBtnOval.setOnClickListener(this);
        mBtnHexagon.setOnClickListener(this);
        mBtnPentagon.setOnClickListener(this);
        mBtnRhombus.setOnClickListener(this);
        mBtnRectangle.setOnClickListener(this);
        mBtnTrapezium.setOnClickListener(this);
        mBtnSquare.setOnClickListener(this);
        mBtnTriangle.setOnClickListener(this);
        mBtnNumbers.setOnClickListener(this);
        mIbAnimals.setOnClickListener(this);


    }

    /**
     * Each entry pairs a drawable with its raw sound. The call listener reads them back through
     * getDrawableResource, and the tap through getSoundResource.
     */
    private void initShapes() {

        shapes.add(new Animals(R.drawable.circle, R.raw.circle));
        shapes.add(new Animals(R.drawable.triangle, R.raw.triangle));
        shapes.add(new Animals(R.drawable.square, R.raw.square));
        shapes.add(new Animals(R.drawable.rectangle, R.raw.rectangle));
        shapes.add(new Animals(R.drawable.mo3ayan, R.raw.mo3ayan));
        shapes.add(new Animals(R.drawable.heart, R.raw.heart));
        shapes.add(new Animals(R.drawable.khomasi, R.raw.khomasi));
        shapes.add(new Animals(R.drawable.sodasi, R.raw.sodasi));
        shapes.add(new Animals(R.drawable.oval, R.raw.oval));


    }

    private void callPhone() {

        // Each press runs the whole sequence again and posts a new pair of runnables, without
        // removing ones still pending from an earlier press.
        mBtnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                randPosition = new Random().nextInt(shapes.size());

                // When selectedShape is -1, no controller is set, so the view keeps whatever image
                // an earlier call gave it.
                if (selectedShape != -1) {
                    // The Fresco controller loads from a Uri, so getUriToResource turns the
                    // drawable id into one.
                    Uri uri = AppHelpers.getUriToResource(shapes.get(selectedShape).getDrawableResource());

                    // Create the drawee controller
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            // Provide the uri
                            .setUri(uri)
                                    // Enable automatic playing of animations
                            .setAutoPlayAnimations(true)
                                    // Build the controller
                            .build();

                    // Assign to the Drawee in the layout
                    mSdvGif.setController(controller);
                }

                // These run at once on the press: shake the root layout, vibrate, ring and
                // crossfade from keypad to image.
                AppHelpers.vibrateAnimation(mRlPhoneRoot);
                AppHelpers.vibrate(mContext);
                AppHelpers.playSoundResource(mContext, R.raw.phone_ring);
                AnimationHelper.fadeOut(mKeyPad);
                AnimationHelper.fadeIn(mSdvGif);
                mSdvGif.setVisibility(View.VISIBLE);
                mKeyPad.setVisibility(View.GONE);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Runs the image listener from initView, which plays the selected shape's
                        // sound and an animation.
                        mSdvGif.performClick();

                    }
                }, 1000);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the swap made at 0 ms and brings back the keypad.
                        mKeyPad.setVisibility(View.VISIBLE);
                        AnimationHelper.fadeOut(mSdvGif);
                        AnimationHelper.fadeIn(mKeyPad);
                        mSdvGif.setVisibility(View.GONE);
                    }
                }, 8000);

            }
        });
    }

    /**
     * Looks up the views and wires only the image tap. The shape and navigation buttons get their
     * listeners later, in initListeners.
     */
    private void initView(View view) {
        mSdvGif = view.findViewById(R.id.sdvGif);
        mRvNumberDisplay = view.findViewById(R.id.rvNumberDisplay);
        mIvAnimal = view.findViewById(R.id.ivAnimal);


        mBtnCircle = view.findViewById(R.id.btnCircle);
        mBtnTriangle = view.findViewById(R.id.btnTriangle);
        mBtnSquare = view.findViewById(R.id.btnSquare);
        mBtnRectangle = view.findViewById(R.id.btnRectangle);
        mBtnRhombus = view.findViewById(R.id.btnRhombus);
        mBtnTrapezium = view.findViewById(R.id.btnTrapezium);
        mBtnPentagon = view.findViewById(R.id.btnPentagon);
        mBtnHexagon = view.findViewById(R.id.btnHexagon);
        mBtnOval = view.findViewById(R.id.btnOval);
        mBtnNumbers = view.findViewById(R.id.btnNumbers);

        mBtnCall = view.findViewById(R.id.btnCall);
        mKeyPad = view.findViewById(R.id.keyPad);
        mRlPhoneRoot = view.findViewById(R.id.rlPhoneRoot);
        mIbAnimals = view.findViewById(R.id.ibAnimals);


        mSdvGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] animations = {1, 2, 3};

                // nextInt(3) returns 0, 1 or 2, so each animation has equal odds. For example, 0
                // selects animations[0] = 1, which is rubberBand.
                switch (animations[new Random().nextInt(animations.length)]) {

                    case 1:
                        AnimationHelper.rubberBand(mSdvGif);

                        break;
                    case 2:
                        AnimationHelper.rotateRight(mSdvGif);

                        break;
                    case 3:
                        AnimationHelper.rotateLeft(mSdvGif);

                        break;
                }


                // Plays the selected shape's sound. A stored sound id of 0 counts as no sound and
                // is skipped.
                if (selectedShape != -1) {
                    if (shapes.get(selectedShape).getSoundResource() != 0)
                        AppHelpers.playSoundResource(mContext, shapes.get(selectedShape).getSoundResource());
                }


                // getActivity is null when the fragment is not attached, and fireWorks needs the
                // Activity.
                if (getActivity() != null)
                    AnimationHelper.fireWorks(getActivity(), view);
            }
        });
        // Called last, so the banner starts loading during onCreateView.
        loadAds(view);
    }

    private void loadAds(View view) {

        AdView adView = view.findViewById(R.id.adView);
        // Only a banner here. This fragment builds no interstitial.
        adView.loadAd(AdHelper.getAdsRequest());

    }

    /**
     * A shape button sets selectedShape to its position in shapes. For example, btnRhombus sets
     * 4, which is mo3ayan with R.raw.mo3ayan. The shared block at the end then plays that entry's
     * sound.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnCircle:
                // Each shape case adds the shape to the row, shows it in mIvAnimal, stores it in
                // gifResource and records its index in shapes.
                keyInputAdapter.addItem(R.drawable.circle);
                mIvAnimal.setImageResource(R.drawable.circle);
                gifResource = R.drawable.circle;
                selectedShape = 0;
                break;
            case R.id.btnTriangle:
                keyInputAdapter.addItem(R.drawable.triangle);
                mIvAnimal.setImageResource(R.drawable.triangle);
                gifResource = R.drawable.triangle;
                selectedShape = 1;
                break;
            case R.id.btnSquare:
                keyInputAdapter.addItem(R.drawable.square);
                mIvAnimal.setImageResource(R.drawable.square);
                gifResource = R.drawable.square;
                selectedShape = 2;
                break;
            case R.id.btnRectangle:
                keyInputAdapter.addItem(R.drawable.rectangle);
                mIvAnimal.setImageResource(R.drawable.rectangle);
                gifResource = R.drawable.rectangle;
                selectedShape = 3;
                break;
            case R.id.btnRhombus:
                keyInputAdapter.addItem(R.drawable.mo3ayan);
                mIvAnimal.setImageResource(R.drawable.mo3ayan);
                gifResource = R.drawable.mo3ayan;
                selectedShape = 4;
                break;
            case R.id.btnTrapezium:
                keyInputAdapter.addItem(R.drawable.heart);
                mIvAnimal.setImageResource(R.drawable.heart);
                gifResource = R.drawable.heart;
                selectedShape = 5;
                break;
            case R.id.btnPentagon:
                keyInputAdapter.addItem(R.drawable.khomasi);
                mIvAnimal.setImageResource(R.drawable.khomasi);
                gifResource = R.drawable.khomasi;
                selectedShape = 6;
                break;
            case R.id.btnHexagon:
                keyInputAdapter.addItem(R.drawable.sodasi);
                mIvAnimal.setImageResource(R.drawable.sodasi);
                gifResource = R.drawable.sodasi;
                selectedShape = 7;
                break;
            case R.id.btnOval:
                keyInputAdapter.addItem(R.drawable.oval);
                mIvAnimal.setImageResource(R.drawable.oval);
                gifResource = R.drawable.oval;
                selectedShape = 8;
                break;
            case R.id.ibAnimals:
                // Setting -1 before the swap makes the sound block after the switch skip, so no
                // shape sound plays while navigating.
                selectedShape = -1;
                if (getActivity() != null){

                    ((MainPagerActivity)getActivity()).replaceFragmentWithAnimation(new AnimalsFragment(), AnimalsFragment.class.getName(),
                            R.anim.animation_enter,
                            R.anim.animation_leave
                    );
                }


                break;
            case R.id.btnNumbers:
                selectedShape = -1;
                if (getActivity() != null){
                    ((MainPagerActivity)getActivity()).replaceFragmentWithAnimation(new NumbersFragment(), NumbersFragment.class.getName(),
                            R.anim.slide_left,
                            R.anim.slide_right
                    );
                }

                break;
        }

        // Reached for every press once the switch has set selectedShape. A value of -1 or a stored
        // sound id of 0 skips playback.
        if (selectedShape != -1) {
            if (shapes.get(selectedShape).getSoundResource() != 0)
                AppHelpers.playSoundResource(mContext, shapes.get(selectedShape).getSoundResource());
        }
    }
}
