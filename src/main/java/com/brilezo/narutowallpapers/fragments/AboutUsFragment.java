/*
 * Shows the about screen by handing the activity context to About_content.createMaterialAboutList
 * and returning the list it builds to MaterialAboutFragment.
 */
package com.brilezo.narutowallpapers.fragments;

import android.content.Context;

import com.danielstone.materialaboutlibrary.MaterialAboutFragment;
import com.danielstone.materialaboutlibrary.model.MaterialAboutList;
import com.brilezo.narutowallpapers.about.About_content;

/**
 * About Us Fragment to display about information
 */
public class AboutUsFragment extends MaterialAboutFragment {

    @Override
    protected MaterialAboutList getMaterialAboutList(final Context activityContext) {
        // The library calls this and renders whatever list comes back.
        return About_content.createMaterialAboutList(activityContext);
    }

}
