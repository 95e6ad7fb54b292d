// Stand-in for the chart library (a line chart): the point style of a series.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
