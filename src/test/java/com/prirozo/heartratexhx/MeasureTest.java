/*
 * Robolectric tests that measure through MainActivity. measure presses start, then feeds the
 * shadow camera 320 frames 50 ms apart, idling the main looper 50 ms after each so the activity's
 * timed work runs. The tests then read the result dialog, toasts, chart data and history list, and
 * check HeartRateCalculator's red average directly.
 */
package com.prirozo.heartratexhx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.liubowang.heartrate.R;

import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** Measures through MainActivity, the camera fed with NV21 frames whose red follows a pulse. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.prirozo.heartratexhx")
public class MeasureTest {

    private static final int WIDTH = 640, HEIGHT = 480;
    /**
     * Frames are cached by their red value, 0 to 255; each is built on first use and shared by
     * every test.
     */
    private static final byte[][] FRAMES = new byte[256][];

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Ends the activity, and with it the timer that refreshes its chart. */
    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    @Test
    public void pulseOf75GivesResultDialog() {
        measure(220);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int average = number(dialog, R.id.heartRate_text);
        // The average must lie within 10 of the 75 beats a minute fed in.
        assertEquals(75, average, 10);
        assertTrue(number(dialog, R.id.gao_xml) >= average && average >= number(dialog, R.id.di_xml));
        XYSeries pulse = ReflectionHelpers.getField(activity, "mChartData");
        boolean curve = false;
        // A point whose y isn't 10 shows the series holds more than a flat line at 10.
        for (int i = 0; i < pulse.getItemCount(); i++) curve |= pulse.getY(i) != 10;
        assertTrue("the chart drew the pulse curve", curve);
        dialog.findViewById(R.id.back).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void weakSignalGivesFarAndNoDataToasts() {
        // A baseline of 150 gives no result dialog, only the far and no-data toasts.
        measure(150);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.far)));
        assertEquals(activity.getString(R.string.nodata), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedResultsListInHistoryAndLast() {
        measure(220);
        String first = save();
        assertEquals(1, history().getCount());
        assertTrue(history().getItemAtPosition(0).toString().contains(first));
        ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(0).performClick();
        // The earlier tap back to tab 0 re-enables start for this second measurement.
        measure(220);
        String second = save();
        assertEquals(2, history().getCount());
        assertTrue(history().getItemAtPosition(1).toString().contains(second));

        controller.pause().stop().destroy();
        // A fresh activity is built, and its history tab must still list both saves.
        launch();
        ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, history().getCount());
        // The relaunched activity previews to its own surface, not the destroyed one's.
        activity.findViewById(R.id.start).performClick();
        Camera camera = ReflectionHelpers.getStaticField(MainActivity.class, "camera");
        assertSame(((SurfaceView) activity.findViewById(R.id.id_preview)).getHolder(),
                shadowOf(camera).getPreviewDisplay());
    }

    @Test
    public void calculateAveragesRedOfNv21Frame() {
        byte[] grey = new byte[12];
        Arrays.fill(grey, (byte) 128);
        // Every byte is 128, so Y is 128 and V - 128 is 0, which makes red 128.
        assertEquals(128, HeartRateCalculator.calculate(grey, 2, 4));
        // 2 rows of 4 pixels: the left half pure red (Y 76, V 255, U 85), the right half grey.
        byte[] half = {76, 76, (byte) 128, (byte) 128, 76, 76, (byte) 128, (byte) 128,
                (byte) 255, 85, (byte) 128, (byte) 128};
        // The left columns read V 255 at index 8: v is 127, 1436 * 127 >> 10 is 178, and red is 76
        // + 178 = 254. The right columns read V 128 at index 10, so red is 128. Both rows share
        // that chroma row, giving (4 * 254 + 4 * 128) / 8 = 191.
        assertEquals((254 + 128) / 2, HeartRateCalculator.calculate(half, 2, 4));
    }

    /** Presses start and feeds 20 frames a second, red waving 75 times a minute about brightness. */
    private void measure(int brightness) {
        activity.findViewById(R.id.start).performClick();
        Camera camera = ReflectionHelpers.getStaticField(MainActivity.class, "camera");
        for (int ms = 0; ms < 16000; ms += 50) {
            // 1.25 cycles a second is 75 a minute, and the red swings 10 either side of
            // brightness.
            int red = (int) Math.round(brightness + 10 * Math.sin(2 * Math.PI * 1.25 * ms / 1000));
            shadowOf(camera).invokePreviewCallback(frame(red));
            // Advancing the clock 50 ms lets the activity's timed work run between frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static byte[] frame(int red) {
        if (FRAMES[red] == null) {
            // NV21 needs width * height luma bytes plus half that again for chroma: 640 * 480 * 3
            // / 2 = 460800.
            FRAMES[red] = new byte[WIDTH * HEIGHT * 3 / 2];
            Arrays.fill(FRAMES[red], 0, WIDTH * HEIGHT, (byte) red);
            // Chroma of 128 makes v 0, so calculate returns exactly the Y value as the red.
            Arrays.fill(FRAMES[red], WIDTH * HEIGHT, FRAMES[red].length, (byte) 128);
        }
        return FRAMES[red];
    }

    private static int number(Dialog dialog, int id) {
        return Integer.parseInt(((TextView) dialog.findViewById(id)).getText().toString());
    }

    /** Presses save in the result dialog and returns the rate it showed. */
    private String save() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String rate = ((TextView) dialog.findViewById(R.id.heartRate_text)).getText().toString();
        dialog.findViewById(R.id.save).performClick();
        // Idling lets whatever save posted finish before the history is read.
        shadowOf(Looper.getMainLooper()).idle();
        return rate;
    }

    private ListView history() {
        // Assumes the history list is the first child of the content container.
        return (ListView) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
    }
}
