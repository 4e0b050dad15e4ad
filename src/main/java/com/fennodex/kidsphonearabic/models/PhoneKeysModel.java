/*
 * Mutable holder for two int values, a button drawable and a display image; both start at 0 until
 * set, and nothing here checks them.
 */
package com.fennodex.kidsphonearabic.models;

public class PhoneKeysModel {

    private int buttonsImagesDrawable;
    private int displayImages;

    public int getButtonsImagesDrawable() {
        return buttonsImagesDrawable;
    }

    public void setButtonsImagesDrawable(int buttonsImagesDrawable) {
        this.buttonsImagesDrawable = buttonsImagesDrawable;
    }

    public int getDisplayImages() {
        return displayImages;
    }

    public void setDisplayImages(int displayImages) {
        this.displayImages = displayImages;
    }
}
