/*
 * The screen shown before an interstitial. It shows the "reprinted" text for "fusion" ms, then
 * finishes with RESULT_OK, so the caller's onActivityResult hands the result to
 * AdHelper.onAdResult, which shows the ad.
 */
package com.miritec.bestbirdimages.hdwallpapers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class shrubs extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("reprinted"));
        setContentView(text);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("fusion", 0L));
    }
}
