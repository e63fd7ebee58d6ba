/*
 * Bundles a parsed RemoteConfig with a long mask value in public fields.
 */
package com.miritec.bestbirdimages.hdwallpapers;

public class AppState {

    public RemoteConfig config;
    public long mask;
}
