/*
 * Tests the More Apps screen, HomeActivity, reached from the result screen: its texts, its tiles'
 * links and its share menu. A tile opens an implicit web link unless the package manager resolves
 * the store link to an installed app, in which case the intent names that app explicitly.
 */
package com.miritec.bestbirdimages.hdwallpapers;

import static com.miritec.bestbirdimages.hdwallpapers.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * The first primary click opens the rating page, and that intent is consumed here; the second
     * click opens HomeActivity.
     */
    private static HomeActivity moreApps() {
        SplashActivity result = result().get();
        result.findViewById(R.id.invented).performClick();
        shadowOf(result).getNextStartedActivity();
        result.findViewById(R.id.invented).performClick();
        return next(result, HomeActivity.class).get();
    }

    @Test
    public void moreAppsShowsItsTilesAndOpensTheirWebLinks() {
        HomeActivity home = moreApps();

        assertEquals(setting("weblogic"), ((TextView) home.findViewById(R.id.luck)).getText().toString());
        assertEquals(setting("kern"), ((TextView) home.findViewById(R.id.instinct)).getText().toString());
        assertEquals(setting("editors"), ((TextView) home.findViewById(R.id.caching)).getText().toString());
        assertEquals(setting("mechanics"), ((TextView) home.findViewById(R.id.stealing)).getText().toString());
        assertEquals(setting("turbulence"), setting("paired"));
        // Tile i pairs with package key i. With nothing resolving the store link, each tile opens
        // the "pontiac" prefix plus that package's setting as an implicit VIEW intent.
        int[] tiles = {R.id.laminated, R.id.wide, R.id.creative, R.id.beware, R.id.fight, R.id.mining, R.id.displaced, R.id.laptops};
        String[] packages = {"fife", "vested", "sadness", "hamburg", "dwellings", "chitrabhanu", "madangopal", "horizons"};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent link = shadowOf(home).getNextStartedActivity();
            assertEquals(Uri.parse(setting("pontiac") + setting(packages[i])), link.getData());
            assertNull(link.getComponent());
        }

        // The "lake" button closes the screen.
        home.findViewById(R.id.lake).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void tileOpensTheStoreAppWhenItIsInstalled() {
        HomeActivity home = moreApps();
        // A resolve info for the "sleep" link to the "vested" package registers an installed store
        // app. The "wide" tile, whose package is "vested", then targets that app by name and adds
        // FLAG_ACTIVITY_NEW_TASK.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("tableware");
        Uri market = Uri.parse(setting("sleep") + setting("vested"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);

        home.findViewById(R.id.wide).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(market, link.getData());
        assertEquals(setting("tableware"), link.getComponent().getPackageName());
        assertEquals("StoreActivity", link.getComponent().getClassName());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void shareMenuSendsThisAppsStoreLink() {
        HomeActivity home = moreApps();
        // The share item is handled and returns true. It sends this app's own "pontiac" link with
        // the "chevelle" type.
        MenuItem share = shadowOf(home).getOptionsMenu().findItem(R.id.action_share);
        assertTrue(home.onOptionsItemSelected(share));

        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(setting("pontiac") + home.getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(setting("chevelle"), sent.getType());
    }
}
