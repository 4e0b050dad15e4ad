/*
 * Pairs one animal's drawable with its raw sound resource; the fragment keeps these in a list and
 * reaches them by fixed index.
 */
package com.fennodex.kidsphonearabic.models;

import android.support.annotation.DrawableRes;
import android.support.annotation.RawRes;

public class Animals {

    /**
     * Both fields hold Android resource ids; the fragment treats a sound id of 0 as no sound and
     * skips playback.
     */
    @DrawableRes
    private int drawableResource;
    @RawRes
    private int soundResource;

    public Animals(int drawableResource, int soundResource) {
        this.drawableResource = drawableResource;
        this.soundResource = soundResource;
    }

    public int getDrawableResource() {
        return drawableResource;
    }

    public void setDrawableResource(int drawableResource) {
        this.drawableResource = drawableResource;
    }

    public int getSoundResource() {
        return soundResource;
    }

    public void setSoundResource(int soundResource) {
        this.soundResource = soundResource;
    }
}
