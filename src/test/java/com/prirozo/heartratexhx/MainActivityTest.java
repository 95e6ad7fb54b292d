/*
 * Robolectric tests of MainActivity's main screen. Each test builds and resumes a fresh activity,
 * clicks views, and idles the main looper where a click posts work. It then checks the shown
 * fragments, the enabled buttons, and the intents the activity starts, which the shadow records
 * instead of launching.
 */
package com.prirozo.heartratexhx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liubowang.heartrate.R;

import org.achartengine.GraphicalView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app and walks its main screen: tabs, tips and the rate button. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so its views and chart
        // exist before each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Ends the activity, and with it the timer that refreshes its chart. */
    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    @Test
    public void mainScreenStartsReady() {
        ViewGroup graph = activity.findViewById(R.id.id_linearLayout_graph);
        // The chart view is expected as the first child of the graph container.
        assertTrue(graph.getChildAt(0) instanceof GraphicalView);
        for (int id : new int[]{R.id.id_tv_heart_rate, R.id.zuigao, R.id.zuidi}) {
            // The rate, highest and lowest readouts all start at 000.
            assertEquals("000", ((TextView) activity.findViewById(id)).getText().toString());
        }
        assertTrue(activity.findViewById(R.id.start).isEnabled());
    }

    @Test
    public void tabsShowTheirFragmentAndLockMeasuringOutsideTabZero() {
        // Tabs 1 and 2 each show only their own fragment and disable start and tips. Tab 0 hides
        // both and enables them again. Tab 1 is then tapped once more to check that a hidden
        // fragment comes back.
        tap(1);
        assertShown(HistoryFragment.class, InfoFragment.class, false);
        tap(2);
        assertShown(InfoFragment.class, HistoryFragment.class, false);
        tap(0);
        assertFalse(isShown(HistoryFragment.class) || isShown(InfoFragment.class));
        assertTrue(activity.findViewById(R.id.start).isEnabled());
        assertTrue(activity.findViewById(R.id.tip_main).isEnabled());
        tap(1);
        assertShown(HistoryFragment.class, InfoFragment.class, false);
    }

    @Test
    public void tipButtonOpensTipsScreen() {
        activity.findViewById(R.id.tip_main).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TipActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is replayed into a TipActivity to check the screen it opens.
        TipActivity tips = Robolectric.buildActivity(TipActivity.class, intent).setup().get();
        // The layout's root, the first child of the content frame, must be the TextView holding
        // the tip text.
        TextView text = (TextView) ((ViewGroup) tips.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(tips.getString(R.string.tip_text), text.getText().toString());
    }

    @Test
    public void rateButtonOpensStorePage() {
        activity.findViewById(R.id.pinfeng).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    private void tap(int position) {
        ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(position).performClick();
        // Idling runs what the click posted, such as a fragment transaction, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShown(Class<? extends Fragment> shown, Class<? extends Fragment> hidden, boolean enabled) {
        assertTrue(isShown(shown));
        assertFalse(isShown(hidden));
        assertEquals(enabled, activity.findViewById(R.id.start).isEnabled());
        assertEquals(enabled, activity.findViewById(R.id.tip_main).isEnabled());
    }

    private boolean isShown(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            // A fragment counts as shown only if it is not hidden and its view has been made.
            if (type.isInstance(fragment) && !fragment.isHidden() && fragment.getView() != null) return true;
        }
        return false;
    }
}
