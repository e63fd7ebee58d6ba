/*
 * Runs the result screen. It reads many preference strings, counters and the cached "mohal" JSON
 * config, labels two buttons, and then decides whether to show a rating bar, whether to center the
 * primary button, and whether to make AdHelper ad calls for firstAdKey and secondAdKey. The
 * primary button opens this app's store page as a rating prompt, opens a web URL, or starts
 * HomeActivity; the secondary button may pass to AdHelper.registerShow before finishing. The "paired"
 * preference is the shared state: onCreate, the web path and onDestroy write markers to it, and
 * onResume reads it on every return after the first to decide whether to stay or finish, then
 * resets it to pairedValue.
 */
package com.miritec.bestbirdimages.hdwallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class SplashActivity extends Activity {

    Button primaryButton;
    Button secondaryButton;
    /**
     * Counts onResume calls since the last onCreate; the first resume follows creation, so only
     * later ones run the return checks.
     */
    long resumeCount = 0;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String menValue;
    private InterstitialAd interstitialAd;
    RemoteConfig config;
    String exportExtension;
    String marketUrl, storePackage, storeUrl;
    String webUrl;
    /**
     * Fallback string used for "mohnish" when the intent flags are parsed.
     */
    String defaultFlags;
    /**
     * Compared with config.kandarpa when deciding whether to hide the secondary button.
     */
    String expectedKind;
    String empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation, so a recreated activity again skips its first resume.
        resumeCount = 0;
        config = new RemoteConfig();
        prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
        pairedValue = prefs.getString("buildings", "");
        firstAdKey = prefs.getString("charan", "");
        secondAdKey = prefs.getString("flooding", "");
        returnMarker = prefs.getString("blur", "");
        adReturnMarker = prefs.getString("hundred", "");
        webMarker = prefs.getString("settle", "");
        rateCheckKey = prefs.getString("moines", "");
        evenWebMode = prefs.getString("bibek", "");
        alwaysWebMode = prefs.getString("poly", "");
        storePackage = prefs.getString("tableware", "");

        empty = "";
        logSuffix = prefs.getString("brochure", "");
        baseName = prefs.getString("walter", "");
        nameInfix = prefs.getString("nicholas", "");
        extraPref4 = prefs.getString("ravindra", "");
        pathSeparator = prefs.getString("bark", "");
        cacheExtension = prefs.getString("derbyshire", "");
        exportExtension = prefs.getString("amplitude", "");

        marketUrl = prefs.getString("sleep", "");
        storeUrl = prefs.getString("pontiac", "");
        webUrl = prefs.getString("femme", "");
        menValue = prefs.getString("mens", "");
        defaultFlags = prefs.getString("periodic", "");
        expectedKind = prefs.getString("michelle", "");

        // The stored string, or "periodic" when "mohnish" is absent, must be a decimal int, or
        // parseInt throws NumberFormatException; the result is added to the web intent in
        // PrimaryClickListener.
        flags = Integer.parseInt(prefs.getString("mohnish", defaultFlags));

        // Sets "paired" to this screen's own value, so a later resume that finds it unchanged
        // keeps the screen open.
        getSharedPreferences("global", MODE_PRIVATE).edit().putString("paired", pairedValue).apply();

        String configJson = prefs.getString("mohal", "");
        RemoteConfig cacheConfig = new Gson().fromJson(configJson, RemoteConfig.class);
        // These counters are read once here; changes made elsewhere are not seen until the
        // activity is created again.
        sessionSetCount = prefs.getLong("manners", 0);
        sessionSaveCount = prefs.getLong("palanimurugan", 0);
        totalSetCount = prefs.getLong("fond", 0);
        totalSaveCount = prefs.getLong("counters", 0);
        launchCount = prefs.getLong("fortunate", 0);

        // rateClickCount mirrors "budgeting" and rateShownCount mirrors "tyrosine"; both gate the
        // rating prompt.
        rateClickCount = prefs.getLong("budgeting", 0);
        rateShownCount = prefs.getLong("tyrosine", 0);

        setContentView(R.layout.pediatric);
        primaryButton = (Button) findViewById(R.id.invented);
        primaryButton.setText(prefs.getString("thiruvoli", ""));
        secondaryButton = (Button) findViewById(R.id.cousin);
        secondaryButton.setText(prefs.getString("ecard", ""));
        // PrimaryClickListener parses "mohal" in a field initializer, so it must be built after
        // prefs is assigned, as it is here.
        primaryButton.setOnClickListener(new PrimaryClickListener(this));
        secondaryButton.setOnClickListener(new ContinueListener(this));
        Button closeButton = (Button) findViewById(R.id.shift);
        RatingBar rate = (RatingBar) findViewById(R.id.hotline);
        // The rating bar starts hidden and appears only in the rating branch below.
        rate.setVisibility(View.GONE);

        closeButton.setOnClickListener(new FinishListener(this));

        // Guards recruiters31 against null because AdRule receives it next.
        if(cacheConfig.recruiters31 == null) cacheConfig.recruiters31 = "";
        AdHelper.init(this);
        AdRule adConfig = new AdRule(cacheConfig.recruiters31);

        // Uses the same five-part gate as HomeActivity, here for firstAdKey and the recruiters31
        // limits; its result also blocks the rating branch.
        boolean firstAdEnabled = AdHelper.getShowCount(this, firstAdKey) < adConfig.maxShows
                && AdHelper.getClickCount(this, firstAdKey) < adConfig.maxClicks
                && prefs.getLong("budgeting", 0) < 1
                && prefs.getBoolean("ambuj", false)
                && AdHelper.shouldShowAd(this, firstAdKey, adConfig.initialDelay, adConfig.triggerFrequency, adConfig.maxLimit);

        // The rating branch needs a rateCheckKey count of 0, no first-key ad this launch, no
        // earlier rate click and fewer than 5 showings; for example, a rateShownCount of 4 passes
        // and 5 does not.
        if (AdHelper.getShowCount(this, rateCheckKey) == 0 && !firstAdEnabled && rateClickCount < 1 && rateShownCount < 5) {
            ((TextView) findViewById(R.id.agharna)).setText(prefs.getString("emergency", ""));
            rate.setVisibility(View.VISIBLE);
            String config2 = prefs.getString("mohal", "");
            cacheConfig = new Gson().fromJson(config2, RemoteConfig.class);
            if(cacheConfig.recruiters32 == null) cacheConfig.recruiters32 = "";
            new AdRule(cacheConfig.recruiters32);

            // Show only the primary button, centered, and count how often this layout was shown.
            if (((!prefs.getBoolean("ambuj", false) || AdHelper.getShowCount(this, rateCheckKey) == 0)
                    && sessionSetCount + sessionSaveCount > cacheConfig.proposals && cacheConfig.kandarpa.equals(expectedKind))
                    || ((totalSetCount + totalSaveCount > 15) && (sessionSetCount + sessionSaveCount > 1))) {

                // The condition holds when ads are off or the rateCheckKey count is 0, and
                // combined usage exceeds config.proposals with kandarpa equal to expectedKind. It
                // also holds on its own when totalSetCount + totalSaveCount exceeds 15 and usage exceeds
                // 1; for example, opens of 10 + 6 = 16 with usage 2 qualify.
                Button b = (Button) findViewById(R.id.cousin);
                b.setVisibility(View.GONE);
                Button btn = ((Button) findViewById(R.id.invented));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        btn.getLayoutParams();

                // Passing 0 removes the ALIGN_PARENT_RIGHT rule, so only the centering rule
                // positions the button.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                btn.setLayoutParams(layoutParams);
                editor = prefs.edit();
                // Only the stored "tyrosine" is raised: the in-memory rateShownCount keeps the count
                // from before this showing, so the primary button's gate still passes on the fifth.
                editor.putLong("tyrosine", prefs.getLong("tyrosine", 0) + 1);
                editor.apply();
                // Fetching the same name returns the same preferences object, which apply has
                // already updated in memory.
                prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
            }
        } else {
            ((TextView) findViewById(R.id.agharna)).setText(prefs.getString("payday", ""));
        }
        ((TextView) findViewById(R.id.spiral)).setText(prefs.getString("bolton", ""));
        ((TextView) findViewById(R.id.beastality)).setText(prefs.getString("slice", ""));

        // First-key ad calls run only after the whole layout has been configured.
        if (firstAdEnabled) {
            AdHelper.setNetwork(adConfig.network);
            AdHelper.loadInterstitial(adConfig.adId, this, adConfig.preAdDelay, firstAdKey);
        }

        // cacheConfig may come from the first or the second parse here, so recruiters32 is guarded
        // again before use.
        if(cacheConfig.recruiters32 == null) cacheConfig.recruiters32 = "";
        AdRule secondScreenAd = new AdRule(cacheConfig.recruiters32);
        // Unlike the first-key gate, this one does not call AdHelper.shouldShowAd, and it uses
        // loadInterstitialWithPlacement without the preAdDelay value.
        boolean adsEnabled = AdHelper.getShowCount(this, secondAdKey) < secondScreenAd.maxShows
                && AdHelper.getClickCount(this, secondAdKey) < secondScreenAd.maxClicks
                && prefs.getLong("budgeting", 0) < 1
                && prefs.getBoolean("ambuj", false);
        if (adsEnabled) {

            AdHelper.setNetwork(secondScreenAd.network);
            AdHelper.loadInterstitialWithPlacement(secondScreenAd.adId, this, secondAdKey);
        }
    }

    String logSuffix;

    String pathSeparator;
    String cacheExtension;
    String secondAdKey;
    String returnMarker;
    String extraPref4;
    String baseName;
    String nameInfix;
    String firstAdKey;
    String evenWebMode;
    String alwaysWebMode;
    String pairedValue;
    String adReturnMarker;
    String webMarker;
    String rateCheckKey;
    /**
     * The parity of sessionSetCount + sessionSaveCount selects the even-only web path in
     * PrimaryClickListener.
     */
    long sessionSetCount;
    long sessionSaveCount;
    /**
     * totalSetCount + totalSaveCount above 15 is one of the ways to hide the secondary button.
     */
    long totalSetCount;
    long totalSaveCount;
    long launchCount;
    long rateClickCount;
    long rateShownCount;

    /**
     * Closes the splash screen when the shift button is tapped.
     */
    class FinishListener implements View.OnClickListener {

        final SplashActivity activity;

        FinishListener(SplashActivity activity) {
            this.activity = activity;
        }

        public void onClick(View sp) {

            activity.finish();
        }
    }

    /**
     * Checks three outcomes in order: rating prompt, web page, then HomeActivity.
     */
    class PrimaryClickListener implements View.OnClickListener {

        final SplashActivity activity;
        /**
         * This initializer runs when the listener is constructed, reading the outer prefs field,
         * so it captures the config as it was at that moment.
         */
        RemoteConfig cacheConfig = new Gson().fromJson(prefs.getString("mohal", ""),
                RemoteConfig.class);

        PrimaryClickListener(SplashActivity activity) {
            this.activity = activity;
        }

        public void onClick(View b) {

            // Same gate as the rating bar, minus the first-key ad test, checked against the
            // activity's current counters.
            if (AdHelper.getShowCount(activity, rateCheckKey) == 0 && activity.rateClickCount < 1 && activity.rateShownCount < 5) {

                try {
                    // Opens this app's own store listing; only if that succeeds is "budgeting"
                    // raised, which also switches off every ad check that needs budgeting < 1. An
                    // ActivityNotFoundException skips the increment and finishes the screen.
                    openStoreLink(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("budgeting", 1 + activity.prefs.getLong("budgeting", 0));
                    activity.editor.apply();
                    prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
                    activity.rateClickCount = activity.rateClickCount + 1;
                } catch (ActivityNotFoundException anfe) {
                    activity.finish();
                }
            } else if (((activity.sessionSetCount + activity.sessionSaveCount) % 2 == 0 && cacheConfig.superb.toLowerCase().equals(evenWebMode)) || cacheConfig.superb.toLowerCase().equals(alwaysWebMode)) {

                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(webUrl + activity.prefs.getString("lionel", "")));

                // Adds the flags parsed from "mohnish" in onCreate.
                i.addFlags(flags);

                try {

                    // "paired" is set to webMarker before launching; on return, onResume keeps the
                    // screen only if webMarker equals returnMarker, adReturnMarker or pairedValue,
                    // and otherwise finishes it.
                    getSharedPreferences("global", MODE_PRIVATE).edit().putString("paired", webMarker).apply();
                    activity.startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                    activity.finish();
                }
            } else {

                // Default path: goes to the home screen without finishing the splash screen.
                activity.startActivity(new Intent(activity, HomeActivity.class));
            }
        }
    }

    /**
     * Handles the secondary button: it either hands off to AdHelper.registerShow or closes the screen.
     */
    class ContinueListener implements View.OnClickListener {

        final SplashActivity activity;

        ContinueListener(SplashActivity activity) {
            this.activity = activity;
        }

        public void onClick(View b) {

            String config2 = prefs.getString("mohal", "");
            RemoteConfig cacheConfig = new Gson().fromJson(config2, RemoteConfig.class);
            if(cacheConfig.recruiters32 == null) cacheConfig.recruiters32 = "";
            AdRule adConfig = new AdRule(cacheConfig.recruiters32);


            // Full five-part gate for secondAdKey with the recruiters32 limits; when it passes,
            // isAdReady decides between registerShow and finishing.
            boolean adEnabled = AdHelper.getShowCount(activity, secondAdKey) < adConfig.maxShows
                    && AdHelper.getClickCount(activity, secondAdKey) < adConfig.maxClicks
                    && prefs.getLong("budgeting", 0) < 1
                    && prefs.getBoolean("ambuj", false)
                    && AdHelper.shouldShowAd(activity, secondAdKey, adConfig.initialDelay, adConfig.triggerFrequency, adConfig.maxLimit);
            if (adEnabled) {
                if (AdHelper.isAdReady(activity)) {

                    AdHelper.registerShow(activity, adConfig.preAdDelay, secondAdKey);
                } else {

                    activity.finish();
                }
            } else {

                activity.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Restores "paired" to this screen's value so no marker outlives the activity.
        getSharedPreferences("global", MODE_PRIVATE).edit().putString("paired", pairedValue).apply();
        super.onDestroy();

    }

    @Override
    protected void onResume() {

        super.onResume();

        // The first resume follows onCreate and is skipped; every later resume is treated as a
        // return from elsewhere.
        resumeCount = resumeCount + 1;
        if (resumeCount > 1) {
            boolean keepOpen = true;
            if (keepOpen) {
                // The stored "paired" marker tells whether the return to this screen was expected.
                boolean returnExpected = false;
                // A returnMarker value means the return was expected and the screen stays.
                if (getSharedPreferences("global", MODE_PRIVATE).getString("paired", "").equals(returnMarker)) {
                    returnExpected = true;
                } else if (getSharedPreferences("global", MODE_PRIVATE).getString("paired", "").equals(adReturnMarker)) {
                    // With adReturnMarker, the screen stays only when AdHelper.lastPresent equals
                    // firstAdKey; any other value leaves returnExpected false.
                    if (AdHelper.lastPresent
                            .equals(firstAdKey)) {
                        returnExpected = true;
                    }
                } else if (getSharedPreferences("global", MODE_PRIVATE).getString("paired", "").equals(pairedValue)) {
                    returnExpected = true;
                } else {
                    returnExpected = false;
                }
                keepOpen = returnExpected;
            }
            if (resumeCount > 1) {
                if (keepOpen) {

                    // The config is parsed again on each qualifying resume, so the latest cached
                    // "mohal" is used.
                    String config2 = prefs.getString("mohal", "");
                    RemoteConfig cacheConfig = new Gson().fromJson(config2, RemoteConfig.class);
                    if(cacheConfig.recruiters32 == null) cacheConfig.recruiters32 = "";
                    AdRule adConfig = new AdRule(cacheConfig.recruiters32);
                    // Ad gate for returns: count limits, "budgeting" still 0 and "ambuj" true,
                    // without shouldShowAd.
                    if ((AdHelper.getShowCount(this, secondAdKey) < adConfig.maxShows)
                            && (AdHelper.getClickCount(this, secondAdKey) < adConfig.maxClicks) && (prefs.getLong("budgeting", 0) < 1) && (prefs.getBoolean("ambuj", false))) {

                        if (AdHelper.isAdReady(this)) {

                            // When isAdReady is true, the ad calls are skipped if AdHelper.lastPlacement
                            // already equals secondAdKey; otherwise destroyAd runs first.
                            if (!AdHelper.lastPlacement
                                    .equals(secondAdKey)) {

                                AdHelper.destroyAd(this);
                                AdHelper.setNetwork(adConfig.network);
                                AdHelper.loadInterstitialWithPlacement(adConfig.adId, this, secondAdKey);

                            }
                        } else {

                            AdHelper.setNetwork(adConfig.network);
                            AdHelper.loadInterstitialWithPlacement(adConfig.adId, this, secondAdKey);
                        }
                    }

                }
                // An unexpected return resets the marker and closes the screen.
                if (!keepOpen) {
                    getSharedPreferences("global", MODE_PRIVATE).edit().putString("paired", pairedValue).apply();
                    finish();

                } else {

                    // An expected return resets the marker too, so the next resume judges only
                    // what happens after this point.
                    getSharedPreferences("global", MODE_PRIVATE).edit().putString("paired", pairedValue).apply();
                }
            }
        }
    }

    /**
     * Intent flags parsed in onCreate and added to the web intent.
     */
    private int flags;

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {

        // Hands every result to AdHelper.onAdResult without calling the superclass.
        AdHelper.onAdResult(requestCode, responseCode, intent);
    }

    // Opens the link in the configured store app if it is installed, otherwise through the fallback URL.
    public void openStoreLink(Context context, String packageName) {
        // Same lookup as in HomeActivity. When it is called from PrimaryClickListener, an
        // ActivityNotFoundException from either startActivity reaches that listener's catch and
        // finishes the screen.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl + packageName));
        boolean flag = false;
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName comp = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(comp);
                context.startActivity(intent);
                flag = true;
                break;
            }
        }
        if (!flag) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl + packageName)));
        }
    }
}
