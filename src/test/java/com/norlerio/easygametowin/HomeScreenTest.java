package com.norlerio.easygametowin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;


import com.norlerio.easygametowin.activities.MainActivity;
import com.norlerio.easygametowin.utils.CustomViewPager;
import com.norlerio.easygametowin.utils.SharedPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void clearPreferences() {
        SharedPrefHelper.deleteAllSharedPreference(RuntimeEnvironment.getApplication());
    }

    @Test
    public void launchShowsToolbarPagerAndFirstTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity.findViewById(R.id.toolbar), getToolbar(activity));
        CustomViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Home", ((TextView) activity.findViewById(R.id.txtSelectedOption)).getText().toString());
    }

    private static Toolbar getToolbar(MainActivity activity) {
        assertNotNull(activity.getSupportActionBar());
        return activity.findViewById(R.id.toolbar);
    }
}
