package com.prirozo.heartratexhx;

import android.app.Activity;
import android.os.Bundle;

import com.liubowang.heartrate.R;

/**
 * Shows how to hold the finger over the camera while measuring.
 */
public class TipActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's root must be a TextView holding tip_text, which MainActivityTest checks.
        setContentView(R.layout.activity_tip);
    }
}
