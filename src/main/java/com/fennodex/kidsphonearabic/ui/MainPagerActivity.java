/*
 * Hosts the app's screens in one container and swaps fragments through
 * replaceFragmentWithAnimation, adding each swap to the back stack, starting with NumbersFragment.
 */
package com.fennodex.kidsphonearabic.ui;

import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.AnimatorRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.fennodex.kidsphonearabic.R;
import com.fennodex.kidsphonearabic.ui.fragments.NumbersFragment;

public class MainPagerActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pager);
        // Only on first creation; after recreation the fragment manager restores the shown
        // fragment, and adding again would stack a duplicate.
        if (savedInstanceState == null)
            replaceFragmentWithAnimation(new NumbersFragment(), NumbersFragment.class.getName(),
                    0, 0);
    }


    public void replaceFragmentWithAnimation(Fragment newFragment, String tag,
                                             @AnimRes @AnimatorRes int enterAnimation, @AnimRes @AnimatorRes int exitAnimation) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 0 means no animation, and both ids must be non-zero, so the first screen appears without
        // one.
        if (enterAnimation != 0 && exitAnimation != 0) {
            ft.setCustomAnimations(enterAnimation, exitAnimation);
        }
        ft.replace(R.id.fragment_container, newFragment);
        ft.addToBackStack(tag);
        ft.commit();

    }

    @Override
    public void onBackPressed() {

        // Every swap is on the back stack, the first included, so a count of 1 means only the
        // starting screen remains; finishing here keeps back from popping it and leaving the
        // container empty.
        if (getSupportFragmentManager().getBackStackEntryCount()==1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
