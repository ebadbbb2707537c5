/*
 * Adds no behaviour to ViewPager. The two constructors allow creation in code or inflation from
 * XML with attributes.
 */
package com.norlerio.easygametowin.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager that activity_main inflates.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
