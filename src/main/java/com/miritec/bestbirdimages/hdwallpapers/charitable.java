/*
 * Bundles a parsed RemoteConfig with a long mask value in public fields.
 */
package com.miritec.bestbirdimages.hdwallpapers;

public class charitable {

    public RemoteConfig kraft;
    public long mask;
}
