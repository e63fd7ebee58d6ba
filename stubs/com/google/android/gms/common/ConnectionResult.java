/*
 * Stand-in for Google Play services' ConnectionResult, which no registry here serves: the
 * result code that means the services are there.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
