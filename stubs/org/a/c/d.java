// Stand-in for the chart library (a line chart): the chart's settings. The looks of the series and the axis
// ranges are used in drawing; titles, labels, colours of the axes, margins and the like are taken
// and not drawn.
package org.a.c;

import android.graphics.Paint;

import java.util.ArrayList;

public class d {

    public final ArrayList<e> looks = new ArrayList<>();
    public double xMin, xMax = 1, yMin, yMax = 1;

    public void a(e look) {
        looks.add(look);
    }

    public void a(double xMin) {
        this.xMin = xMin;
    }

    public void b(double xMax) {
        this.xMax = xMax;
    }

    public void c(double yMin) {
        this.yMin = yMin;
    }

    public void d(double yMax) {
        this.yMax = yMax;
    }

    public void a(String title) {}
    public void b(String title) {}
    public void c(String title) {}
    public void b(int color) {}
    public void c(int color) {}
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
    public void a(int[] margins) {}
    public void a(Paint.Align align) {}
}
