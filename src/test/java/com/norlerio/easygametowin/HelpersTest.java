/*
 * Checks the helpers under Robolectric. SharedPrefHelper stores each value as a string and reads
 * it back as a string, an int or a flag. Clearing all preferences makes later reads come back as
 * "", 0 or false. Utils parses decimals written with a comma, renders XML drawables at a requested
 * size, shows toasts, and writes or skips logs depending on the debug switch.
 */
package com.norlerio.easygametowin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.norlerio.easygametowin.utils.Const;
import com.norlerio.easygametowin.utils.SharedPrefHelper;
import com.norlerio.easygametowin.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void preferencesKeepStringsIntsAndFlagsUntilDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefHelper.setSharedPreference("score", "12", app);
        SharedPrefHelper.setSharedPreference("is_volume_on", "1", app);
        assertEquals("12", SharedPrefHelper.getStringPreference(app, "score", "0"));
        assertEquals(12, SharedPrefHelper.getIntPreference(app, "score", "0"));
        // A stored "1" reads as true.
        assertTrue(SharedPrefHelper.getBooleanPreference(app, "is_volume_on", "0"));
        // The key exists, so its stored "12" is read instead of the "1" default and comes back as
        // false.
        assertFalse(SharedPrefHelper.getBooleanPreference(app, "score", "1"));

        SharedPrefHelper.deleteAllSharedPreference(app);
        // After clearing, the string read returns "" even with a null default, and the int read
        // returns 0.
        assertEquals("", SharedPrefHelper.getStringPreference(app, "score", null));
        assertEquals(0, SharedPrefHelper.getIntPreference(app, "score", null));
        assertFalse(SharedPrefHelper.getBooleanPreference(app, "is_volume_on", "0"));
    }

    @Test
    public void utilsParseFloatsDrawDrawablesAndShowMessages() {
        // A comma separator parses, so "3,5" gives 3.5. Unparsable text gives 0.
        assertEquals(3.5f, Utils.getValueFloat("3,5"), 0f);
        assertEquals(0f, Utils.getValueFloat("three"), 0f);

        // The XML drawable is rendered at exactly the requested 10 by 12 pixels.
        Bitmap coin = Utils.getBitmapFromXmlDrawable(RuntimeEnvironment.getApplication().getResources(), R.drawable.coin, 10, 12);
        assertEquals(10, coin.getWidth());
        assertEquals(12, coin.getHeight());

        Utils.showToastMessage(RuntimeEnvironment.getApplication(), "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // IS_DEBUG_ENABLE is a static switch. When it is false, showLogMessage writes nothing
        // while showLogEnableMessage still logs under LOG_TAG, so exactly one entry appears.
        Const.IS_DEBUG_ENABLE = false;
        Utils.showLogMessage("hidden");
        Utils.showLogEnableMessage("shown");
        assertEquals(1, ShadowLog.getLogsForTag(Const.LOG_TAG).size());
        assertEquals("shown", ShadowLog.getLogsForTag(Const.LOG_TAG).get(0).msg);
    }
}
