/*
 * Plain data object that Gson fills from the JSON cached under "mohal"; string fields absent from
 * the JSON stay null, and callers replace them before use.
 */
package com.miritec.bestbirdimages.hdwallpapers;

public class RemoteConfig {

    public String kandarpa;

    public long proposals;

    public String preserve;
    public String superb;
    public String liberty;
    public long conscious;
    public String recruiters11;
    public String recruiters12;
    public String recruiters21;
    public String recruiters22;
    public String recruiters31;
    public String recruiters32;
    public String recruiters41;
    public String recruiters42;
    public long forms;
    public long rollers;
    public long eventually;
}
