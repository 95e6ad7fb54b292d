// Stand-in for the chart library (a line chart): the point style of a series.
package org.a.a;

public enum d {
    CIRCLE
}
