package com.norlerio.easygametowin.fragments;

import androidx.fragment.app.Fragment;

/**
 * Common parent of the pages that MainPagerAdapter holds.
 */
public abstract class BaseFragment extends Fragment {
}
