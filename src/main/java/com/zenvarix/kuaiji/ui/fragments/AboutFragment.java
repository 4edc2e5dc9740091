/*
 * Fills the about page's version line from the package manager, using the activity handed to the
 * constructor.
 */
package com.zenvarix.kuaiji.ui.fragments;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvarix.kuaiji.R;

/**
 * Shows the app's name and version.
 */
public class AboutFragment extends Fragment {
    private final Activity mActivity;

    public AboutFragment(Activity activity) {
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        TextView version = (TextView) view.findViewById(R.id.version);
        try {
            // Reads this app's own package entry; flags 0 asks for no extra data, only the basic
            // info that carries versionName.
            String versionName = mActivity.getPackageManager()
                    .getPackageInfo(mActivity.getPackageName(), 0).versionName;
            // R.string.version is a format string that takes the version name as its argument.
            version.setText(getString(R.string.version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, the line is hidden rather than shown without a
            // number.
            version.setVisibility(View.GONE);
        }
        return view;
    }
}
