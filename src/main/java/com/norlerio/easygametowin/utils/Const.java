/*
 * Holds app-wide constants: the log tag, debug and permission flags, and fragment identifiers.
 */
package com.norlerio.easygametowin.utils;

public class Const {

    public static final String LOG_TAG = "NORLERIO_LOG";
    /**
     * Gates Utils.showLogMessage.
     */
    public static boolean IS_DEBUG_ENABLE = false;
    public static boolean REQUIRE_PERMISSIONS;

    public static final int FRAGMENT_HOME = 0;
    public static final int FRAGMENT_SETTINGS = 1;
}
