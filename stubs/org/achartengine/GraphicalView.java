// Stand-in for the chart library (a line chart): the chart's view. Each series of the dataset is drawn as a
// line in its look's colour and width, x scaled from [x min, x max] and y from [y min, y max].
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        for (int s = 0; s < dataset.series.size() && s < renderer.looks.size(); s++) {
            XYSeries series = dataset.series.get(s);
            paint.setColor(renderer.looks.get(s).color);
            paint.setStrokeWidth(renderer.looks.get(s).lineWidth);
            path.reset();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) ((series.getX(i) - renderer.xMin) / (renderer.xMax - renderer.xMin) * w);
                float y = (float) (h - (series.getY(i) - renderer.yMin) / (renderer.yMax - renderer.yMin) * h);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            // Only lines are drawn here; achartengine also draws axes, labels and point styles.
            canvas.drawPath(path, paint);
        }
    }
}
