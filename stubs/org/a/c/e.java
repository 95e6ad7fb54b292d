// Stand-in for the chart library (a line chart): the look of one series.
package org.a.c;

import android.graphics.Color;

public class e {

    public int color = Color.BLUE;
    public float lineWidth = 1f;

    public void a(int color) {
        this.color = color;
    }

    public void a(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
