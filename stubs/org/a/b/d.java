// Stand-in for the chart library (a line chart): one series, its points in the order they are added.
package org.a.b;

import java.util.ArrayList;

public class d {

    private final ArrayList<double[]> points = new ArrayList<>();

    public d(String title) {
    }

    /** The number of points. */
    public int d() {
        return points.size();
    }

    /** x of point i. */
    public double a(int i) {
        return points.get(i)[0];
    }

    /** y of point i. */
    public double b(int i) {
        return points.get(i)[1];
    }

    /** Removes every point. */
    public void c() {
        points.clear();
    }

    /** Adds a point. */
    public void a(double x, double y) {
        points.add(new double[]{x, y});
    }
}
