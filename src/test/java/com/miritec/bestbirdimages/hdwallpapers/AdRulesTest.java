/*
 * Tests the ad gating in AdHelper.shouldShowAd, the parsing of a rule string by AdRule, and how a
 * finished ad on the More Apps screen is counted. Each test drives real screens through Screens,
 * which builds them with Robolectric, idles the main looper and reads results from the "global"
 * preferences, so counts persist across calls within a test.
 */
package com.miritec.bestbirdimages.hdwallpapers;

import static com.miritec.bestbirdimages.hdwallpapers.Screens.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    @Test
    public void shouldShowAdHoldsBackTheDelayThenAdsEveryFrequencyUnderTheCap() {
        WallpaperGalleryActivity gallery = gallery().get();
        // Seven calls go to one slot. The expected array is true only on the third and sixth
        // calls, so the slot's counter carries from call to call: the first two calls are held
        // back, then every third call passes.
        boolean[] due = new boolean[7];
        for (int call = 0; call < due.length; call++) {
            due[call] = AdHelper.shouldShowAd(gallery, "uncapped", 2L, 3L, 1L);
        }
        assertArrayEquals(new boolean[] {false, false, true, false, false, true, false}, due);

        // The value stored under "titled" plus the slot must be below the last argument: passing
        // exactly that value gives false, and one more gives true.
        String slot = setting("shrikumar");
        long cap = prefs().getLong("titled" + slot, 0L);
        assertTrue(cap > 0L);
        assertFalse(AdHelper.shouldShowAd(gallery, slot, 0L, 1L, cap));
        assertTrue(AdHelper.shouldShowAd(gallery, slot, 0L, 1L, cap + 1));
    }

    @Test
    public void adRuleReadsAFullRuleAndEmptyGivesNoAd() {
        // The rule has eight parts, so every field is set, and '#' stays inside the id.
        AdRule rule = new AdRule("unity,1234#video,1500,5,3,2,4,100");
        assertEquals("unity", rule.network);
        assertEquals("1234#video", rule.adId);
        assertEquals(1500L, rule.preAdDelay);
        assertEquals(5L, rule.maxShows);
        assertEquals(3L, rule.maxClicks);
        assertEquals(2L, rule.initialDelay);
        assertEquals(4L, rule.triggerFrequency);
        assertEquals(100L, rule.maxLimit);

        // "".split(",") yields one empty part, not eight, so every field keeps its empty or zero
        // default.
        AdRule none = new AdRule("");
        assertEquals("", none.network);
        assertEquals("", none.adId);
        assertEquals(0L, none.maxShows);
        assertEquals(0L, none.maxClicks);
    }

    @Test
    public void unityAdOnMoreAppsCountsTheFinishedAdOnTodaysKeys() {
        galleryWithRules(c -> c.recruiters41 = "unity,game-1#more-apps,0,5,5,0,1,100");
        HomeActivity home = open(HomeActivity.class, null).get();

        // The finished ad counts as a click on both keys and not as a show; a second open raises
        // the first key to 2.
        assertEquals(1L, AdHelper.getClickCount(home, setting("fostering")));
        assertEquals(1L, AdHelper.getClickCount(home, setting("moines")));
        assertEquals(0L, AdHelper.getShowCount(home, setting("fostering")));

        open(HomeActivity.class, null);
        assertEquals(2L, AdHelper.getClickCount(home, setting("fostering")));

        // The count under "waiting" is read only after idle() has run the pending main-looper
        // work.
        AdHelper.loadInterstitial("game-1#not-ready-yet", home, 0L, "waiting");
        AdHelper.isAdReady(home);
        idle();
        assertEquals(1L, AdHelper.getClickCount(home, "waiting"));
    }
}
