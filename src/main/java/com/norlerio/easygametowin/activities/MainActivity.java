/*
 * Runs the two-page main menu. A view pager holds the home and settings fragments, and a radio
 * group drives it. Selecting a button moves the pager, centres the button in the horizontal menu
 * and updates the title text. Swiping the pager checks the matching button, so both stay in step.
 * On each creation it also counts launches in shared preferences. Once the count passes three, and
 * the app has not been rated, it shows a rate dialog. Accepting the dialog opens the store page;
 * putting it off resets the count to zero.
 */
package com.norlerio.easygametowin.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norlerio.easygametowin.R;
import com.norlerio.easygametowin.adapters.Communicator;
import com.norlerio.easygametowin.adapters.MainPagerAdapter;
import com.norlerio.easygametowin.fragments.BaseFragment;
import com.norlerio.easygametowin.fragments.HomeFragment;
import com.norlerio.easygametowin.fragments.SettingsFragment;
import com.norlerio.easygametowin.utils.Const;
import com.norlerio.easygametowin.utils.CustomViewPager;
import com.norlerio.easygametowin.utils.PrefDefaults;
import com.norlerio.easygametowin.utils.PrefKeys;
import com.norlerio.easygametowin.utils.SharedPrefHelper;
import com.norlerio.easygametowin.utils.Utils;

/**
 * Implements Communicator only with an empty setSomeOne.
 */
public class MainActivity extends BaseActivity implements Communicator {
    private AlertDialog alertDialogRateApp;
    /**
     * The launch count, persisted as a string under COUNT_FOR_RATE_APP.
     */
    private int countForRateApp;
    /**
     * True once the user has accepted rating, which stops the dialog from showing again.
     */
    private boolean isRateApp;
    private RadioGroup radioGroup;
    private HorizontalScrollView scrollMenu;
    private String[] titles;
    private TextView txtTitleOptionSelected;
    private CustomViewPager viewPager;

    /**
     * Views must be bound before the toolbar is set up and before the rate dialog can appear.
     * setRateApp must load the stored values before updateCountRate increments them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        setViewComponents();
        setToolbar();
        checkForPermission();
        setRateApp();
        updateCountRate();
    }

    private void setViewComponents() {
        this.viewPager = findViewById(R.id.view_pager);
        this.scrollMenu = findViewById(R.id.scroll_menu);
        this.titles = getResources().getStringArray(R.array.app_main_titles);
        // The array is sized from the title resource and filled by the Const indexes, so the
        // titles array must have an entry for each index used.
        BaseFragment[] fragments = new BaseFragment[this.titles.length];
        fragments[Const.FRAGMENT_HOME] = new HomeFragment();
        fragments[Const.FRAGMENT_SETTINGS] = new SettingsFragment();
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this.titles, fragments, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.viewPager.setAdapter(mainPagerAdapter);
        // With two pages the limit is 1, so every page stays alive instead of being destroyed when
        // it goes off-screen.
        this.viewPager.setOffscreenPageLimit(mainPagerAdapter.getCount() - 1);
        this.viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.mp_margin_large));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keep the menu selection in sync with the swiped page
                int checkedId = position == Const.FRAGMENT_HOME ? R.id.radio_button_home : position == Const.FRAGMENT_SETTINGS ? R.id.radio_button_settings : 0;
                // Checking a button fires the listener below, which sets the pager to the page it
                // already shows and refreshes the title.
                MainActivity.this.radioGroup.check(checkedId);
            }
        });
        this.txtTitleOptionSelected = findViewById(R.id.txtSelectedOption);
        this.radioGroup = findViewById(R.id.radio_group_controls);
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton;
                RadioButton homeButton = MainActivity.this.findViewById(R.id.radio_button_home);
                // An unknown id falls back to the home button and the home page.
                int position = Const.FRAGMENT_HOME;
                switch (checkedId) {
                    case R.id.radio_button_home:
                        radioButton = MainActivity.this.findViewById(R.id.radio_button_home);
                        position = Const.FRAGMENT_HOME;
                        break;
                    case R.id.radio_button_settings:
                        radioButton = MainActivity.this.findViewById(R.id.radio_button_settings);
                        position = Const.FRAGMENT_SETTINGS;
                        break;
                    default:
                        radioButton = homeButton;
                        break;
                }
                // Scrolls so the button's centre sits in the middle of the menu. For example, a
                // button spanning 200 to 400 in a 300-pixel-wide menu gives (600 - 300) / 2 = 150,
                // so 150 to 450 is visible and its centre, 300, is the button's centre.
                MainActivity.this.scrollMenu.scrollTo(((radioButton.getLeft() + radioButton.getRight()) - MainActivity.this.scrollMenu.getWidth()) / 2, 0);
                MainActivity.this.viewPager.setCurrentItem(position);
                MainActivity.this.txtTitleOptionSelected.setText(MainActivity.this.titles[position]);
            }
        });
        // Sets the first title directly, because the listener fires only on a change.
        this.txtTitleOptionSelected.setText(this.titles[Const.FRAGMENT_HOME]);
    }

    private void setToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void setRateApp() {
        // Both preferences are stored as strings and parsed. A stored "1" means the user already
        // accepted rating.
        if (Integer.parseInt(SharedPrefHelper.getStringPreference(getApplicationContext(), PrefKeys.RATE_APP, PrefDefaults.RATE_APP)) == 1) {
            this.isRateApp = true;
        }
        this.countForRateApp = Integer.parseInt(SharedPrefHelper.getStringPreference(getApplicationContext(), PrefKeys.COUNT_FOR_RATE_APP, PrefDefaults.COUNT_FOR_RATE_APP));
    }

    /**
     * Runs once per onCreate. A stored count of 3 becomes 4 on this launch and shows the dialog,
     * unless the app was rated.
     */
    private void updateCountRate() {
        this.countForRateApp++;
        SharedPrefHelper.setSharedPreference(PrefKeys.COUNT_FOR_RATE_APP, "" + this.countForRateApp, this);
        if (!this.isRateApp && this.countForRateApp > 3) {
            showDialogRateApp();
        }
    }

