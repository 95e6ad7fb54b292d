// Stand-in for the bottom tab bar library: a row of the items declared inside it in the layout;
// a tap on an item asks the listener, and the selected item shows in another colour.
package com.wakehao.bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomNavigationBar extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        /** An item was tapped; returning true selects it. */
        boolean onNavigationItemSelected(BottomNavigationItem item, int position);

        /** The selected item was tapped again. */
        void b(BottomNavigationItem item, int position);
    }

    private OnNavigationItemSelectedListener listener;
    private int selected;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener == null) return;
                    if (position == selected) {
                        listener.b((BottomNavigationItem) view, position);
                    } else if (listener.onNavigationItemSelected((BottomNavigationItem) view, position)) {
                        setItemSelected(position, true);
                    }
                }
            });
        }
        setItemSelected(0, false);
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Marks the item at position selected, without calling the listener. */
    public void setItemSelected(int position, boolean anim) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((BottomNavigationItem) getChildAt(i)).setTextColor(i == position ? Color.parseColor("#fa6699") : Color.LTGRAY);
        }
    }
}
