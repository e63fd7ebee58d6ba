/*
 * Tests the result screen, SplashActivity, that opens after a set or a save. It covers the
 * screen's texts, the rating-prompt counters, where the primary button leads, and the continue
 * button with and without an ad. The "tyrosine" and "budgeting" counters in the "global"
 * preferences decide what the prompt shows and which step the primary button takes.
 */
package com.miritec.bestbirdimages.hdwallpapers;

import static com.miritec.bestbirdimages.hdwallpapers.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    /**
     * Reads a TextView's text by id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resultScreenShowsItsTextsAndRatingPromptAndClosesOnShift() {
        // Two set-wallpaper clicks, against the one click in result(), hide the continue button
        // and leave "tyrosine" at 1. Only the first queued start is opened here.
        WallpaperGalleryActivity gallery = gallery().get();
        gallery.findViewById(R.id.endeavor).performClick();
        gallery.findViewById(R.id.endeavor).performClick();
        ActivityController<SplashActivity> controller = next(gallery, SplashActivity.class);
        SplashActivity result = controller.get();

        assertEquals(setting("bolton"), text(result, R.id.spiral));
        assertEquals(setting("rally"), text(result, R.id.beastality));
        assertEquals(setting("thiruvoli"), text(result, R.id.invented));
        assertEquals(setting("emergency"), text(result, R.id.agharna));
        assertEquals(View.VISIBLE, result.findViewById(R.id.hotline).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.cousin).getVisibility());
        // The primary button is centred in its parent and has no right-alignment rule.
        RelativeLayout.LayoutParams primary = (RelativeLayout.LayoutParams) result.findViewById(R.id.invented).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, primary.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(0, primary.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(1L, prefs().getLong("tyrosine", 0L));

        // Resuming leaves the screen open; the shift button closes it.
        controller.pause().resume();
        assertFalse(result.isFinishing());
        result.findViewById(R.id.shift).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void ratingPromptFollowsItsCounters() {
        SplashActivity once = result().get();
        assertEquals(View.VISIBLE, once.findViewById(R.id.hotline).getVisibility());
        assertEquals(View.VISIBLE, once.findViewById(R.id.cousin).getVisibility());
        assertEquals(setting("ecard"), text(once, R.id.cousin));
        assertEquals(0L, prefs().getLong("tyrosine", -1L));

        // At "tyrosine" 5 the rating prompt is hidden, and the "payday" text takes the place of
        // the prompt text.
        prefs().edit().putLong("tyrosine", 5L).commit();
        SplashActivity shownEnough = open(SplashActivity.class, null).get();
        assertEquals(View.GONE, shownEnough.findViewById(R.id.hotline).getVisibility());
        assertEquals(setting("payday"), text(shownEnough, R.id.agharna));
    }

    @Test
    public void primaryButtonRatesThenOpensMoreApps() {
        // With "budgeting" at 0, the first click opens this package's store page and sets
        // "budgeting" to 1; the next click opens HomeActivity.
        SplashActivity result = result().get();
        result.findViewById(R.id.invented).performClick();

        Intent store = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(setting("pontiac") + result.getPackageName()), store.getData());
        assertEquals(1L, prefs().getLong("budgeting", 0L));

        result.findViewById(R.id.invented).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void primaryButtonOpensTheWebPageAndTheReturnClosesTheScreen() {
        gallery();
        RemoteConfig config = cached();
        // "superb" holds the upper-cased "poly" setting and the web branch is still taken.
        // "budgeting" at 1 skips the rating step.
        config.superb = setting("poly").toUpperCase();
        cache(config);
        prefs().edit().putLong("budgeting", 1L).commit();
        ActivityController<SplashActivity> controller = open(SplashActivity.class, null);
        controller.get().findViewById(R.id.invented).performClick();

        Intent web = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Uri.parse(setting("femme") + setting("lionel")), web.getData());
        // Every bit of the "mohnish" number must be set on the web intent's flags.
        assertEquals(Integer.parseInt(setting("mohnish")), web.getFlags() & Integer.parseInt(setting("mohnish")));
        assertEquals(setting("settle"), setting("paired"));

        // Coming back from the page closes the screen and moves "paired" to "buildings".
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(setting("buildings"), setting("paired"));
    }

    @Test
    public void continueClosesWithoutAnAd() {
        // With no rule for this screen, continue closes the screen at once.
        SplashActivity result = result().get();
        result.findViewById(R.id.cousin).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void continueShowsTheAdThroughThePreAdScreenThenCloses() {
        // With a rule that has a 1000 ms pre-ad delay, continue keeps the screen open, starts
        // shrubs for a result and counts a show under "flooding". After 1000 ms the pre-ad
        // screen's result code is handed back and "paired" becomes "hundred". The next resume then
        // closes the screen.
        WallpaperGalleryActivity gallery = galleryWithRules(c -> c.recruiters32 = "facebook,placement-2,1000,5,5,0,1,100").get();
        gallery.findViewById(R.id.endeavor).performClick();
        ActivityController<SplashActivity> controller = next(gallery, SplashActivity.class);
        SplashActivity result = controller.get();
        result.findViewById(R.id.cousin).performClick();

        assertFalse(result.isFinishing());
        ShadowActivity.IntentForResult preAd = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(shrubs.class.getName(), preAd.intent.getComponent().getClassName());
        assertEquals(1L, AdHelper.getShowCount(result, setting("flooding")));
        ActivityController<shrubs> screen = Robolectric.buildActivity(shrubs.class, preAd.intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        shadowOf(result).receiveResult(preAd.intent, shadowOf(screen.get()).getResultCode(), null);
        assertEquals(setting("hundred"), setting("paired"));

        controller.pause().resume();
        assertTrue(result.isFinishing());
    }
}
