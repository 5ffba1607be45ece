/*
 * Builds intro slides as fragments that each show one layout. newInstance stores the layout
 * resource id in the arguments bundle, onCreate reads it back into layoutResId, and onCreateView
 * inflates that layout. Because the id travels in the arguments, it is restored when the system
 * recreates the fragment.
 */
package de.torrorex.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class AppIntroSampleSlider extends Fragment {

    public int layoutResId;

    public static AppIntroSampleSlider newInstance(int layoutResId) {
        AppIntroSampleSlider sampleSlide = new AppIntroSampleSlider();
        Bundle bundleArgs = new Bundle();
        bundleArgs.putInt("layoutResId", layoutResId);
        sampleSlide.setArguments(bundleArgs);
        return sampleSlide;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments lack the key, layoutResId keeps its default of 0, and that 0 is then
        // passed to inflate.
        if ((getArguments() != null) && (getArguments().containsKey("layoutResId"))) {
            layoutResId = getArguments().getInt("layoutResId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(layoutResId, container, false);
    }

}
