// Stand-in for the chart library (a line chart): the dataset, the series that the chart draws.
package org.achartengine.model;

import java.util.ArrayList;

public class XYMultipleSeriesDataset {

    public final ArrayList<XYSeries> series = new ArrayList<>();

    public void addSeries(XYSeries s) {
        series.add(s);
    }

    public void removeSeries(XYSeries s) {
        series.remove(s);
    }
}
