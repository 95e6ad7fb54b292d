// Stand-in for the chart library (a line chart): the chart's settings. The looks of the series and the axis
// ranges are used in drawing; titles, labels, colours of the axes, margins and the like are taken
// and not drawn. Settings whose calls don't show which they are keep their compiled names.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;

public class XYMultipleSeriesRenderer {

    public final ArrayList<XYSeriesRenderer> looks = new ArrayList<>();
    public double xMin, xMax = 1, yMin, yMax = 1;

    public void addSeriesRenderer(XYSeriesRenderer look) {
        looks.add(look);
    }

    public void setXAxisMin(double xMin) {
        this.xMin = xMin;
    }

    public void setXAxisMax(double xMax) {
        this.xMax = xMax;
    }

    public void setYAxisMin(double yMin) {
        this.yMin = yMin;
    }

    public void setYAxisMax(double yMax) {
        this.yMax = yMax;
    }

    /**
     * No-ops in this stub; achartengine draws the titles, axes, labels and margins these set.
     */
    public void setChartTitle(String title) {}
    public void setXTitle(String title) {}
    public void setYTitle(String title) {}
    public void setAxesColor(int color) {}
    public void setLabelsColor(int color) {}
    public void setMargins(int[] margins) {}
    public void r(int color) {}
    public void s(int color) {}
    public void o(int size) {}
    public void q(int size) {}
    public void a(float size) {}
    public void c(float size) {}
    public void d(float size) {}
    public void a(boolean show) {}
    public void d(boolean show) {}
    public void e(boolean show) {}
    public void a(boolean x, boolean y) {}
    public void a(Paint.Align align) {}
}
