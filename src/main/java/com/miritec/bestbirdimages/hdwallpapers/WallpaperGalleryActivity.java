/*
 * Shows the app's bundled wallpaper images in a horizontal gallery with a full-size preview, and
 * lets the user set one as the wallpaper, save it to Downloads, or share it through a
 * FileProvider. At creation, loadEncodedConfig decodes a raw resource into string entries of the
 * "global" SharedPreferences, which then supply most file names, preference keys, limits and the
 * database path. onCreate compares the locally cached settings (JSON under "mohal", limit under
 * "money") with a "mask" value in Firebase Realtime Database, refreshing the cache when they
 * differ, and then runPrimaryRules decides whether AdHelper preloads interstitials. The gallery
 * adapter and onResume later trigger ad checks from counters held in fields and preferences.
 * ImageLoadTask decodes the preview off the main thread, and each new selection cancels the
 * previous decode.
 */
package com.miritec.bestbirdimages.hdwallpapers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperGalleryActivity extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Thumbnail resource IDs shown by the adapter; getCount returns this list's size, and a
	 * gallery position is also used as an index into imageIds.
	 */
	private ArrayList<Integer> thumbIds;
	/**
	 * Full-size image resource IDs, indexed by the selected gallery position for the preview,
	 * wallpaper, save and share actions.
	 */
	private ArrayList<Integer> imageIds;
	private Gallery gallery;
	private ImageView previewView;
	/**
	 * Preview decode in progress; cleared when its bitmap is shown, cancelled by a newer selection
	 * or by onDestroy.
	 */
	private ImageLoadTask imageTask;
	/**
	 * Bitmap currently shown in previewView; it is recycled when a newer preview replaces it.
	 */
	private Bitmap currentBitmap;
	boolean dataLoaded;
	/**
	 * Whole database node last read by fetchRemoteSettings; its kraft and mask are copied into
	 * preferences.
	 */
	AppState remoteConfig;
	/**
	 * Never assigned, so permission requests use the default request code 0;
	 * onRequestPermissionsResult does not look at the code.
	 */
	int permissionRequestCode;
	/**
	 * Action to replay after the storage permission is granted: 1 saves the selected image, 2
	 * shares it.
	 */
	int pendingAction;
	/**
	 * Limit from the local cache ("money"), or freeLimit when nothing usable is cached; compared
	 * with remoteLimit to decide whether the cache is current.
	 */
	Long storedLimit;
	/**
	 * Value of the "mask" child read from the database; null until the listener fires or when the
	 * node is absent.
	 */
	Long remoteLimit;

	/**
	 * Values read from preference keys in onCreate, after loadEncodedConfig has written them; the
	 * used ones form ad slot keys, the database path, file names and MediaStore column names.
	 */
	String defaultNumber, periodicValue, expectedPaired, slot1Key, slot2Key, pairedToken,
			slot3Key, slot4Key, unusedValueE, slot5Key, slot6Key, unusedValueB, slot7Key,
			slot8Key, databasePath, unusedValueC, syncToken, purchaseMarker, libertyKey,
			unusedValueA, baseName, cacheDirName, nameInfix, mediaPrefix, unusedValueF, pathSeparator,
			cacheExtension, exportExtension, dataKeySuffix, dateColumnKey, mimeTypeKey, unusedValueD,
			resourceType, shareTitle, unusedText, currentResourceName, emptyString;

	/**
	 * freeLimit and fallbackLimit come from preference strings; resumeCount counts onResume calls;
	 * randomDraw is drawn once per creation; rotationCount counts ad triggers made by the adapter.
	 */
	long freeLimit, fallbackLimit, resumeCount, randomDraw, rotationCount;
	/**
	 * Counts adapter getView calls since the last ad trigger; the adapter uses and resets this
	 * outer field.
	 */
	int viewCounter = 0;
	/**
	 * Parsed from the same "encourages" string as freeLimit; it is also passed as the PNG quality
	 * in shareImage, which PNG compression ignores.
	 */
	int randomBound;
	/**
	 * currentSettings is parsed again from the cached "mohal" JSON wherever it is needed;
	 * newSettings holds the defaults built by pushDefaultSettings and cacheDefaultSettings.
	 */
	RemoteConfig currentSettings, newSettings;
	FirebaseDatabase database;
	DatabaseReference mainReference;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	RemoteConfig mLocalConfig;
	AppState cachedConfig, spareConfig;
	/**
	 * When true, selecting an item starts no preview decode; as a boolean field it defaults to
	 * false.
	 */
	boolean suppressPreview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumeCount = 0L;
		rotationCount = 0L;
		// Every method reads and writes this single "global" preference file.
		prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
		editor = prefs.edit();
		// This must run before the reads below, because the keys they use are written here; apply
		// updates the in-memory preferences at once, so the following getString calls see the new
		// values.
		loadEncodedConfig();
		emptyString = "";
		// Fallback string for the numeric keys below; if both the key and this value are missing,
		// parseLong and parseInt throw NumberFormatException.
		defaultNumber = prefs.getString("suffer", emptyString);
		periodicValue = prefs.getString("periodic", emptyString);
		expectedPaired = prefs.getString("relation", emptyString);
		slot1Key = prefs.getString("shrikumar", emptyString);
		slot2Key = prefs.getString("evolving", emptyString);
		pairedToken = prefs.getString("silicon", emptyString);
		slot3Key = prefs.getString("aleem", emptyString);
		slot4Key = prefs.getString("totally", emptyString);
		unusedValueE = prefs.getString("buildings", emptyString);
		slot5Key = prefs.getString("charan", emptyString);
		slot6Key = prefs.getString("flooding", emptyString);
		unusedValueB = prefs.getString("turbulence", emptyString);
		slot7Key = prefs.getString("fostering", emptyString);
		slot8Key = prefs.getString("doctorate", emptyString);
		databasePath = prefs.getString("cote", emptyString);
		unusedValueC = prefs.getString("hundred", emptyString);
		syncToken = prefs.getString("blur", emptyString);
		purchaseMarker = prefs.getString("pediatrics", emptyString);
		libertyKey = prefs.getString("assoc", emptyString);
		unusedValueA = prefs.getString("brochure", emptyString);
		baseName = prefs.getString("walter", emptyString);
		cacheDirName = prefs.getString("marie", emptyString);
		nameInfix = prefs.getString("nicholas", emptyString);
		mediaPrefix = prefs.getString("msgid", emptyString);
		unusedValueF = prefs.getString("ravindra", emptyString);
		pathSeparator = prefs.getString("bark", emptyString);
		cacheExtension = prefs.getString("derbyshire", emptyString);
		exportExtension = prefs.getString("amplitude", emptyString);
		dataKeySuffix = prefs.getString("branding", emptyString);
		dateColumnKey = prefs.getString("annotate", emptyString);
		mimeTypeKey = prefs.getString("dragons", emptyString);
		unusedValueD = prefs.getString("michelle", emptyString);
		resourceType = prefs.getString("nimai", emptyString);
		shareTitle = prefs.getString("talents", emptyString);
		// freeLimit and randomBound parse the same key, so an "encourages" value of "100" gives a
		// freeLimit of 100 and a randomBound of 100; randomBound must be positive or nextInt below
		// throws IllegalArgumentException.
		freeLimit = Long.parseLong(prefs.getString("encourages", defaultNumber));
		fallbackLimit = Long.parseLong(prefs.getString("arham", defaultNumber));
		randomBound = Integer.parseInt(prefs.getString("encourages", defaultNumber));
		// Reads versionCode but discards it; a missing package is only logged.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			@SuppressWarnings("UnusedAssignment")
			int versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		viewCounter = 0;
		// AdHelper is initialized before any ad call that runPrimaryRules or the listeners below
		// may make.
		AdHelper.init(this);
		// A draw in 1..randomBound that runPrimaryRules compares with the settings' conscious
		// value; with a bound of 100 and conscious 30, a draw of 45 clears "ambuj" and blocks ads
		// for this launch, so about 30% of launches keep ads enabled.
		randomDraw = new Random().nextInt(randomBound) + 1;

		// Per-launch reset: increments the launch counter "fortunate", zeroes the session
		// counters, stores a fresh random draw per slot key under "titled"+key, re-enables "ambuj"
		// and clears "purchases".
		editor = prefs.edit();
		editor.putString("paired", pairedToken);
		long launchCount = prefs.getLong("fortunate", 0L);
		editor.putLong("fortunate", 1L + launchCount);
		editor.putLong("manners", 0L);
		editor.putLong("palanimurugan", 0L);
		editor.putLong("tyrosine", 0L);
		editor.putLong("titled" + slot1Key, new Random().nextInt(randomBound) + 1);
		editor.putLong("titled" + slot2Key, new Random().nextInt(randomBound) + 1);
		editor.putLong("titled" + slot3Key, new Random().nextInt(randomBound) + 1);
		editor.putLong("titled" + slot4Key, new Random().nextInt(randomBound) + 1);
		editor.putLong("titled" + slot5Key, new Random().nextInt(randomBound) + 1);
		editor.putLong("titled" + slot6Key, new Random().nextInt(randomBound) + 1);
		editor.putLong("titled" + slot7Key, new Random().nextInt(randomBound) + 1);
		editor.putLong("titled" + slot8Key, new Random().nextInt(randomBound) + 1);
		editor.putBoolean("ambuj", true);
		editor.putBoolean("purchases", false);
		editor.putString("reprinted", prefs.getString("jury", emptyString));
		editor.apply();
		prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
		// The layout and adapter are set up before any network work, so the gallery appears
		// whether or not the database answers.
		setupGallery();

		Gson gson = new Gson();
		String configJson = prefs.getString("mohal", emptyString);
		RemoteConfig localConfig;
		cachedConfig = new AppState();
		storedLimit = 0L;
		// Only a non-empty cached JSON makes the stored "money" limit count; otherwise storedLimit
		// stays 0.
		if (!configJson.equals(emptyString)) {
			localConfig = gson.fromJson(configJson, RemoteConfig.class);
			cachedConfig.kraft = localConfig;
			storedLimit = prefs.getLong("money", 0L);
			cachedConfig.mask = storedLimit;
		}

		// With no usable cache, defaults are written to preferences so runPrimaryRules has JSON to
		// parse, and freeLimit becomes the stored limit.
		if (storedLimit == 0L) {
			cacheDefaultSettings();
			storedLimit = freeLimit;
		}

		// Without a network, Play Services or a working database call, the rules run only if the
		// cached limit is at least freeLimit; otherwise no ads are preloaded this launch.
		if (isNetworkConnected()) {
			try {
				if (isPlayServicesAvailable(this)) {
					remoteLimit = null;
					database = FirebaseDatabase.getInstance();
					mainReference = database.getReference(databasePath + prefs.getString("defaults", emptyString)).child("mask");
					dataLoaded = false;
					// Reads only the "mask" child under databasePath plus the "defaults" value, a
					// cheap check before fetching the whole node.
					DatabaseReference ref = database.getReference(databasePath + prefs.getString("defaults", emptyString)).child("mask");
					ref.addListenerForSingleValueEvent(
							new ValueEventListener() {
								@Override
								public void onDataChange(DataSnapshot dataSnapshot) {
									dataLoaded = true;
									remoteLimit = dataSnapshot.getValue(Long.class);

									// An absent node is seeded with default settings, and the
									// limit is then treated as freeLimit.
									if (remoteLimit == null) {
										pushDefaultSettings();
										remoteLimit = freeLimit;
									}

									// An equal limit means the cache is current, so the rules run
									// at once; for example, a stored 100 and a remote 101 lead to
									// fetchRemoteSettings, which caches the new node and then runs
									// the rules. A remote 999 is accepted only when the stored
									// limit is at least freeLimit.
									if (remoteLimit.equals(storedLimit)) {
										runPrimaryRules();
									} else if (remoteLimit == 999L) {
										if (storedLimit >= freeLimit) {
											runPrimaryRules();
										} else {
											fetchRemoteSettings();
										}
									} else {
										fetchRemoteSettings();
									}
								}

								@Override
								public void onCancelled(DatabaseError databaseError) {
									// Error details are toasted only while the "purchases" flag is
									// set; the rules still run when the cached limit is at least
									// freeLimit.
									dataLoaded = true;
									if (getSharedPreferences("global", Context.MODE_PRIVATE).getBoolean("purchases", false)) {
										Toast.makeText(WallpaperGalleryActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
									}
									if (storedLimit >= freeLimit) {
										runPrimaryRules();
									}
								}
							}
					);
				} else {
					if (getSharedPreferences("global", Context.MODE_PRIVATE).getBoolean("purchases", false)) {
						Toast.makeText(this, "koch", Toast.LENGTH_LONG).show();
					}
					if (storedLimit >= freeLimit) {
						runPrimaryRules();
					}
				}
			} catch (Exception ex) {
				if (getSharedPreferences("global", Context.MODE_PRIVATE).getBoolean("purchases", false)) {
					Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
				}
				if (storedLimit >= freeLimit) {
					runPrimaryRules();
				}
			}
		} else {
			if (storedLimit >= freeLimit) {
				runPrimaryRules();
			}
		}
	}

	private void requestStoragePermission() {
		// Only the first entry's grant result is checked in onRequestPermissionsResult.
		ActivityCompat.requestPermissions(this, new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		}, permissionRequestCode);
	}

	/**
	 * Builds default settings from preference strings with empty ad rules and writes them, wrapped
	 * with mask = freeLimit, over the whole database node. It is only called from the listener,
	 * after database is set.
	 */
	private void pushDefaultSettings() {
		newSettings = new RemoteConfig();
		newSettings.conscious = Long.parseLong(prefs.getString("fracture", emptyString));
		newSettings.rollers = 0L;
		newSettings.forms = Long.parseLong(prefs.getString("initial", emptyString));
		newSettings.eventually = Long.parseLong(prefs.getString("queensland", emptyString));
		newSettings.proposals = Long.parseLong(prefs.getString("parnad", emptyString));
		newSettings.kandarpa = prefs.getString("events", emptyString);
		newSettings.superb = prefs.getString("epidemic", emptyString);
		newSettings.preserve = prefs.getString("lionel", emptyString);
		newSettings.liberty = libertyKey;
		newSettings.recruiters11 = emptyString;
		newSettings.recruiters12 = emptyString;
		newSettings.recruiters21 = emptyString;
		newSettings.recruiters22 = emptyString;
		newSettings.recruiters31 = emptyString;
		newSettings.recruiters32 = emptyString;
		newSettings.recruiters41 = emptyString;
		newSettings.recruiters42 = emptyString;
		AppState configWrapper = new AppState();
		configWrapper.mask = freeLimit;
		configWrapper.kraft = newSettings;
		database.getReference(databasePath + prefs.getString("defaults", emptyString)).setValue(configWrapper);
	}

	/**
	 * Builds the same defaults as pushDefaultSettings but stores them locally as "mohal" JSON with
	 * "money" = freeLimit, so runPrimaryRules can parse them without a database.
	 */
	private void cacheDefaultSettings() {
		newSettings = new RemoteConfig();
		newSettings.conscious = Long.parseLong(prefs.getString("fracture", emptyString));
		newSettings.rollers = 0L;
		newSettings.forms = Long.parseLong(prefs.getString("initial", emptyString));
		newSettings.eventually = Long.parseLong(prefs.getString("queensland", emptyString));
		newSettings.proposals = Long.parseLong(prefs.getString("parnad", emptyString));
		newSettings.kandarpa = prefs.getString("events", emptyString);
		newSettings.superb = prefs.getString("epidemic", emptyString);
		newSettings.preserve = prefs.getString("lionel", emptyString);
		newSettings.liberty = libertyKey;
		newSettings.recruiters11 = emptyString;
		newSettings.recruiters12 = emptyString;
		newSettings.recruiters21 = emptyString;
		newSettings.recruiters22 = emptyString;
		newSettings.recruiters31 = emptyString;
		newSettings.recruiters32 = emptyString;
		newSettings.recruiters41 = emptyString;
		newSettings.recruiters42 = emptyString;
		Gson gson = new Gson();
		String json = gson.toJson(newSettings);
		editor.putLong("money", freeLimit);
		editor.putString("mohal", json);
		editor.apply();
		prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
	}

	/**
	 * Fetches the whole node; when it exists, its settings and limit replace the local cache and
	 * the rules run on the new values. When the node is null, nothing is cached and no rules run.
	 */
	private void fetchRemoteSettings() {
		DatabaseReference ref = database.getReference(databasePath + prefs.getString("defaults", emptyString));
		ref.addListenerForSingleValueEvent(
				new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						remoteConfig = null;
						remoteConfig = dataSnapshot.getValue(AppState.class);

						if (remoteConfig != null) {
							editor = prefs.edit();
							Gson gson = new Gson();
							String json = gson.toJson(remoteConfig.kraft);
							editor.putString("mohal", json);
							editor.putLong("money", remoteConfig.mask);
							editor.apply();
							prefs = getSharedPreferences("global", Context.MODE_PRIVATE);

							runPrimaryRules();
						}
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {
						Toast.makeText(WallpaperGalleryActivity.this, "accidents", Toast.LENGTH_LONG).show();
					}
				}
		);
	}

	/**
	 * Parses the cached settings, applies the random ad gate, then either marks the install
	 * through the "purchases" flag or evaluates the two ad slots.
	 */
	private void runPrimaryRules() {
		SharedPreferences prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
		String configJson = prefs.getString("mohal", emptyString);
		Gson gson = new Gson();
		currentSettings = gson.fromJson(configJson, RemoteConfig.class);
		// Clears "ambuj" when this launch's draw exceeds the conscious threshold, which blocks
		// every later ad check that requires "ambuj".
		if (randomDraw > currentSettings.conscious) {
			editor.putBoolean("ambuj", false);
			editor.apply();
			prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
		}
		// A liberty value equal to purchaseMarker sets the "purchases" flag, which enables the
		// error toasts, and skips both ad slots.
		if (currentSettings.liberty.equals(purchaseMarker)) {
			editor.putBoolean("purchases", true);
			editor.apply();
			prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
		} else {
			// A null rule string is normalized to empty so AdRule always gets a non-null value.
			if (currentSettings.recruiters21 == null) {
				currentSettings.recruiters21 = "";
			}
			AdRule rule = new AdRule(currentSettings.recruiters21);
			// Slot 3 loads an interstitial only while its show and click counts are under the rule
			// limits, "budgeting" is below 1, "ambuj" is on, and AdHelper's delay and frequency
			// check passes.
			if (AdHelper.getShowCount(this, slot3Key) < rule.maxShows
					&& AdHelper.getClickCount(this, slot3Key) < rule.maxClicks
					&& prefs.getLong("budgeting", 0L) < 1L
					&& prefs.getBoolean("ambuj", false)
					&& AdHelper.shouldShowAd(this, slot3Key, rule.initialDelay, rule.triggerFrequency, rule.maxLimit)) {
				AdHelper.setNetwork(rule.network);
				AdHelper.loadInterstitial(rule.adId, this, rule.preAdDelay, slot3Key);
			}
			if (currentSettings.recruiters22 == null) {
				currentSettings.recruiters22 = "";
			}
			rule = new AdRule(currentSettings.recruiters22);
			// Slot 4 is only preloaded here, without the shouldShowAd check; whether it is shown
			// is decided later by maybeShowAd and onResume.
			if (AdHelper.getShowCount(this, slot4Key) < rule.maxShows
					&& AdHelper.getClickCount(this, slot4Key) < rule.maxClicks
					&& prefs.getLong("budgeting", 0L) < 1L
					&& prefs.getBoolean("ambuj", false)) {
				AdHelper.setNetwork(rule.network);
				AdHelper.loadInterstitialWithPlacement(rule.adId, this, slot4Key);
			}
		}
	}

	/**
	 * Checks only the write permission, which the save and share paths use as their gate.
	 */
	public boolean hasStoragePermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
				PackageManager.PERMISSION_GRANTED;
	}

	private void setWallpaperFromResource(int position) {
		try {
			Resources resources = getResources();
			// Streams the raw full-size image to the system wallpaper; only a successful call sets
			// RESULT_OK, records the count and opens SplashActivity, while an IOException is just
			// logged.
			InputStream stream = resources.openRawResource(imageIds.get(position));
			setWallpaper(stream);
			stream.close();
			setResult(RESULT_OK);
			recordCompletionAndOpen();
		} catch (IOException ex) {
			Log.e("digging", ex.getMessage());
		}
	}



	/**
	 * This repeats the slot4Key checks from runPrimaryRules. It also requires the shouldShowAd and isAdReady
	 * checks to pass before registerShow is called.
	 */
	private void maybeShowAd() {
		SharedPreferences prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
		String configJson = prefs.getString("mohal", emptyString);
		Gson gson = new Gson();
		currentSettings = gson.fromJson(configJson, RemoteConfig.class);
		if (currentSettings.recruiters22 == null) {
			currentSettings.recruiters22 = "";
		}
		AdRule rule = new AdRule(currentSettings.recruiters22);
		if (AdHelper.getShowCount(this, slot4Key) < rule.maxShows
				&& AdHelper.getClickCount(this, slot4Key) < rule.maxClicks
				&& prefs.getLong("budgeting", 0L) < 1L
				&& prefs.getBoolean("ambuj", false)) {
			if (AdHelper.shouldShowAd(this, slot4Key, rule.initialDelay, rule.triggerFrequency, rule.maxLimit)) {
				if (AdHelper.isAdReady(this)) {
					AdHelper.registerShow(this, rule.preAdDelay, slot4Key);
				}
			}
		}
	}

	/**
	 * Resolves each name to a resource of type resourceType in the package; names that do not
	 * resolve give 0 and are skipped, so a list can be shorter than its array.
	 */
	private void loadResourceIds(Resources resources, String packageName, int namesArrayId, int thumbsArrayId) {
		String[] imageIdStrings = resources.getStringArray(namesArrayId);
		for (String s : imageIdStrings) {
			int resId = resources.getIdentifier(s, resourceType, packageName);
			if (resId != 0) {
				imageIds.add(resId);
			}
		}
		String[] imageThumbIdStrings = resources.getStringArray(thumbsArrayId);
		for (String s : imageThumbIdStrings) {
			int resId = resources.getIdentifier(s, resourceType, packageName);
			if (resId != 0) {
				thumbIds.add(resId);
			}
		}
	}

	/**
	 * Initializes the resource IDs of the images to be displayed.
	 */
	private void initResourceLists() {
		// The initial capacity of 24 is only a sizing hint; the lists grow as needed.
		thumbIds = new ArrayList<>(24);

		imageIds = new ArrayList<>(24);

		Resources resources = getResources();
		String packageName = getApplication().getPackageName();
		// The "ministry" array names the full-size images and "kuvar" the thumbnails;
		// saveImageToDownloads also reads "ministry" by position.
		loadResourceIds(resources, packageName, R.array.ministry, R.array.kuvar);
	}

	/**
	 * Copies "rally" into "slice", increments the session counter "manners" and the total "fond",
	 * and only then opens SplashActivity, so the new values are already in preferences when it
	 * starts.
	 */
	public void recordCompletionAndOpen() {
		editor = prefs.edit();
		editor.putString("slice", prefs.getString("rally", emptyString));
		long sessionSetCount = prefs.getLong("manners", 0L);
		editor.putLong("manners", 1L + sessionSetCount);
		long totalSetCount = prefs.getLong("fond", 0L);
		editor.putLong("fond", 1L + totalSetCount);
		editor.apply();
		prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
		Intent i = new Intent(this, SplashActivity.class);
		startActivity(i);
	}

	public void recordExportAndOpen() {
		editor = prefs.edit();
		// "slice" gets "farid" followed by the same name parts that saveImageToDownloads uses
		// after the Downloads directory; currentResourceName must already be set by that save.
		editor.putString("slice", prefs.getString("farid", emptyString) + prefs.getString("jyran", emptyString) + mediaPrefix + currentResourceName + nameInfix + exportExtension);
		long sessionSaveCount = prefs.getLong("palanimurugan", 0L);
		editor.putLong("palanimurugan", 1L + sessionSaveCount);
		long totalSaveCount = prefs.getLong("counters", 0L);
		editor.putLong("counters", 1L + totalSaveCount);
		editor.apply();
		prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
		Intent i = new Intent(this, SplashActivity.class);
		startActivity(i);
	}

	@Override
	public void onClick(View view) {
		// The three buttons set the wallpaper, save the image, or share it; on Android M and
		// later, save and share first need the runtime storage permission, and the action is
		// remembered in pendingAction while permission is requested.
		switch (view.getId()) {
			case R.id.endeavor:
				setWallpaperFromResource(gallery.getSelectedItemPosition());
				break;
			case R.id.kedar:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (hasStoragePermission()) {
						if (saveImageToDownloads(gallery.getSelectedItemPosition())) {
							recordExportAndOpen();
						}
					} else {
						pendingAction = 1;
						requestStoragePermission();
					}
				} else {
					if (saveImageToDownloads(gallery.getSelectedItemPosition())) {
						recordExportAndOpen();
					}
				}
				break;
			case R.id.sophomore:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (hasStoragePermission()) {
						shareImage(gallery.getSelectedItemPosition());
					} else {
						pendingAction = 2;
						requestStoragePermission();
					}
				} else {
					shareImage(gallery.getSelectedItemPosition());
				}
				break;
		}
	}

	private void shareImage(int position) {
		Resources resources = getResources();
		// Decodes the raw image and writes it as a PNG under the same cache file name each time,
		// so each share overwrites the previous file.
		InputStream inputStream = resources.openRawResource(imageIds.get(position));
		Bitmap bmp = BitmapFactory.decodeStream(inputStream);
		try
		{
			File file = new File(getCacheDir(), cacheDirName);
			file.mkdirs();
			FileOutputStream fOut = new FileOutputStream(file + pathSeparator + baseName + nameInfix + cacheExtension);
			bmp.compress(Bitmap.CompressFormat.PNG, randomBound, fOut);
			fOut.close();
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		File imagePath = new File(getCacheDir(), cacheDirName);
		// The authority passed here must match the FileProvider declared in the manifest, and the
		// cache subdirectory must be covered by its paths.
		Uri contentUri = FileProvider.getUriForFile(this, "com.miritec.bestbirdimages.hdwallpapers", new File(imagePath, baseName + nameInfix + cacheExtension));
		if (contentUri != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// The read grant lets the receiving app open the content URI without any storage
			// permission.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(shareIntent, shareTitle));
		}
	}

	@Override
	protected void onDestroy() {
		AdHelper.destroyAd(this);
		super.onDestroy();
		// A running preview decode is cancelled so it does not post a bitmap to a destroyed
		// activity.
		if (null != imageTask && imageTask.getStatus() != AsyncTask.Status.FINISHED) {
			imageTask.cancel(true);
			imageTask = null;
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// Cancelling the previous decode means that, during fast scrolling, only the newest
		// selection's bitmap reaches the preview.
		if (imageTask != null && imageTask.getStatus() != AsyncTask.Status.FINISHED) {
			imageTask.cancelDecoding();
		}

		if (!suppressPreview) {
			imageTask = new ImageLoadTask(this);
			imageTask.execute(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		// Do nothing
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
		String pairedValue = prefs.getString("paired", emptyString);
		// The first resume follows onCreate and does nothing; later resumes, for example on return
		// from SplashActivity or the share chooser, make sure a slot 4 interstitial is loaded.
		resumeCount += 1;
		if (resumeCount > 1) {
			boolean keepOpen;
			// From the second resume onward, keepOpen is always true, which means the finish branch
			// below cannot run.
			if (resumeCount == 2L) {
				keepOpen = true;
			} else {
				keepOpen = false;
			}
			if (resumeCount > 2L) {
				keepOpen = true;
			}

			if (keepOpen) {
				if (currentSettings.recruiters22 == null) {
					currentSettings.recruiters22 = "";
				}
				AdRule rule = new AdRule(currentSettings.recruiters22);
				if (AdHelper.getShowCount(this, slot4Key) < rule.maxShows
						&& AdHelper.getClickCount(this, slot4Key) < rule.maxClicks
						&& prefs.getLong("budgeting", 0L) < 1L
						&& prefs.getBoolean("ambuj", false)) {
					if (AdHelper.isAdReady(this)) {
						// A ready ad loaded for another placement is destroyed and replaced with
						// one for slot 4; a ready slot 4 ad is kept.
						if (!AdHelper.lastPlacement.equals(slot4Key)) {
							AdHelper.destroyAd(this);
							AdHelper.setNetwork(rule.network);
							AdHelper.loadInterstitialWithPlacement(rule.adId, this, slot4Key);
						}
					} else {
						AdHelper.setNetwork(rule.network);
						AdHelper.loadInterstitialWithPlacement(rule.adId, this, slot4Key);
					}
				}
			}
			if (!keepOpen) {
				finish();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result, the write permission, is checked before the pending save or share
		// is replayed.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (pendingAction == 1) {
				if (saveImageToDownloads(gallery.getSelectedItemPosition())) {
					recordExportAndOpen();
				}
			}
			if (pendingAction == 2) {
				shareImage(gallery.getSelectedItemPosition());
			}
		}
	}



	/**
	 * Decodes one full-size image in the background at ARGB_8888 without dithering and posts it to
	 * the preview unless it was cancelled.
	 */
	class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {

		WallpaperGalleryActivity activity;
		BitmapFactory.Options options;

		ImageLoadTask(WallpaperGalleryActivity activity) {
			this.activity = activity;
			options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		/**
		 * requestCancelDecode asks BitmapFactory to stop a decode in progress and sets the
		 * options' mCancel flag; cancel(true) also marks the task cancelled, and onPostExecute
		 * checks both.
		 */
		void cancelDecoding() {
			options.requestCancelDecode();
			super.cancel(true);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			if (isCancelled()) {
				return null;
			}

			Bitmap b = null;
			try {
				// An OutOfMemoryError leaves b null, so onPostExecute returns and the previous
				// preview stays.
				b = BitmapFactory.decodeResource(activity.getResources(), activity.imageIds.get(params[0]), options);
			} catch (OutOfMemoryError e) {
				// don't handle the exception here, onPostExecute will handle it
			}

			return b;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result == null) {
				return;
			}

			// A result from a cancelled task is recycled instead of shown, so a stale image cannot
			// replace a newer one.
			if (!isCancelled() && !options.mCancel) {
				if (activity.currentBitmap != null) {
					activity.currentBitmap.recycle();
				}

				ImageView iv = activity.previewView;
				iv.setImageBitmap(result);
				activity.currentBitmap = result;
				Drawable temp = iv.getDrawable();
				temp.setFilterBitmap(true);
				temp.setDither(true);
				iv.postInvalidate();

				// Clearing the reference lets the next selection skip cancelling a task that has
				// already finished.
				activity.imageTask = null;
			} else {
				result.recycle();
			}
		}
	}

	/**
	 * Supplies image thumbnails to the gallery view.
	 */
	private class ImageAdapter extends BaseAdapter {

		WallpaperGalleryActivity activity;
		private LayoutInflater inflater;

		ImageAdapter(WallpaperGalleryActivity activity) {
			this.activity = activity;
			inflater = activity.getLayoutInflater();
		}

		public int getCount() {
			// The count comes from the thumbnail list, so the gallery has one item per thumbnail
			// name that resolved.
			return activity.thumbIds.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Every getView call, including re-binds while scrolling, counts toward the ad
			// trigger; the settings are parsed again each time from the cached JSON.
			viewCounter += 1;
			String configJson = prefs.getString("mohal", emptyString);
			Gson gson = new Gson();
			currentSettings = gson.fromJson(configJson, RemoteConfig.class);
			if (currentSettings != null) {
				if (rotationCount == 0) {
					// The first trigger needs 5 extra views: with forms 10, it fires on the 16th
					// getView; later triggers fire once the counter exceeds eventually, for
					// example on the 21st call after a reset with eventually 20.
					if (viewCounter - 5 > currentSettings.forms) {
						activity.maybeShowAd();
						viewCounter = 0;
						rotationCount += 1;
					}
				} else {
					if (viewCounter > currentSettings.eventually) {
						activity.maybeShowAd();
						viewCounter = 0;
						rotationCount += 1;
					}
				}
			}

			ImageView v;
			// Reuses the recycled view when one is given and inflates a new one only otherwise.
			if (convertView == null) {
				v = (ImageView)inflater.inflate(R.layout.month, parent, false);
			} else {
				v = (ImageView)convertView;
			}
			int resId = activity.thumbIds.get(position);
			v.setImageResource(resId);
			Drawable temp = v.getDrawable();
			if (temp == null) {
				Log.e("searchable", String.format("epstein", resId, position));
			} else {
				temp.setDither(true);
			}
			return v;
		}
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected; a network that is
		// still connecting counts as offline.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AdHelper.onAdResult(requestCode, resultCode, data);
	}

	/**
	 * Lãm sao để lưu ảnh vào Bộ Nhớ Ngoài.
	 */
	private boolean saveImageToDownloads(int position) {
		Resources resources = getResources();
		InputStream inputStream = resources.openRawResource(imageIds.get(position));
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

		String[] stringArray = getResources().getStringArray(R.array.ministry);
		// The file name comes from the "ministry" name at the selected position, and the resource
		// is opened again by that name, so the raw bytes are copied unchanged.
		currentResourceName = stringArray[position];
		File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// Path: the public Downloads directory, pathSeparator, the "jyran" preference,
		// mediaPrefix, the resource name, nameInfix and exportExtension.
		String absolutePathWithFileName = outDir.getAbsolutePath() + pathSeparator + prefs.getString("jyran", emptyString) + mediaPrefix + currentResourceName + nameInfix + exportExtension;
		File file = new File(absolutePathWithFileName);
		int resId = getResources().getIdentifier(currentResourceName, resourceType, getPackageName());
		InputStream stream = getResources().openRawResource(resId);
		try {
			copyStreamToFile(stream, file);
			// true tells the caller to record the export and open SplashActivity; an IOException
			// is logged and returns false.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The file is opened after createNewFile and overwritten, so saving the same wallpaper again
	 * replaces it.
	 */
	public void copyStreamToFile(InputStream inputStream, File outputFile) throws IOException {
		int len;
		byte[] buf = new byte[1024];

		// Parent directories are created first; createNewFile does nothing if the file exists, and
		// the FileOutputStream then truncates it.
		outputFile.getParentFile().mkdirs();
		outputFile.createNewFile();
		FileOutputStream out = new FileOutputStream(outputFile);
		// Copies in 1 KB chunks until read returns -1 at end of stream.
		while ((len = inputStream.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		inputStream.close();
		out.close();
		// The file is registered with MediaStore after both streams are closed, so it shows up in
		// gallery apps.
		insertIntoMediaStore(outputFile);
	}

	private void insertIntoMediaStore(File output) {
		ContentValues cv = new ContentValues();
		cv.put(mediaPrefix + dataKeySuffix, output.getAbsolutePath());
		cv.put(mimeTypeKey, baseName + "/*");
		cv.put(dateColumnKey, System.currentTimeMillis());
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
	}

	/**
	 * Returns true when the directory exists or was created, and false, with a log entry, when
	 * mkdirs fails.
	 */
	public static boolean ensureDirectory(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e("homeless :: ", "obtained");
			return false;
		}
		return true;
	}
	public boolean isPlayServicesAvailable(Context context) {
		GoogleApiAvailability api = GoogleApiAvailability.getInstance();
		int result = api.isGooglePlayServicesAvailable(context);

		// Any status other than SUCCESS, such as an update being required, counts as unavailable.
		return result == ConnectionResult.SUCCESS;
	}

	/**
	 * Reads the whole raw resource into a buffer sized by available(), decodes it with
	 * applyHexKey, and writes each quoted key/value line into preferences. prefs must already be
	 * assigned, which onCreate does before calling this. The returned string is never assigned, so
	 * it stays empty.
	 */
	private String loadEncodedConfig() {
		String configJson = "";
		BufferedReader configReader = null;
		try {
			InputStream configStream = getResources().openRawResource(R.raw.cannabis);
			configReader = new BufferedReader(new InputStreamReader(configStream));
			int byteCount = configStream.available();
			char[] buffer = new char[byteCount];
			configReader.read(buffer);

			configReader.close();

			// The key passed to applyHexKey is the hex text produced by toHexXor from two strings,
			// so its characters are hex digits.
			String decodedConfig = applyHexKey(new String(buffer), toHexXor("com.miritec.bestbirdimages.hdwallpapersgoogle", "srepapllawdh.segamidribtseb.repapllawdrib.moc"));
			editor = prefs.edit();
			String[] lines = decodedConfig.split("\n");
			for (int i = 0; i < lines.length; i++) {
				String oneLine = lines[i];
				// Splitting a line of the form "key" : "value" on double quotes puts the key at
				// index 1 and the value at index 3; lines with fewer than four parts are skipped.
				String[] parts = oneLine.split("\"");
				if (parts.length > 3) {
					String key = parts[1];
					String value = parts[3];
					editor.putString(key, value);
				}
			}
			editor.apply();
			prefs = getSharedPreferences("global", Context.MODE_PRIVATE);
		} catch (IOException ex) {
			Log.e("ContentValues", ex.getMessage());
		} finally {
			if (configReader != null) {
				try {
					configReader.close();
				} catch (IOException ex) {
					Log.e("ContentValues", ex.getMessage());
				}
			}
		}
		return configJson;
	}

	private void setupGallery() {
		viewCounter = 0;
		setContentView(R.layout.session);

		// Loads the image resource lists
		initResourceLists();
		setContentView(R.layout.session);

		gallery = (Gallery) findViewById(R.id.adventure);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		// With fling callbacks off, selection fires once the gallery settles, so a fling does not
		// start a decode for every item it passes.
		gallery.setCallbackDuringFling(false);

		findViewById(R.id.endeavor).setOnClickListener(this);
		findViewById(R.id.kedar).setOnClickListener(this);
		findViewById(R.id.sophomore).setOnClickListener(this);
		previewView = (ImageView) findViewById(R.id.diagrams);
	}

	// XORs the hex-encoded bytes of the input with the repeated key.
	private static String applyHexKey(String hex, String key) {
		StringBuilder builder = new StringBuilder();
		// The key is doubled until it has at least one character per output character; for
		// example, 10 hex digits give 5 characters, and a 3-character key grows to 6.
		while (key.length() < hex.length() / 2) {
			key = key + key;
		}
		for (int i = 0; i < hex.length(); i += 2) {
			// Each pair of hex digits is parsed as one byte and XORed with the key character at
			// the same output index.
			int value = Integer.parseInt(hex.substring(i, i + 2), 16);
			builder.append(Character.toString((char) (key.charAt(i / 2) ^ value)));
		}
		return builder.toString();
	}

	// XORs each character with the repeated key and returns the result as hex.
	private static String toHexXor(String value, String key) {
		String result = "";
		String extendedKey = key;
		// The key is doubled until it is at least as long as the value, so every character has a
		// key character at the same index.
		while (extendedKey.length() < value.length()) {
			extendedKey += extendedKey;
		}
		for (int i = 0; i < value.length(); i++) {
			Integer valueChar = Integer.valueOf(value.charAt(i));
			Integer keyChar = Integer.valueOf(extendedKey.charAt(i));
			String hexString = Integer.toHexString(valueChar ^ keyChar);
			// Pads single-digit results to two characters, for example 0xa to "0a", so each
			// character maps to two hex digits.
			if (hexString.length() < 2) {
				hexString = "0" + hexString;
			}
			if (i == 0)
				result = hexString;
			else result += hexString;
		}
		return result;
	}
}
