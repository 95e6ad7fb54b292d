// Stand-in for the chart library (a line chart): makes the chart's view.
package org.a;

import android.content.Context;

public class a_2 {

    public static b_2 a(Context context, org.a.b.c dataset, org.a.c.d renderer) {
        return new b_2(context, dataset, renderer);
    }
}
