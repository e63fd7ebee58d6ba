/*
 * Bundles a parsed RemoteConfig with a long mask value in public fields. The field names are the
 * keys of the remote settings node, so they stay as stored there.
 */
package com.miritec.bestbirdimages.hdwallpapers;

public class AppState {

    public RemoteConfig kraft;
    public long mask;
}
