/*
 * Serves as the home page. It inflates fragment_home and wires its play button to open
 * MainGameActivity. The inflated view is kept in a field so setListeners can find the button after
 * onCreateView has built the view.
 */
package com.norlerio.easygametowin.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlerio.easygametowin.R;
import com.norlerio.easygametowin.activities.MainGameActivity;

public class HomeFragment extends BaseFragment {

    /**
     * This is null until onCreateView runs, and setListeners depends on it.
     */
    private View view;

    /**
     * The framework needs this no-argument constructor to recreate the fragment.
     */
    public HomeFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        setListeners();
        return view;
    }

    private void setListeners() {
        // The play button is the way from the launcher to the pre-game screen.
        view.findViewById(R.id.btn_play_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainGameActivity.class));
            }
        });
    }
}