    private void showDialogRateApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.text_title_dialog_rate_app);
        builder.setMessage(R.string.text_message_rate_app);
        // Not cancelable, so the user must pick one of the two buttons, and each button dismisses
        // the dialog itself.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.text_accept_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.acceptRateApp();
            }
        });
        builder.setNegativeButton(R.string.text_more_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.cancelRateApp();
            }
        });
        // A failure to show the dialog is logged rather than allowed to crash the menu.
        try {
            this.alertDialogRateApp = builder.create();
            this.alertDialogRateApp.show();
        } catch (Exception e) {
            Utils.showLogEnableMessage("Exception in showDialogRateApp: " + e.getMessage());
        }
    }

    /**
     * Resets the count to zero in memory and in storage. The next three launches reach 1, 2 and 3
     * without a prompt, and the fourth shows it again.
     */
    private void cancelRateApp() {
        this.alertDialogRateApp.dismiss();
        this.isRateApp = false;
        this.countForRateApp = 0;
        SharedPrefHelper.setSharedPreference(PrefKeys.RATE_APP, "0", this);
        SharedPrefHelper.setSharedPreference(PrefKeys.COUNT_FOR_RATE_APP, "0", this);
    }

    private void checkForPermission() {
        // Returns early when permissions are not required or are already granted; otherwise it
        // hands the current intent to the request screen.
        if (!Const.REQUIRE_PERMISSIONS || PermissionRequestActivity.havePermissions(this)) {
            return;
        }
        PermissionRequestActivity.showPermissionRequest(this, getIntent());
    }

    private void acceptRateApp() {
        // Rating is recorded before the store opens, so the dialog never returns even if launching
        // fails.
        this.isRateApp = true;
        SharedPrefHelper.setSharedPreference(PrefKeys.RATE_APP, "1", this);
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // These flags keep the store page out of this app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            this.alertDialogRateApp.dismiss();
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Used when no app handles the market scheme; it opens the same listing over the web.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setSomeOne() {
    }
}
