// Stand-in for the bottom tab bar library: one item of BottomNavigationBar, its label as text.
package com.wakehao.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BottomNavigationItem extends TextView {

    public BottomNavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
