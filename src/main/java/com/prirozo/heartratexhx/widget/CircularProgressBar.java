/*
 * Draws a progress ring. Each setter stores its value and calls invalidate, and onDraw paints a
 * faint full ring, then an arc in the primary colour that starts at twelve o'clock and runs
 * clockwise over progress / max of the circle.
 */
package com.prirozo.heartratexhx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc over it that shows progress / max in the primary colour.
 */
public class CircularProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;
    private float circleWidth = 10f;
    private int primaryColor = Color.RED;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke style makes the oval and the arc outlines rather than filled shapes.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setCircleWidth(float circleWidth) {
        this.circleWidth = circleWidth;
        invalidate();
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = circleWidth / 2;
        // Insetting by half the stroke keeps the line inside the view instead of clipped at its
        // edges.
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStrokeWidth(circleWidth);
        paint.setColor(Color.argb(60, 255, 255, 255));
        canvas.drawOval(bounds, paint);
        paint.setColor(primaryColor);
        // A start angle of -90 is the top. For progress 25 of max 100, the sweep is 360 * 25 / 100
        // = 90 degrees.
        canvas.drawArc(bounds, -90, 360f * progress / max, false, paint);
    }
}
