/*
 * Stand-in for the Facebook Audience Network SDK's AdError, which no registry here serves: an
 * error that carries its message.
 */
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
