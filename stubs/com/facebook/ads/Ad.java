/*
 * Stand-in for the Facebook Audience Network SDK's Ad, which no registry here serves: the type
 * that its callbacks name.
 */
package com.facebook.ads;

public interface Ad {
}
