/*
 * One ad rule read from a remote-settings string (recruiters21 and the others). The rule holds
 * eight comma-separated parts in this order:
 *
 *   network,adId,preAdDelay,maxShows,maxClicks,initialDelay,triggerFrequency,maxLimit
 *
 * for example "admob,ca-app-pub-1/2,1500,5,3,0,1,100" or "unity,1234#video,0,5,3,2,3,100"
 * ('#' belongs to a Unity id, so it is not a separator). Any other string, "" included, leaves
 * the texts empty and the numbers 0, so the daily limits stop every ad for that screen.
 */
package com.miritec.bestbirdimages.hdwallpapers;

public class AdRule {

    public String network = "";
    public String adId = "";
    public long preAdDelay;
    public long maxShows;
    public long maxClicks;
    public long initialDelay;
    public long triggerFrequency;
    public long maxLimit;

    public AdRule(String rule) {
        String[] parts = rule.split(",");
        if (parts.length == 8) {
            network = parts[0];
            adId = parts[1];
            preAdDelay = Long.parseLong(parts[2]);
            maxShows = Long.parseLong(parts[3]);
            maxClicks = Long.parseLong(parts[4]);
            initialDelay = Long.parseLong(parts[5]);
            triggerFrequency = Long.parseLong(parts[6]);
            maxLimit = Long.parseLong(parts[7]);
        }
    }
}
