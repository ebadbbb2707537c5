/*
 * Holds default values that match PrefKeys by name. Everything is stored as a string, and flags
 * use "1" and "0" as read by getBooleanPreference.
 */
package com.norlerio.easygametowin.utils;

public class PrefDefaults {

    public static final String RATE_APP = "0";
    public static final String IS_VOLUME_ON = "1";
    public static final String IS_AD_PERSONALIZED = "0";
    public static final String COUNT_FOR_RATE_APP = "0";
    public static final String SCORE = "0";
}
