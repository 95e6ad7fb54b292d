// Stand-in for the ad and rating library's base activity: no ads are served; a placeholder banner
// shows in the container the subclass names, interstitials are only logged.
package com.lafonapps.common.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BaseActivity extends Activity {

    /** The subclass's container for the banner ad. */
    protected ViewGroup getBannerViewContainer() {
        return null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup container = getBannerViewContainer();
        if (container != null) {
            TextView banner = new TextView(this);
            banner.setText("Ad");
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(Color.GRAY);
            banner.setMinHeight(100);
            container.addView(banner);
        }
    }

    public void showInterstitialAd() {
        Log.i("BaseActivity", "an interstitial ad would show here");
    }

    /** Opens this app's page in the store. */
    public static void rateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /** The window's action bar. */
    public Bar f() {
        return new Bar(getActionBar());
    }

    public static class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        /** Hides the action bar when there is one. */
        public void b() {
            if (actionBar != null) actionBar.hide();
        }
    }
}
