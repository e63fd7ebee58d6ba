/*
 * Test helper: starts the app's screens as the app does and reads what they leave behind.
 */
package com.miritec.bestbirdimages.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

final class Screens {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("global", Context.MODE_PRIVATE);
    }

    static String setting(String key) {
        return prefs().getString(key, "");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    static ActivityController<WallpaperGalleryActivity> gallery() {
        return open(WallpaperGalleryActivity.class, null);
    }

    /** Starts the app once, then forgets the remote node and the cached settings: the next start is a first one. */
    static void firstStart() {
        gallery();
        remote().setValue(null);
        prefs().edit().remove("mohal").remove("money").commit();
    }

    static DatabaseReference remote() {
        return FirebaseDatabase.getInstance().getReference(setting("cote") + setting("defaults"));
    }

    static AppState node() {
        final AppState[] value = new AppState[1];
        remote().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(AppState.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    static RemoteConfig cached() {
        return new Gson().fromJson(setting("mohal"), RemoteConfig.class);
    }

    static void cache(RemoteConfig config) {
        prefs().edit().putString("mohal", new Gson().toJson(config)).commit();
    }

    /** Puts the cached settings, changed by the caller, on the remote node under the given mask. */
    static void publish(RemoteConfig config, long mask) {
        AppState node = new AppState();
        node.kraft = config;
        node.mask = mask;
        remote().setValue(node);
    }

    /** Starts the app against remote settings whose ad rules the caller changes from the defaults. */
    static ActivityController<WallpaperGalleryActivity> galleryWithRules(Consumer<RemoteConfig> rules) {
        firstStart();
        gallery();
        RemoteConfig config = cached();
        rules.accept(config);
        publish(config, prefs().getLong("money", 0L) + 1);
        return gallery();
    }

    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Sets a wallpaper from a new gallery and opens the result screen that follows. */
    static ActivityController<SplashActivity> result() {
        WallpaperGalleryActivity gallery = gallery().get();
        gallery.findViewById(R.id.endeavor).performClick();
        return next(gallery, SplashActivity.class);
    }
}
