/*
 * Stand-in for the Unity Ads SDK's UnityAds, which no registry here serves and whose ad server
 * can't be reached: initialize reports "ready" on the main thread for each named placement that
 * isReady has been asked about, isReady then tells so, and show draws nothing but reports the ad
 * finished COMPLETED.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        INTERNAL_ERROR
    }

    private static final Set<String> asked = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        if (!placementId.isEmpty()) {
            asked.add(placementId);
        }
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String placementId : new HashSet<>(asked)) {
                    ready.add(placementId);
                    adsListener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        if (listener != null) {
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
