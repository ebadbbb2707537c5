/*
 * Launches MainActivity and checks its window setup, the links between the pager and its radio
 * menu, the settings page, the rate prompt that counts launches in preferences, and the permission
 * gate through PermissionRequestActivity. Preferences are cleared before each test so the launch
 * count starts at zero. Const.REQUIRE_PERMISSIONS is static and one test changes it, so it is
 * reset after each test.
 */
package com.norlerio.easygametowin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.norlerio.easygametowin.activities.MainActivity;
import com.norlerio.easygametowin.activities.MainGameActivity;
import com.norlerio.easygametowin.activities.PermissionRequestActivity;
import com.norlerio.easygametowin.utils.Const;
import com.norlerio.easygametowin.utils.CustomViewPager;
import com.norlerio.easygametowin.utils.SharedPrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Application app;

    @Before
    public void clearPreferences() {
        app = RuntimeEnvironment.getApplication();
        SharedPrefHelper.deleteAllSharedPreference(app);
    }

    @After
    public void restorePermissionSetting() {
        // The flag must go back to false so later tests launch without the gate.
        Const.REQUIRE_PERMISSIONS = false;
    }

    private static MainActivity launch() {
        // setup() runs the lifecycle through resume, and each call counts as one launch toward the
        // rate prompt.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launchShowsToolbarPagerAndFirstTitle() {
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        CustomViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager holds two pages: 0 is Home and 1 is Settings.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Home", ((TextView) activity.findViewById(R.id.txtSelectedOption)).getText().toString());
        // The window keeps the screen on while this activity is shown.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The window background is a radial gradient of two theme colours, with the gradient
        // colour first and the primary colour second.
        GradientDrawable background = (GradientDrawable) activity.getWindow().getDecorView().getBackground();
        assertEquals(GradientDrawable.RADIAL_GRADIENT, background.getGradientType());
        assertEquals(ContextCompat.getColor(activity, R.color.mp_theme_dark_blue_gradientColor), background.getColors()[0]);
        assertEquals(ContextCompat.getColor(activity, R.color.mp_theme_dark_blue_colorPrimary), background.getColors()[1]);
    }

    @Test
    public void menuAndPagerFollowEachOther() {
        MainActivity activity = launch();
        CustomViewPager pager = activity.findViewById(R.id.view_pager);
        TextView title = activity.findViewById(R.id.txtSelectedOption);
        RadioGroup menu = activity.findViewById(R.id.radio_group_controls);

        // Clicking a menu entry moves the pager and updates the title.
        activity.findViewById(R.id.radio_button_settings).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Settings", title.getText().toString());
        activity.findViewById(R.id.radio_button_home).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Home", title.getText().toString());

        // Moving the pager directly, as a swipe would, checks the matching radio button and
        // changes the title.
        pager.setCurrentItem(1);
        assertEquals(R.id.radio_button_settings, menu.getCheckedRadioButtonId());
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_button_settings)).isChecked());
        assertEquals("Settings", title.getText().toString());
    }

    @Test
    public void settingsPageShowsVersionAndPrivacyLink() {
        MainActivity activity = launch();
        TextView version = activity.findViewById(R.id.text_version);
        // The version name " 2.1" follows the localized label.
        assertEquals(activity.getString(R.string.txt_version) + " 2.1", version.getText().toString());

        TextView policy = activity.findViewById(R.id.text_policy);
        assertEquals(activity.getString(R.string.txt_privacy_policy), policy.getText().toString());
        // LinkMovementMethod makes the URLSpan clickable. Clicking it starts a VIEW intent, which
        // the application shadow records.
        assertTrue(policy.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), URLSpan.class);
        assertEquals(activity.getString(R.string.url_privacy_policy), links[0].getURL());
        links[0].onClick(policy);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse(activity.getString(R.string.url_privacy_policy)), opened.getData());
    }

    /** Launches three times with no prompt; the fourth launch asks. */
    private AlertDialog launchUntilRatePrompt() {
        for (int i = 0; i < 3; i++) {
            launch();
            // Launches one to three show no dialog.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so the user must pick a button.
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The dialog answers a click through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratePromptAcceptOpensStoreAndStopsAsking() {
        AlertDialog dialog = launchUntilRatePrompt();
        // The count is stored as "4" after the fourth launch.
        assertEquals("4", SharedPrefHelper.getStringPreference(app, "count_for_rate_app", null));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // Accepting stores rate_app as "1" and opens the store page for this package through the
        // market scheme.
        assertEquals("1", SharedPrefHelper.getStringPreference(app, "rate_app", null));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.norlerio.easygametowin"), store.getData());

        // Resetting drops the earlier dialog, so a new one would be detected here.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratePromptLaterAsksAgainAfterFourMoreLaunches() {
        AlertDialog dialog = launchUntilRatePrompt();
        // Choosing later stores rate_app as "0" and resets the count to "0", so the fourth launch
        // after that asks again.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals("0", SharedPrefHelper.getStringPreference(app, "rate_app", null));
        assertEquals("0", SharedPrefHelper.getStringPreference(app, "count_for_rate_app", null));

        ShadowAlertDialog.reset();
        launchUntilRatePrompt();
    }

    @Test
    public void ratePromptFallsBackToWebStoreWithoutStoreApp() {
        AlertDialog dialog = launchUntilRatePrompt();
        // Only a browser answers: the market address finds no app.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.norlerio.easygametowin"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With checkActivities on, starting an intent that no activity resolves throws. The market
        // intent therefore fails and the web address is opened instead.
        shadowOf(app).checkActivities(true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void homePlayButtonOpensPreGameScreen() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btn_play_game).performClick();
        assertEquals(MainGameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionGateAsksOnlyWhenRequiredAndMissing() {
        // A requested permission that is not granted yet.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[]{Manifest.permission.CAMERA};
        // With REQUIRE_PERMISSIONS false, the missing CAMERA permission is ignored and
        // MainActivity stays open.
        MainActivity activity = launch();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the flag on, MainActivity finishes and opens the gate with its own relaunch intent.
        Const.REQUIRE_PERMISSIONS = true;
        activity = launch();
        assertTrue(activity.isFinishing());
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), request.getComponent().getClassName());

        // When created, the gate requests only the missing CAMERA permission.
        PermissionRequestActivity gate = Robolectric.buildActivity(PermissionRequestActivity.class, request).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(gate).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // After the grant, the callback checks the list again, starts MainActivity and finishes
        // the gate.
        gate.onRequestPermissionsResult(shadowOf(gate).getLastRequestedPermission().requestCode, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());

        // With every permission granted, launch goes on as usual.
        shadowOf(app).clearNextStartedActivities();
        activity = launch();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
