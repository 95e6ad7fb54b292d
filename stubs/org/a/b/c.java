// Stand-in for the chart library (a line chart): the dataset, the series that the chart draws.
package org.a.b;

import java.util.ArrayList;

public class c {

    public final ArrayList<d> series = new ArrayList<>();

    public void a(d s) {
        series.add(s);
    }

    public void b(d s) {
        series.remove(s);
    }
}
