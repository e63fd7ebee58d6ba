/*
 * Shows a home screen whose texts and eight image tiles are all filled from the private "global"
 * SharedPreferences, with each tile opening a store link for a package name read from those
 * preferences. On creation it writes its pairedValue back under "paired", parses the JSON config
 * cached under "mohal", and calls AdHelper ad methods keyed by primaryKey when a set of
 * counters and flags allows it. The options menu shares a store link to this app, and activity
 * results go to AdHelper.onAdResult. openStoreLink serves every tile: it prefers the activity
 * owned by storePackage and otherwise falls back to a second URL.
 */
package com.miritec.bestbirdimages.hdwallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class HomeActivity extends Activity {

    String webUrl;
    /**
     * Prefix that openStoreLink joins with a package name to build the intent it tries first.
     */
    String marketUrl;
    /**
     * Fallback prefix used when no activity from storePackage handles the market link; it is also
     * the start of the shared text.
     */
    String storeUrl;
    /**
     * Package name that a resolving activity must belong to before openStoreLink targets it
     * directly.
     */
    String storePackage;
    String shareType;
    String messageId;
    /**
     * Default for every preference read below, so a missing key gives an empty string rather than
     * null.
     */
    String empty;
    String pairedValue;
    String primaryKey;
    String menValue;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Has the public void (View) shape Android needs for a handler named in a layout onClick
     * attribute, and simply finishes the activity.
     */
    public void exits(View sp) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.mammalian);

        ((Button) findViewById(R.id.lake)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        prefs = getSharedPreferences("global", Context.MODE_PRIVATE);

        empty = "";
        // pairedValue is written back under "paired" below, and SplashActivity.onResume compares
        // that key with its own markers to decide whether to stay open.
        pairedValue = prefs.getString("turbulence", empty);
        primaryKey = prefs.getString("fostering", empty);

        marketUrl = prefs.getString("sleep", empty);
        storeUrl = prefs.getString("pontiac", empty);
        webUrl = prefs.getString("femme", empty);
        menValue = prefs.getString("mens", empty);
        storePackage = prefs.getString("tableware", empty);
        shareType = prefs.getString("chevelle", empty);
        messageId = prefs.getString("msgid", empty);

        // Uses a fresh editor, not the editor field; apply updates the in-memory values at once
        // and writes to disk asynchronously.
        getSharedPreferences("global", MODE_PRIVATE).edit().putString("paired", pairedValue).apply();

        ((TextView) findViewById(R.id.luck)).setText(prefs.getString("weblogic", empty));
        ((TextView) findViewById(R.id.instinct)).setText(prefs.getString("kern", empty));
        // Each of the eight tiles repeats one pattern: a title from its own key, a caption from
        // "mechanics", and a click that opens the package name under the tile's own key. That key
        // is read on every click rather than once here, so a later change in the preferences takes
        // effect without recreating the screen.
        ImageView tile1 = (ImageView) findViewById(R.id.laminated);
        ((TextView) findViewById(R.id.ritvik)).setText(prefs.getString("mechanics", empty));
        tile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(HomeActivity.this, prefs.getString("fife", empty));
            }
        });
        ((TextView) findViewById(R.id.exchange)).setText(prefs.getString("hide", empty));
        ImageView tile2 = (ImageView) findViewById(R.id.wide);
        ((TextView) findViewById(R.id.question)).setText(prefs.getString("mechanics", empty));
        tile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(HomeActivity.this, prefs.getString("vested", empty));
            }
        });

        ((TextView) findViewById(R.id.devya)).setText(prefs.getString("faint", empty));
        ImageView tile3 = (ImageView) findViewById(R.id.creative);
        ((TextView) findViewById(R.id.winxp)).setText(prefs.getString("mechanics", empty));
        tile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(HomeActivity.this, prefs.getString("sadness", empty));
            }
        });

        ((TextView) findViewById(R.id.blood)).setText(prefs.getString("champak", empty));
        ImageView tile4 = (ImageView) findViewById(R.id.beware);
        ((TextView) findViewById(R.id.jaganmay)).setText(prefs.getString("mechanics", empty));
        tile4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(HomeActivity.this, prefs.getString("hamburg", empty));
            }
        });

        ((TextView) findViewById(R.id.extend)).setText(prefs.getString("shipments", empty));
        ImageView tile5 = (ImageView) findViewById(R.id.fight);
        ((TextView) findViewById(R.id.repec)).setText(prefs.getString("mechanics", empty));
        tile5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(HomeActivity.this, prefs.getString("dwellings", empty));
            }
        });

        ((TextView) findViewById(R.id.dinanath)).setText(prefs.getString("realms", empty));
        ImageView tile6 = (ImageView) findViewById(R.id.mining);
        ((TextView) findViewById(R.id.efficiency)).setText(prefs.getString("mechanics", empty));
        tile6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(HomeActivity.this, prefs.getString("chitrabhanu", empty));
            }
        });

        ((TextView) findViewById(R.id.confusion)).setText(prefs.getString("pantie", empty));
        ImageView tile7 = (ImageView) findViewById(R.id.displaced);
        ((TextView) findViewById(R.id.epsilon)).setText(prefs.getString("mechanics", empty));
        tile7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(HomeActivity.this, prefs.getString("madangopal", empty));
            }
        });

        ((TextView) findViewById(R.id.caching)).setText(prefs.getString("editors", empty));
        ImageView tile8 = (ImageView) findViewById(R.id.laptops);
        ((TextView) findViewById(R.id.stealing)).setText(prefs.getString("mechanics", empty));
        tile8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(HomeActivity.this, prefs.getString("horizons", empty));
            }
        });

        ((RelativeLayout) findViewById(R.id.mainLL)).setBackgroundColor(Color.BLACK);
        RemoteConfig config = new Gson().fromJson(prefs.getString("mohal", empty), RemoteConfig.class);
        // A null recruiters41 becomes an empty string because it is passed straight to the AdRule
        // constructor.
        if(config.recruiters41 == null) config.recruiters41 = "";
        AdHelper.init(this);
        AdRule adConfig = new AdRule(config.recruiters41);
        // All five conditions must hold. The AdHelper counts for primaryKey must stay below the
        // AdRule limits maxShows and maxClicks, "budgeting" must still be 0 (SplashActivity
        // raises it after the rate button opens the store), "ambuj" must be true, and shouldShowAd must
        // accept the key. Because of short-circuit evaluation, shouldShowAd runs only after the earlier
        // checks pass. For example, with maxShows 3 and a count of 3, the first test fails and no
        // ad call is made.
        if (AdHelper.getShowCount(this, primaryKey) < adConfig.maxShows
                && AdHelper.getClickCount(this, primaryKey) < adConfig.maxClicks
                && prefs.getLong("budgeting", 0) < 1
                && prefs.getBoolean("ambuj", false)
                && AdHelper.shouldShowAd(this, primaryKey, adConfig.initialDelay, adConfig.triggerFrequency, adConfig.maxLimit)) {

            // setNetwork gets network before loadInterstitial is called with adId, this activity,
            // preAdDelay and primaryKey.
            AdHelper.setNetwork(adConfig.network);
            AdHelper.loadInterstitial(adConfig.adId, this, adConfig.preAdDelay, primaryKey);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.breakers, menu);
        // Returns the superclass result so the default menu handling still applies after the
        // inflate.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is storeUrl followed by this app's package name; for example, a
            // prefix "p/" and package "a.b" give "p/a.b".
            sendIntent.putExtra(Intent.EXTRA_TEXT, storeUrl + this.getPackageName());
            // The MIME type comes from the "chevelle" preference rather than being fixed here.
            sendIntent.setType(shareType);
            startActivity(sendIntent);
            return true;
        }
        // Items other than share fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Opens the link in the configured store app if it is installed, otherwise through the fallback URL.
    public void openStoreLink(Context context, String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl + packageName));
        boolean flag = false;
        PackageManager manager = context.getPackageManager();
        // Lists every activity able to view the market link; the loop takes the first one whose
        // app package equals storePackage.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName comp = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // These flags start the store in its own task, reset that task if needed and clear
                // any activities above the target, so repeated taps do not stack store screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Setting an explicit component sends the intent only to that activity, so no app
                // chooser is shown.
                intent.setComponent(comp);
                context.startActivity(intent);
                flag = true;
                break;
            }
        }
        // Reached when no listed activity belongs to storePackage, including when the list is
        // empty; the fallback uses storeUrl with the same package name and no explicit component.
        if (!flag) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl + packageName)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        // Hands every result to AdHelper.onAdResult and does not call the superclass.
        AdHelper.onAdResult(requestCode, responseCode, intent);
    }
}
