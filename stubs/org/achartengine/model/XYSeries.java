// Stand-in for the chart library (a line chart): one series, its points in the order they are added.
package org.achartengine.model;

import java.util.ArrayList;

public class XYSeries {

    private final ArrayList<double[]> points = new ArrayList<>();

    /**
     * Title ignored here; achartengine keeps it for getTitle().
     */
    public XYSeries(String title) {
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int i) {
        return points.get(i)[0];
    }

    public double getY(int i) {
        return points.get(i)[1];
    }

    /** Removes every point. */
    public void clear() {
        points.clear();
    }

    public void add(double x, double y) {
        points.add(new double[]{x, y});
    }
}
