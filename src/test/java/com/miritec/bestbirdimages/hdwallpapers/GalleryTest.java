/*
 * Tests the wallpaper gallery from its start through its set, save and share actions, and the
 * remote-settings cache that the start fills. The start seeds or reads a Firebase node, keeps its
 * settings as JSON under "mohal" with the mask under "money", and sets counters and flags in the
 * "global" preferences. Ad rules from that cache decide whether a pre-ad screen comes before an
 * action's result screen.
 */
package com.miritec.bestbirdimages.hdwallpapers;

import static com.miritec.bestbirdimages.hdwallpapers.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void startShowsThumbnailsAndPreviewAndResetsTheSession() {
        // The start raises "fortunate" by one, from 4 to 5, and resets "manners" from 3 to 0.
        prefs().edit().putLong("fortunate", 4L).putLong("manners", 3L).commit();
        WallpaperGalleryActivity gallery = gallery().get();

        // The gallery adapter holds four thumbnails, and the preview is already decoded before any
        // selection.
        assertEquals(4, ((Gallery) gallery.findViewById(R.id.adventure)).getAdapter().getCount());
        assertNotNull(((ImageView) gallery.findViewById(R.id.diagrams)).getDrawable());
        assertFalse(setting("talents").isEmpty());
        assertEquals(5L, prefs().getLong("fortunate", 0L));
        assertEquals(0L, prefs().getLong("manners", -1L));
        // With the default empty recruiters21 rule, "paired" matches "silicon" and nothing is
        // started for a result, so no pre-ad screen appears.
        assertEquals(setting("silicon"), setting("paired"));
        assertEquals(setting("jury"), setting("reprinted"));
        assertNull(shadowOf(gallery).getNextStartedActivityForResult());
    }

    @Test
    public void firstStartSeedsTheRemoteNodeWithTheDefaults() {
        // firstStart has cleared the node and the cache, so this start writes the defaults to the
        // node. Its mask is the number in "encourages", its settings carry the default texts and
        // an empty recruiters21, and the same mask is stored under "money".
        firstStart();
        gallery();

        AppState node = node();
        assertEquals(Long.parseLong(setting("encourages")), node.mask);
        assertEquals(setting("assoc"), node.kraft.liberty);
        assertEquals(setting("events"), node.kraft.kandarpa);
        assertEquals("", node.kraft.recruiters21);
        assertEquals(node.mask, prefs().getLong("money", 0L));
    }

    @Test
    public void remoteMaskDecidesWhetherTheRemoteSettingsReplaceTheCache() {
        firstStart();
        gallery();
        RemoteConfig remote = cached();
        // The cached settings object is changed once here and then republished under different
        // masks.
        remote.preserve = "remote";
        long limit = prefs().getLong("money", 0L);

        // The node's mask equals the stored one, so the cache keeps its value.
        publish(remote, limit);
        gallery();
        assertNotEquals("remote", cached().preserve);

        // With 999 on the node and the stored mask still at the limit, the cache is also kept.
        publish(remote, 999L);
        gallery();
        assertNotEquals("remote", cached().preserve);

        // Once the stored mask is lowered to limit - 1, the 999 node replaces the cache and 999
        // becomes the stored mask.
        prefs().edit().putLong("money", limit - 1).commit();
        gallery();
        assertEquals("remote", cached().preserve);
        assertEquals(999L, prefs().getLong("money", 0L));

        // A lower mask, 7 after 999, also replaces the cache and is stored.
        publish(remote, 7L);
        gallery();
        assertEquals(7L, prefs().getLong("money", 0L));
    }

    @Test
    public void primaryRulesSetAdsAndPurchasesFlags() {
        // With the defaults, "ambuj" is true and "purchases" is false.
        gallery();
        assertTrue(prefs().getBoolean("ambuj", false));
        assertFalse(prefs().getBoolean("purchases", true));

        RemoteConfig config = cached();
        // The changes go into the cache directly, because a publish under the unchanged mask does
        // not replace the cache, as the previous test shows. The node is then republished with the
        // same settings.
        config.conscious = 0L;
        config.liberty = setting("pediatrics");
        cache(config);
        publish(config, prefs().getLong("money", 0L));
        gallery();
        assertFalse(prefs().getBoolean("ambuj", true));
        assertTrue(prefs().getBoolean("purchases", false));
    }

    @Test
    public void selectingAThumbnailDecodesThatWallpaperIntoThePreview() {
        WallpaperGalleryActivity gallery = gallery().get();
        ((Gallery) gallery.findViewById(R.id.adventure)).setSelection(2);
        // idle() lets the selection reach the gallery before the preview is read.
        idle();

        // Index 2, the third thumbnail, is decoded from R.drawable.parrot.
        BitmapDrawable preview = (BitmapDrawable) ((ImageView) gallery.findViewById(R.id.diagrams)).getDrawable();
        assertEquals(R.drawable.parrot, shadowOf(preview.getBitmap()).getCreatedFromResId());
    }

    @Test
    public void setWallpaperRaisesCountersAndOpensTheResultScreen() {
        // One set-wallpaper click puts a bitmap on the system wallpaper, raises "manners" and
        // "fond" to 1, and opens SplashActivity showing the "rally" text.
        WallpaperGalleryActivity gallery = gallery().get();
        gallery.findViewById(R.id.endeavor).performClick();

        WallpaperManager wallpapers = WallpaperManager.getInstance(gallery);
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(1L, prefs().getLong("manners", 0L));
        assertEquals(1L, prefs().getLong("fond", 0L));
        SplashActivity result = next(gallery, SplashActivity.class).get();
        assertEquals(setting("rally"), ((TextView) result.findViewById(R.id.beastality)).getText().toString());
    }

    @Test
    public void saveAsksForStorageThenWritesTheFileAndItsMediaRow() {
        // Without the storage permission, the click only asks for it and nothing is counted.
        WallpaperGalleryActivity gallery = gallery().get();
        gallery.findViewById(R.id.kedar).performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertEquals(0L, prefs().getLong("palanimurugan", -1L));

        // The grant is made and the permission callback is called by hand, as the user's answer
        // would trigger it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // The file name joins five settings with the wallpaper's name "sparrow" in the middle. The
        // file goes into the public Downloads folder, and one MediaStore row records its absolute
        // path.
        String name = setting("jyran") + setting("msgid") + "sparrow" + setting("nicholas") + setting("amplitude");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        assertTrue(saved.length() > 0);
        ShadowContentResolver.InsertStatement row = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(saved.getAbsolutePath(), row.getContentValues().getAsString(setting("msgid") + setting("branding")));
        assertEquals(1L, prefs().getLong("palanimurugan", 0L));
        assertEquals(1L, prefs().getLong("counters", 0L));
        SplashActivity result = next(gallery, SplashActivity.class).get();
        assertEquals(setting("farid") + name, ((TextView) result.findViewById(R.id.beastality)).getText().toString());

        // A second save leaves the file's length unchanged but still raises "counters" to 2.
        long once = saved.length();
        gallery.findViewById(R.id.kedar).performClick();
        assertEquals(once, saved.length());
        assertEquals(2L, prefs().getLong("counters", 0L));
        next(gallery, SplashActivity.class);

        // With a directory in the file's place, a third click leaves both counters at 2.
        assertTrue(saved.delete() && saved.mkdir());
        gallery.findViewById(R.id.kedar).performClick();
        assertEquals(2L, prefs().getLong("counters", 0L));
        assertEquals(2L, prefs().getLong("palanimurugan", 0L));
    }

    @Test
    public void shareWritesAPngAndOffersItsContentUri() {
        // The permission is granted beforehand, so the share click goes straight to sharing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperGalleryActivity gallery = gallery().get();
        gallery.findViewById(R.id.sophomore).performClick();

        // The share goes through a chooser. The inner intent carries a content URI whose authority
        // is the package name and whose type is image/png, and the PNG is written under a folder
        // in the cache directory.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(gallery.getPackageName(), uri.getAuthority());
        assertEquals("image/png", share.getType());
        File png = new File(new File(gallery.getCacheDir(), setting("marie")), setting("walter") + setting("nicholas") + setting("derbyshire"));
        assertTrue(png.length() > 0);
    }

    @Test
    public void galleryAdPassesThroughThePreAdScreenToTheNetworkShow() {
        // With this rule (preAdDelay 1500, initialDelay 0, frequency 1), the start itself launches
        // shrubs for a result and counts one show on each of two keys.
        WallpaperGalleryActivity gallery = galleryWithRules(c -> c.recruiters21 = "admob,unit-1,1500,5,5,0,1,100").get();

        ShadowActivity.IntentForResult preAd = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(shrubs.class.getName(), preAd.intent.getComponent().getClassName());
        assertEquals(setting("blur"), setting("paired"));
        assertEquals(1L, AdHelper.getShowCount(gallery, setting("aleem")));
        assertEquals(1L, AdHelper.getShowCount(gallery, setting("moines")));

        // The pre-ad screen shows the "jury" text and finishes with RESULT_OK only after the 1500
        // ms preAdDelay: it has not finished at 1000 ms and has finished at 1500 ms.
        ActivityController<shrubs> screen = Robolectric.buildActivity(shrubs.class, preAd.intent).setup();
        ViewGroup content = screen.get().findViewById(android.R.id.content);
        assertEquals(setting("jury"), ((TextView) content.getChildAt(0)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(screen.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());

        // Handing that result back to the gallery's onActivityResult moves "paired" to "hundred".
        shadowOf(gallery).receiveResult(preAd.intent, Activity.RESULT_OK, null);
        assertEquals(setting("hundred"), setting("paired"));
    }

    @Test
    public void returnToTheGalleryLoadsItsSlotFourAdAgain() {
        // lastPlacement follows the screen that last loaded an ad. It is "totally" for the gallery
        // and "flooding" once the result screen opens. It goes back to "totally" when the gallery
        // resumes, and the resume does not finish the gallery.
        ActivityController<WallpaperGalleryActivity> controller = galleryWithRules(c -> {
            c.recruiters22 = "admob,unit-4,0,5,5,0,1,100";
            c.recruiters32 = "admob,unit-6,0,5,5,0,1,100";
        });
        assertEquals(setting("totally"), AdHelper.lastPlacement);
        controller.get().findViewById(R.id.endeavor).performClick();
        next(controller.get(), SplashActivity.class);
        assertEquals(setting("flooding"), AdHelper.lastPlacement);

        controller.pause().resume();
        assertEquals(setting("totally"), AdHelper.lastPlacement);
        assertFalse(controller.get().isFinishing());
    }
}
