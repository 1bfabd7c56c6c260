/*
 * Builds one intro page as a single ImageView that fills its parent and centre-crops a drawable
 * resource; factories store the resource id with imageArguments, and onCreateView reads it back.
 */
package com.draleren.expressnews.introguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * One page of the intro guide: a full-screen picture.
 */
public class IntroFragment extends Fragment {
    /**
     * Key shared with IntroEnterFragment, which stores its picture the same way.
     */
    protected static final String ARG_IMAGE_RES = "image_res";

    public static IntroFragment newInstance(int imageRes) {
        IntroFragment fragment = new IntroFragment();
        fragment.setArguments(imageArguments(imageRes));
        return fragment;
    }

    /**
     * Used by both this class's and IntroEnterFragment's factory, so the two always write the id
     * under the same key.
     */
    static Bundle imageArguments(int imageRes) {
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES, imageRes);
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Missing arguments give 0, and 0 is never a valid resource id, so the page then shows an
        // empty ImageView instead of failing.
        int res = getArguments() != null ? getArguments().getInt(ARG_IMAGE_RES) : 0;
        if (res != 0) {
            image.setImageResource(res);
        }
        return image;
    }
}
