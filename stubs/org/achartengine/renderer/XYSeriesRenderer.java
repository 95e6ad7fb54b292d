// Stand-in for the chart library (a line chart): the look of one series.
package org.achartengine.renderer;

import android.graphics.Color;

public class XYSeriesRenderer {

    public int color = Color.BLUE;
    public float lineWidth = 1f;

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
