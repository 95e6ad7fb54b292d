/*
 * Shows a fixed info page, inflated from its layout, with no data bound and no state kept.
 */
package com.prirozo.heartratexhx;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.liubowang.heartrate.R;

/**
 * The info tab: a page about reading the result.
 */
public class InfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        return inflater.inflate(R.layout.fragment_info, container, false);
    }
}
