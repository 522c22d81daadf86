/*
 * Stand-in for the ad SDK's settings, which can't be had here: it keeps the consent-restricted flag.
 */
package com.ew.sdk;

public class SdkConfig {
    private static boolean consentRestricted;

    public static void setConsentRestricted(boolean restricted) {
        consentRestricted = restricted;
    }

    public static boolean isConsentRestricted() {
        return consentRestricted;
    }
}
