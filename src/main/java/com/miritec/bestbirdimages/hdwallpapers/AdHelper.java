/*
 * Shows interstitial ads from AdMob, Facebook or Unity Ads through one static API. The SDK is
 * chosen by comparing the name passed to setNetwork with three names that init reads from the
 * "global" preferences. loadInterstitial loads an ad and shows it as soon as it arrives.
 * loadInterstitialWithPlacement only loads, so a caller later checks isAdReady and calls
 * registerShow. share and registerShow bump daily show counters, then either call showAd directly
 * or start the shrubs activity for a result, which the host passes to onAdResult. All state is
 * static and shared, so each load call replaces the activity, placement and ad objects that
 * pending callbacks and showAd read.
 */
package com.miritec.bestbirdimages.hdwallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdHelper {
    /**
     * Game id and placement that loadInterstitial splits out of its "game#placement" id; both are
     * reset to empty at the start of each Unity load, before the split.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";
    /**
     * Placement name from the latest loadInterstitialWithPlacement call; its click, leave-app and
     * Unity finish callbacks read this field, not the argument they were created with.
     */
    public static String placementId;
    /**
     * Placement name from the latest loadInterstitial call, read by that method's counter
     * callbacks when they fire.
     */
    public static String placementName;

    /**
     * Activity of the most recent load call; isAdReady and registerShow compare its class name
     * with the caller's, and share and showAd use it to start shrubs or show Unity ads.
     */
    private static Activity adActivity;

    /**
     * Unity game id and placement for the loadInterstitialWithPlacement path; isAdReady and the
     * non-shared branch of showAd read the placement.
     */
    public static String unityGameIdAlt = "";
    public static String unityPlacementAlt = "";

    private static AdRequest adRequest;
    /**
     * Ad loaded by loadInterstitialWithPlacement and shown by showAd when isShared is false.
     */
    public static InterstitialAd admobInterstitial;
    /**
     * Ad loaded by loadInterstitial and shown by showAd when isShared is true, which is the path
     * share sets.
     */
    private static InterstitialAd admobAd;
    private static String admobNetwork;
    /**
     * Number of load calls in this process; isAdReady reports false while it is still zero.
     */
    private static int loadCount;
    private static com.facebook.ads.InterstitialAd fbInterstitial;
    private static com.facebook.ads.InterstitialAd fbAd;
    private static String facebookNetwork;
    /**
     * Request code for starting shrubs, parsed in init; onAdResult ignores results that carry any
     * other code.
     */
    private static int activityRequestCode;
    /**
     * Set to the loading activity and used for the toasts raised from listener callbacks and from
     * share.
     */
    private static Context toastContext;
    /**
     * Set only by registerShow; appContext is also the context for the toasts in showAd.
     */
    private static Activity currentActivity;
    private static String sessionTag;
    private static Context appContext;
    /**
     * Lowercased name of the selected SDK; the methods compare it to the three names from init,
     * and every method but destroyAd dereferences it inside its try block, so calling them before
     * setNetwork ends in the catch.
     */
    private static String network;

    private static String unityNetwork;
    private static String logSuffix;
    private static String emptyString;
    private static String asylumDefault;
    /**
     * Removed from the date string when building daily keys; it is set only in init, together with
     * emptyString, so init must run before any counter method.
     */
    private static String dateSeparator;

    /**
     * Record the latest placement and present names passed to the load and show methods.
     */
    public static String lastPlacement;
    public static String lastPresent;

    /**
     * Reassigned by almost every method and re-fetched after each counter update; listener
     * callbacks use whichever instance was stored last.
     */
    private static SharedPreferences prefs;
    /**
     * Selects which set of ad objects showAd uses: true after share (the loadInterstitial set),
     * false after registerShow (the loadInterstitialWithPlacement set).
     */
    private static boolean isShared;

    public static void setNetwork(String net) {
        // Lowercases the name because the later equals checks are case-sensitive, so a preference
        // value with capitals would match no branch; a null argument throws here.
        network = net.toLowerCase();
    }

    // Reads the network names and settings from preferences once
    public static void init(Activity activity) {
        // Every static field is set in this one block; facebookNetwork is assigned before
        // parseInt, so if parsing throws, later calls skip the block and never retry.
        if(facebookNetwork==null){
            prefs = activity.getSharedPreferences("global", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            logSuffix = prefs.getString("brochure", emptyString);
            asylumDefault = prefs.getString("suffer", emptyString);
            facebookNetwork = prefs.getString("brand", emptyString);
            admobNetwork = prefs.getString("mehul", emptyString);
            unityNetwork = prefs.getString("separate", emptyString);
            // The "asylum" string, falling back to the "suffer" string, must hold a decimal
            // integer; otherwise parseInt throws NumberFormatException out of init.
            activityRequestCode = Integer.parseInt(prefs.getString("asylum", asylumDefault));
            dateSeparator = "-";
        }
    }

    public static long getShowCount(Activity activity, String placementName) {
        // java.sql.Date.toString gives yyyy-mm-dd, so dropping the separator makes a yyyymmdd
        // stamp. Each placement therefore gets a new counter every day, keyed "freed" + stamp +
        // placementName, the same key that share and registerShow increment.
        String keyName = "freed" + (new Date(System.currentTimeMillis()).toString()).replace(dateSeparator,emptyString) + placementName;
        prefs = activity.getSharedPreferences("global", Context.MODE_PRIVATE);
        // Returns 0 for a day or placement that has not been counted yet.
        return prefs.getLong(keyName, 0);
    }

    /**
     * Reads today's per-placement counter that the click, leave-app and Unity finish callbacks
     * increment, using the same daily key scheme as getShowCount.
     */
    public static long getClickCount(Activity context, String placementName) {
        String keyName = "vidyasagar" + (new Date(System.currentTimeMillis()).toString()).replace(dateSeparator,emptyString) + placementName;
        prefs = context.getSharedPreferences("global", Context.MODE_PRIVATE);
        return prefs.getLong(keyName, 0);
    }

    // Counts a request for the placement and decides whether an ad is due
    public static Boolean shouldShowAd(Activity activity, String placement, Long initialDelay, Long triggerFrequency, Long maxLimit) {
        prefs = activity.getSharedPreferences("global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Unlike the click and show counters, this request counter has no date in its key, so it
        // keeps growing across days.
        String incrementKey = "psychiatry" + placement;

        // The count is stored before the decision, so every call advances it, including calls that
        // return false.
        Long requestCount = prefs.getLong(incrementKey, 0) + 1;
        editor.putLong(incrementKey, requestCount);
        editor.apply();

        prefs = activity.getSharedPreferences("global", Context.MODE_PRIVATE);
        // A limit counter for the placement, read with default 0; the ad is due only while it is
        // below maxLimit.
        Long max = prefs.getLong("titled" + placement, 0);

        // Example with initialDelay 2 and triggerFrequency 3: requests 1 and 2 are skipped,
        // request 3 gives sinceDelay 0 and returns true, 4 and 5 give 1 and 2, and 6 returns true
        // again. A zero triggerFrequency makes the modulo throw ArithmeticException once
        // requestCount exceeds initialDelay.
        Long sinceDelay = requestCount - initialDelay - 1;
        if (requestCount > initialDelay && (sinceDelay % triggerFrequency) == 0 && max < maxLimit) {
            return true;
        }

        return false;
    }
    /**
     * Loads an ad and shows it as soon as it is ready: AdMob goes through share, Facebook calls
     * show in onAdLoaded, and Unity calls show in onUnityAdsReady, or at once when the placement
     * is already ready. The listeners read static
     * fields, so a later load call changes what they see.
     */
    public static void loadInterstitial(String id, Activity activity, Long preAdDelay, String placement) {
        // Stored for the listeners and the catch block below, which read the static field rather
        // than a local.
        prefs = activity.getSharedPreferences("global", Context.MODE_PRIVATE);

        try {
            adActivity = activity;
            toastContext = activity;
            placementName = placement;
            lastPlacement = placement;
            // Lets isAdReady tell that at least one load has been requested.
            loadCount += 1;
            // If several preference names are equal, the first matching branch wins: AdMob, then
            // Facebook, then Unity.
            if (network.equals(admobNetwork)) {
                admobAd = new InterstitialAd(activity);
                admobAd.setAdUnitId(id);
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new  AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if(admobAd!=null){
                            // preAdDelay and placement come from this call, but adActivity is
                            // whatever the latest load stored; share bumps the show counters and
                            // sets isShared so showAd picks admobAd.
                            share(adActivity, preAdDelay,placement);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        System.out.println(errorCode + logSuffix);
                        // The "purchases" preference acts as the switch for diagnostic toasts
                        // throughout this class.
                        if (prefs.getBoolean("purchases", false)) {
                            Toast.makeText(toastContext, errorCode + logSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                        SharedPreferences.Editor editor = prefs.edit();
                        // Each counter update bumps two daily "vidyasagar" keys in one editor: one
                        // for the current placement and one for the name stored under "moines".
                        // These are the counters getClickCount reads.
                        String date = new Date(System.currentTimeMillis()).toString();
                        String keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + placementName;
                        editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                        keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + prefs.getString("moines", emptyString);
                        editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                        editor.apply();
                        // prefs is fetched again from adActivity, so later code uses that
                        // activity's preference handle.
                        prefs = adActivity.getSharedPreferences("global", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the interstitial ad is closed.


                    }
                });
                admobAd.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
                // The previous Facebook ad is destroyed before its reference is replaced, so only
                // one pending load and listener exist on this path.
                if (fbAd != null) {
                    fbAd.destroy();
                }
                fbAd = new com.facebook.ads.InterstitialAd(activity, id);
                fbAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("purchases", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // A null check guards against the reference having been cleared before the
                        // callback runs.
                        if(fbAd != null){
                            fbAd.show();
                        }
                        // Show the ad when it's done loading.
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        SharedPreferences.Editor editor = prefs.edit();
                        // Same two-key daily click count as the AdMob leave-app callback,
                        // triggered here by a Facebook click.
                        String date = new Date(System.currentTimeMillis()).toString();
                        String keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + placementName;
                        editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                        keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + prefs.getString("moines", emptyString);
                        editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                        editor.apply();

                        prefs = adActivity.getSharedPreferences("global", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
                fbAd.loadAd();
            } else if (network.equals(unityNetwork)) {

                // The id must split into exactly two parts: "g#p" gives game g and placement p,
                // while "g#p#x" gives three parts and "g#" gives one (split drops trailing empty
                // strings), so both fall to the toast below.
                String[] ids = id.split("#");
                unityGameId = "";
                unityPlacement = "";

                if (ids.length == 2) {
                    unityGameId = ids[0];
                    unityPlacement = ids[1];

                    // When the placement is already ready, initialize is skipped and the ad is
                    // shown at once.
                    if (!UnityAds.isReady(unityPlacement)) {
                        // The last argument passes the same "purchases" flag as the Unity
                        // test-mode switch. The listener stays bound to unityPlacement and
                        // placementName through the static fields.
                        UnityAds.initialize(adActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Callback for when an ad becomes available for the placement specified by the placementId parameter.
                                if (placementId.equals(unityPlacement)) {
                                    // Readiness events for other placements are ignored, so only
                                    // the placement from this load is shown.
                                    UnityAds.show(adActivity, unityPlacement);
                                }

                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                                // Callback for when Unity Ads begins playing an ad for the placement specified by the placementId parameter.
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                // Callback for when an ad has finished playing. This callback is invoked for any viewed ad, including those that ended early due to a user skip action or an error.
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    // Count a fully watched ad.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Counts use placementName as it is when the ad finishes,
                                    // which may already belong to a later load.
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + placementName;
                                    editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                                    keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + prefs.getString("moines", emptyString);
                                    editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                                    editor.apply();

                                    prefs = adActivity.getSharedPreferences("global", Context.MODE_PRIVATE);
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    // Playback errors are counted as well; skipped ads are not.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + placementName;
                                    editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                                    keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + prefs.getString("moines", emptyString);
                                    editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                                    editor.apply();

                                    prefs = adActivity.getSharedPreferences("global", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                // Callback for when the Unity Ads SDK encounters a general error.
                                System.out.println(message);
                                // General SDK errors are only printed and toasted; no counter
                                // changes.
                                if (prefs.getBoolean("purchases", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("purchases", false));

                    } else {
                        UnityAds.show(adActivity, unityPlacement);
                    }
                } else if (prefs.getBoolean("purchases", false)) {
                    // Reached only on the Unity path when the id is not in "game#placement" form.
                    Toast.makeText(toastContext, prefs.getString("debugging", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            // Any exception from the SDK calls or a null network lands here and is only reported,
            // so the caller gets no failure signal.
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("purchases", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads an ad for the chosen SDK without showing it; display waits for isAdReady and
     * registerShow, which route to this path's ad objects.
     */
    public static void loadInterstitialWithPlacement(String id, Activity activity, String placement) {
        prefs = activity.getSharedPreferences("global", Context.MODE_PRIVATE);

        try {
            adActivity = activity;
            toastContext = activity;
            // placementId, not placementName, is set here, so the two load paths keep separate
            // counter targets.
            placementId = placement;
            lastPlacement = placement;
            loadCount += 1;
            if (network.equals(admobNetwork)) {
                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(id);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new  AdListener() {
                    // Empty on purpose for this path: loading does not trigger a show.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        Log.e("sling", errorCode + logSuffix);
                        if (prefs.getBoolean("purchases", false)) {
                            Toast.makeText(toastContext, errorCode + logSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + placementId;
                        editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                        keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + prefs.getString("moines", emptyString);
                        editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("global", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the interstitial ad is closed.


                    }
                });
                admobInterstitial.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
                // Mirrors loadInterstitial but on fbInterstitial, so the two Facebook paths do not
                // destroy each other's ads.
                if (fbInterstitial != null) {
                    fbInterstitial.destroy();
                }
                fbInterstitial = new com.facebook.ads.InterstitialAd(activity, id);
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e("sling", adError.getErrorMessage() + logSuffix);
                        if (prefs.getBoolean("purchases", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // No show here; isAdReady polls isAdLoaded on fbInterstitial instead.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + placementId;
                        editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                        keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + prefs.getString("moines", emptyString);
                        editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("global", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
                fbInterstitial.loadAd();
            } else if (network.equals(unityNetwork)) {

                // Same "game#placement" split as loadInterstitial, stored in the Alt fields; a
                // malformed id leaves both empty and raises no toast on this path.
                String[] ids = id.split("#");
                unityGameIdAlt = "";
                unityPlacementAlt = "";

                if (ids.length == 2) {
                    unityGameIdAlt = ids[0];
                    unityPlacementAlt = ids[1];

                    // If the placement is already ready, nothing more is done; isAdReady will
                    // report it as ready.
                    if (!UnityAds.isReady(unityPlacementAlt)) {
                        UnityAds.initialize(adActivity, unityGameIdAlt, new IUnityAdsListener() {
                            // Readiness is not acted on here, unlike the loadInterstitial
                            // listener.
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Callback for when an ad becomes available for the placement specified by the placementId parameter.

                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                                // Callback for when Unity Ads begins playing an ad for the placement specified by the placementId parameter.

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                // Callback for when an ad has finished playing. This callback is invoked for any viewed ad, including those that ended early due to a user skip action or an error.
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    // Count a fully watched ad.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    // Qualified with the class name because the callback parameter
                                    // placementId shadows the static field.
                                    String keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + AdHelper.placementId;
                                    editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                                    keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + prefs.getString("moines", emptyString);
                                    editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                                    editor.apply();

                                    prefs = adActivity.getSharedPreferences("global", Context.MODE_PRIVATE);
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    // Playback errors are counted as well; skipped ads are not.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + AdHelper.placementId;
                                    editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                                    keyName = "vidyasagar" + date.replace(dateSeparator,emptyString) + prefs.getString("moines", emptyString);
                                    editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
                                    editor.apply();

                                    prefs = adActivity.getSharedPreferences("global", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                // Callback for when the Unity Ads SDK encounters a general error.
                                System.out.println(message);
                                if (prefs.getBoolean("purchases", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("purchases", false));

                    }
                }

            } else if (prefs.getBoolean("purchases", false)) {
                // Shown when network matches none of the three names from init.
                Toast.makeText(toastContext, toastContext.getSharedPreferences("global", Context.MODE_PRIVATE).getString("debugging", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.e("sling", ex.getMessage() + logSuffix);
            if (prefs.getBoolean("purchases", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Returns true only when a load has happened, the caller is an activity of the same class as
     * the loader, and the SDK reports the ad from loadInterstitialWithPlacement as loaded.
     */
    public static boolean isAdReady(Activity context){
        if(adActivity==null){
            return false;
        }
        if(context==null){
            return false;
        }
        prefs = context.getSharedPreferences("global", Context.MODE_PRIVATE);
        // Compares class names, not instances, so a new instance of the loading activity's class
        // still passes.
        if(!adActivity.getLocalClassName().equals(context.getLocalClassName())){
            return false;
        }
        try {
            if (loadCount == 0) {
                return false;
            }
            if (network.equals(admobNetwork)) {
                if(admobInterstitial==null){
                    return false;
                }
                return admobInterstitial.isLoaded();
            } else if (network.equals(facebookNetwork)) {
                if(fbInterstitial==null){
                    return false;
                }
                return fbInterstitial.isAdLoaded();
            } else if (network.equals(unityNetwork)) {
                // Checks only the Alt placement, so ads loaded through loadInterstitial are not
                // reported here.
                return UnityAds.isReady(unityPlacementAlt);
            } else if (prefs.getBoolean("purchases", false)) {
                Toast.makeText(context, prefs.getString("debugging", emptyString), Toast.LENGTH_LONG).show();
            }
        }
        catch(Exception e){
            Log.e("sling", e.getMessage() + logSuffix);
            if (prefs.getBoolean("purchases", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // Reached for an unknown network or after an exception.
        return false;
    }

    /**
     * Show path for ads loaded by loadInterstitialWithPlacement. It counts the show under
     * presentName and under the "moines" name, then shows directly or through shrubs.
     */
    public static void registerShow(Activity activity, long preAdDelay, String presentName) {
        prefs = activity.getSharedPreferences("global", Context.MODE_PRIVATE);
        // Set before any check, so showAd will pick admobInterstitial, fbInterstitial or
        // unityPlacementAlt.
        isShared = false;
        try {
            currentActivity = activity;
            appContext = currentActivity.getApplicationContext();
            // A load must have happened first: with adActivity still null this throws and ends in
            // the catch. A class mismatch returns before any counting.
            if(!adActivity.getLocalClassName().equals(currentActivity.getLocalClassName())){
                if (prefs.getBoolean("purchases", false)) {
                    Toast.makeText(appContext, prefs.getString("ish", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }
            lastPresent = presentName;
            SharedPreferences.Editor editor = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            // The show is counted before the ad is displayed, and even if shrubs later returns a
            // non-OK result, so these counters track attempts.
            String keyName = "freed" + date.replace(dateSeparator,emptyString) + presentName;
            editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
            keyName = "freed" + date.replace(dateSeparator,emptyString) + prefs.getString("moines", emptyString);
            editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("global", Context.MODE_PRIVATE);
            // A non-zero preAdDelay starts shrubs for a result first, and the ad is only shown when
            // onAdResult receives RESULT_OK. A zero preAdDelay shows it straight away.
            if(preAdDelay != 0){
                Intent intent = new Intent(appContext, shrubs.class);
                intent.putExtra("fusion",preAdDelay);
                intent.putExtra("reprinted",prefs.getString("reprinted",emptyString));
                // The host activity must forward its onActivityResult call to onAdResult;
                // otherwise the ad is never shown on this path.
                currentActivity.startActivityForResult(intent, activityRequestCode);
            }
            else{
                showAd();
            }
        }
        catch (Exception e) {
            Log.e("sling", e.getMessage() + logSuffix);
            if (prefs.getBoolean("purchases", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Show path used by the AdMob listener in loadInterstitial. It counts like registerShow but
     * skips the activity check and starts shrubs from the stored adActivity rather than the
     * argument.
     */
    public static void share(Activity activity, long preAdDelay, String presentName) {
        prefs = activity.getSharedPreferences("global", Context.MODE_PRIVATE);
        isShared = true;
        try {
            lastPresent = presentName;
            SharedPreferences.Editor editor = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            String keyName = "freed" + date.replace(dateSeparator,emptyString) + presentName;
            editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
            keyName = "freed" + date.replace(dateSeparator,emptyString) + prefs.getString("moines", emptyString);
            editor.putLong(keyName, prefs.getLong(keyName, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("global", Context.MODE_PRIVATE);
            if(preAdDelay != 0){
                // Stores the "blur" value under "paired" before shrubs starts; showAd later
                // overwrites "paired" with the "hundred" value.
                prefs.edit().putString("paired", prefs.getString("blur",emptyString)).apply();
                Intent intent = new Intent(toastContext, shrubs.class);
                intent.putExtra("fusion",preAdDelay);
                intent.putExtra("reprinted",prefs.getString("reprinted",emptyString));
                adActivity.startActivityForResult(intent, activityRequestCode);
            }
            else{
                showAd();
            }
        }
        catch (Exception e) {
            Log.e("sling", e.getMessage() + logSuffix);
            if (prefs.getBoolean("purchases", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases ads for the selected network. AdMob ads are only dropped by nulling their
     * references, Facebook ads are destroyed but stay referenced, and Unity needs no cleanup.
     */
    public static void destroyAd(Activity context) {
        try {
            if(network!=null) {
                if (network.equals(admobNetwork)) {
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                    if (admobAd != null) {
                        admobAd = null;
                    }
                } else if (network.equals(facebookNetwork)) {
                    if (fbInterstitial != null) {
                        fbInterstitial.destroy();
                    }
                    if (fbAd != null) {
                        fbAd.destroy();
                    }
                } else if (!network.equals(unityNetwork)) {
                    if (prefs.getBoolean("purchases", false)) {
                        Toast.makeText(context, prefs.getString("debugging", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("sling", e.getMessage());
            if (prefs.getBoolean("purchases", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Shows the ad only when the shrubs result matches the stored request code and is RESULT_OK; a
     * cancelled result leaves the ad unshown.
     */
    static void onAdResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == activityRequestCode){
            if(resultCode == Activity.RESULT_OK){
                showAd();
            }
        }
    }
    /**
     * Uses network, isShared and the ad objects left by the last share or registerShow call, plus
     * the prefs handle stored last.
     */
    static void showAd() {
        try {
            // The "hundred" value is written to "paired" just before each show call below, so the
            // value set in share is replaced.
            String button = prefs.getString("hundred", emptyString);

            if (network.equals(admobNetwork)) {
                if(isShared){
                    if(admobAd!=null){
                        // The null checks skip both the preference write and the show when the ad
                        // was never created or was dropped by destroyAd.
                        prefs.edit().putString("paired", button).apply();
                        admobAd.show();
                    }
                } else{
                    if (admobInterstitial!= null) {
                        prefs.edit().putString("paired", button).apply();
                        admobInterstitial.show();
                    }
                }
            } else if (network.equals(facebookNetwork)) {
                if(isShared){
                    if(fbAd!=null){
                        prefs.edit().putString("paired", button).apply();
                        fbAd.show();
                    }
                } else{
                    if (fbInterstitial != null) {
                        prefs.edit().putString("paired", button).apply();
                        fbInterstitial.show();
                    }
                }
            } else if (network.equals(unityNetwork)) {
                if(isShared){
                    prefs.edit().putString("paired", button).apply();
                    // The Unity branches call show without checking readiness; the SDK handles a
                    // placement that is not ready.
                    UnityAds.show(adActivity, unityPlacement);
                } else {
                    prefs.edit().putString("paired", button).apply();
                    UnityAds.show(adActivity, unityPlacementAlt);
                }
            } else if (prefs.getBoolean("purchases", false)) {
                // appContext is set only by registerShow, so on the share path this toast uses
                // whatever context an earlier registerShow stored.
                Toast.makeText(appContext, prefs.getString("debugging", emptyString), Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {
            Log.e("sling", ex.getMessage());
            if (prefs.getBoolean("purchases", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
