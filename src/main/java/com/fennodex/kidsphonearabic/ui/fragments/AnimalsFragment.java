/*
 * Runs the animal phone screen: animal buttons set the selected animal, show its picture, add a
 * thumbnail to the number strip and play its sound, while the call button hides the key pad, shows
 * the animal's animated image, rings, and brings the pad back later. Setup runs in order:
 * onCreateView finds the views and loads the banner, then onActivityCreated wires listeners, fills
 * the animal list and attaches the adapter. The selected animal is shared as an index into that
 * list, with -1 meaning none; a Handler holds the delayed steps of a call and is cleared when the
 * view is destroyed.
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

public class AnimalsFragment extends Fragment implements View.OnClickListener {


    private KeyInputAdapter keyInputAdapter;

    private Context mContext;
    /**
     * Created with the fragment on the thread that builds it; it runs the 1 s and 8 s steps of a
     * call.
     */
    private final Handler mHandler = new Handler();
    ImageButton btnElephant;
    ImageButton btnCow;
    ImageButton btnLion;
    ImageButton btnSheep;
    ImageButton btnRooster;
    ImageButton btnCat;
    ImageButton btnBee;
    ImageButton btnDog;
    ImageButton btnCheck;
    ImageButton btnNumbers;
    ImageButton btnCall;
    private SimpleDraweeView sdvGif;
    LinearLayout keyPad;
    RelativeLayout rlPhoneRoot;
    ImageButton ibShapes;
    ImageView ivAnimal;
    private RecyclerView rvNumberDisplay;

    /**
     * Order matters: the index held in selectedAnimal picks entries here, from cat at 0 through
     * duck at 8.
     */
    ArrayList<Animals> animals = new ArrayList<>();

    int randPosition = 0;
    int gifResource = R.drawable.elephant_gif;
    /**
     * Index into animals, starting at 4, the elephant, so a call before any button press shows and
     * sounds the elephant; -1 means a navigation button was pressed and no animal is selected.
     */
    int selectedAnimal = 4;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the first context it is given; later attaches do not replace it.
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_animals, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending call steps so they cannot run against views of a destroyed layout.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the view fields used here are already set; animals must be
        // filled before any click, since the click handlers index that list.
        initListeners();
        initAnimals();
        // A horizontal layout makes the strip scroll sideways.
        rvNumberDisplay.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        keyInputAdapter = new KeyInputAdapter();
        rvNumberDisplay.setAdapter(keyInputAdapter);
        // Only registers the call button's listener; nothing rings until it is tapped.
        callPhone();
    }

    /**
     * Initialize click listeners
     */
    private void initListeners() {
        btnElephant.setOnClickListener(this);
        btnCow.setOnClickListener(this);
        btnLion.setOnClickListener(this);
        btnSheep.setOnClickListener(this);
        btnRooster.setOnClickListener(this);
        btnCat.setOnClickListener(this);
        btnBee.setOnClickListener(this);
        btnDog.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        btnNumbers.setOnClickListener(this);
        ibShapes.setOnClickListener(this);
    }

    /**
     * Initialize Animals with (image resource and sound resource)
     */
    private void initAnimals() {
        // The order of these adds defines the indices used by onClick and the call button, so
        // inserting or reordering entries shifts every mapping.
        animals.add(new Animals(R.drawable.cat_gif, R.raw.cat));
        animals.add(new Animals(R.drawable.cow_gif, R.raw.cow));
        animals.add(new Animals(R.drawable.chicken_gif, R.raw.rooster_noise));
        animals.add(new Animals(R.drawable.dog_gif, R.raw.dog));
        animals.add(new Animals(R.drawable.elephant_gif, R.raw.elephant_noise));
        animals.add(new Animals(R.drawable.lion_gif, R.raw.lion));
        animals.add(new Animals(R.drawable.bee_gif, R.raw.bee));
        animals.add(new Animals(R.drawable.sheep_gif, R.raw.bleating_sheep));
        animals.add(new Animals(R.drawable.duck_gif, R.raw.duck_quacking_sound));
    }

    /**
     * Sets up the call button: shows the selected animal's gif,
     * rings, and restores the key pad after a delay
     */

    private void callPhone() {
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                randPosition = new Random().nextInt(animals.size());
                // With no animal selected the controller is left alone, so the image from the
                // previous call is shown again.
                if (selectedAnimal != -1) {
                    Uri uri = AppHelpers.getUriToResource(animals.get(selectedAnimal).getDrawableResource());
                    // Fresco loads the animated drawable from its resource URI and, with autoplay,
                    // starts it once loaded.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setAutoPlayAnimations(true)
                            .build();
                    sdvGif.setController(controller);
                }
                AppHelpers.vibrateAnimation(rlPhoneRoot);
                AppHelpers.vibrate(mContext);
                AppHelpers.playSoundResource(mContext, R.raw.phone_ring);
                // Fades change only alpha; the visibility lines below do the actual swap between
                // pad and image.
                AnimationHelper.fadeOut(keyPad);
                AnimationHelper.fadeIn(sdvGif);
                sdvGif.setVisibility(View.VISIBLE);
                keyPad.setVisibility(View.GONE);
                // After 1 s, simulates a tap on the image, which runs its random animation, the
                // animal's sound and the star burst.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sdvGif.performClick();
                    }
                }, 1000);

                // After 8 s restores the pad; a second call within that time posts another pair,
                // so the earlier restore still fires on its own schedule.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        keyPad.setVisibility(View.VISIBLE);
                        AnimationHelper.fadeOut(sdvGif);
                        AnimationHelper.fadeIn(keyPad);
                        sdvGif.setVisibility(View.GONE);
                    }
                }, 8000);

            }
        });
    }

    /**
     * Initialize Views and ads
     *
     * @param view root view of the fragment layout
     */

    private void initView(View view) {
        btnElephant = view.findViewById(R.id.btnElephant);
        btnCow = view.findViewById(R.id.btnCow);
        btnLion = view.findViewById(R.id.btnLion);
        btnSheep = view.findViewById(R.id.btnSheep);
        btnRooster = view.findViewById(R.id.btnRooster);
        btnCat = view.findViewById(R.id.btnCat);
        btnBee = view.findViewById(R.id.btnBee);
        btnDog = view.findViewById(R.id.btnDog);
        btnCheck = view.findViewById(R.id.btnCheck);
        btnNumbers = view.findViewById(R.id.btnNumbers);
        sdvGif = view.findViewById(R.id.sdvGif);
        keyPad = view.findViewById(R.id.keyPad);
        ivAnimal = view.findViewById(R.id.ivAnimal);
        ibShapes = view.findViewById(R.id.ibShapes);
        rlPhoneRoot = view.findViewById(R.id.rlPhoneRoot);
        btnCall = view.findViewById(R.id.btnCall);
        rvNumberDisplay = view.findViewById(R.id.rvNumberDisplay);
        // Tapping the image, by hand or through the call sequence, picks one of three animations
        // at random, plays the selected animal's sound and bursts stars from the image.
        sdvGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nextInt(3) returns 0 to 2, so 1, 2 and 3 are equally likely.
                int[] animations = {1, 2, 3};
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
                if (selectedAnimal != -1 && animals.get(selectedAnimal).getSoundResource() != 0) {
                    AppHelpers.playSoundResource(getActivity(), animals.get(selectedAnimal).getSoundResource());
                }
                // fireWorks needs the hosting activity, so it is skipped when the fragment is
                // detached.
                if (getActivity() != null){
                    AnimationHelper.fireWorks(getActivity(),view);
                }

            }

        });
        // Loads the banner as soon as the layout is inflated, so the layout must contain adView.
        loadAds(view);

    }

    /**
     * Called when any button is clicked except CALL button
     *
     * @param view to check clicked view by id
     */
    @Override
    public void onClick(View view) {

        // Each animal button adds its small image to the strip, shows it large and sets
        // selectedAnimal to its index in animals; btnCheck picks the duck.
        switch (view.getId()) {

            case R.id.btnElephant:
                keyInputAdapter.addItem(R.drawable.elephant);
                ivAnimal.setImageResource(R.drawable.elephant);
                gifResource = R.drawable.elephant_gif;
                selectedAnimal = 4;
                break;
            case R.id.btnCow:
                keyInputAdapter.addItem(R.drawable.cow);
                ivAnimal.setImageResource(R.drawable.cow);
                gifResource = R.drawable.cow_gif;
                selectedAnimal = 1;
                break;
            case R.id.btnLion:
                keyInputAdapter.addItem(R.drawable.lion);
                ivAnimal.setImageResource(R.drawable.lion);
                gifResource = R.drawable.lion_gif;
                selectedAnimal = 5;
                break;
            case R.id.btnSheep:
                keyInputAdapter.addItem(R.drawable.sheep);
                ivAnimal.setImageResource(R.drawable.sheep);
                gifResource = R.drawable.sheep_gif;
                selectedAnimal = 7;
                break;
            case R.id.btnRooster:
                keyInputAdapter.addItem(R.drawable.chicken);
                ivAnimal.setImageResource(R.drawable.chicken);
                gifResource = R.drawable.chicken_gif;
                selectedAnimal = 2;
                break;
            case R.id.btnCat:
                keyInputAdapter.addItem(R.drawable.cat);
                ivAnimal.setImageResource(R.drawable.cat);
                gifResource = R.drawable.cat_gif;
                selectedAnimal = 0;
                break;
            case R.id.btnBee:
                keyInputAdapter.addItem(R.drawable.bee);
                ivAnimal.setImageResource(R.drawable.bee);
                gifResource = R.drawable.bee_gif;
                selectedAnimal = 6;
                break;
            case R.id.btnDog:
                keyInputAdapter.addItem(R.drawable.dog);
                ivAnimal.setImageResource(R.drawable.dog);
                gifResource = R.drawable.dog_gif;
                selectedAnimal = 3;
                break;
            case R.id.btnCheck:
                keyInputAdapter.addItem(R.drawable.duck);
                ivAnimal.setImageResource(R.drawable.duck);
                gifResource = R.drawable.duck_gif;
                selectedAnimal = 8;
                break;
            case R.id.btnNumbers:
                // Setting -1 before navigating skips the sound at the end; the host must be
                // MainPagerActivity or the cast throws.
                selectedAnimal = -1;
                if (getActivity() != null) {
                    ((MainPagerActivity) getActivity()).replaceFragmentWithAnimation(new NumbersFragment(), NumbersFragment.class.getName(),
                            R.anim.animation_enter, R.anim.animation_leave);
                }
                break;
            case R.id.ibShapes:
                selectedAnimal = -1;
                if (getActivity() != null) {
                    ((MainPagerActivity) getActivity()).replaceFragmentWithAnimation(new ShapesFragment(), ShapesFragment.class.getName(),
                            R.anim.slide_left, R.anim.slide_right);
                }
                break;
        }
        // Reached after every case; -1 from the navigation buttons or a sound id of 0 skips
        // playback.
        if (selectedAnimal != -1 && animals.get(selectedAnimal).getSoundResource() != 0) {
            AppHelpers.playSoundResource(getActivity(), animals.get(selectedAnimal).getSoundResource());
        }

    }

    /**
     * Requests a banner with the child-directed request built by AdHelper.
     */
    private void loadAds(View view) {
        AdView advertiseBanner = view.findViewById(R.id.adView);
        advertiseBanner.loadAd(AdHelper.getAdsRequest());
    }
}
