/*
 * Shows the settings screen: a version line built from a string resource plus a fixed value, and a
 * privacy policy line turned into a tappable link from string resources.
 */
package com.norlerio.easygametowin.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlerio.easygametowin.R;

public class SettingsFragment extends BaseFragment {

    private View view;
    private TextView textVersion;
    private TextView textPolicy;

    public SettingsFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Must run after inflate, because it looks up both text views inside view; before that,
        // view is null.
        setViewComponents();
        textVersion.setText(String.format("%s %s", getString(R.string.txt_version), "2.1"));
        String aux = getString(R.string.txt_privacy_policy);
        // Wraps the policy text in an anchor pointing at the policy URL resource, so Html.fromHtml
        // returns text with a link span.
        String link = "<string name=\"privacy\"><a href=\""+getString(R.string.url_privacy_policy)+"\">"+aux+"</a></string>";
        textPolicy.setText(Html.fromHtml(link));
        // LinkMovementMethod is what makes the link span react to taps; without it the text only
        // looks like a link.
        textPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    private void setViewComponents() {
        textVersion = view.findViewById(R.id.text_version);
        textPolicy = view.findViewById(R.id.text_policy);

        setListeners();
    }

    private void setListeners() {

    }
}
