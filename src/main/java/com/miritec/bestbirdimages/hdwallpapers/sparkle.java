/*
 * One ad rule read from a remote-settings string (recruiters21 and the others). The rule holds
 * eight comma-separated parts in this order:
 *
 *   network,adId,occurrence,knitting,presenting,bankebihari,prognosis,footjob
 *
 * for example "admob,ca-app-pub-1/2,1500,5,3,0,1,100" or "unity,1234#video,0,5,3,2,3,100"
 * ('#' belongs to a Unity id, so it is not a separator). Any other string, "" included, leaves
 * the texts empty and the numbers 0, so the daily limits stop every ad for that screen.
 */
package com.miritec.bestbirdimages.hdwallpapers;

public class sparkle {

    public String berkshire = "";
    public String special = "";
    public long occurrence;
    public long knitting;
    public long presenting;
    public long bankebihari;
    public long prognosis;
    public long footjob;

    public sparkle(String rule) {
        String[] parts = rule.split(",");
        if (parts.length == 8) {
            berkshire = parts[0];
            special = parts[1];
            occurrence = Long.parseLong(parts[2]);
            knitting = Long.parseLong(parts[3]);
            presenting = Long.parseLong(parts[4]);
            bankebihari = Long.parseLong(parts[5]);
            prognosis = Long.parseLong(parts[6]);
            footjob = Long.parseLong(parts[7]);
        }
    }
}
