/*
 * Gives subclasses their BottomNavigation once the content view is set, and makes the activity its
 * listener when the activity implements the library's selection interface. It also has two
 * status-bar helpers.
 */
package com.zenvarix.kuaiji.ui.activities;

import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.zenvarix.kuaiji.R;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

/**
 * Finds the layout's BottomNavigation and registers the activity as its selection listener.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private BottomNavigation mBottomNavigation;

    @Override
    public void onContentChanged() {
        // onContentChanged runs after each setContentView, so the lookup happens without
        // subclasses calling anything; a layout without R.id.BottomNavigation leaves the field
        // null.
        super.onContentChanged();
        mBottomNavigation = (BottomNavigation) findViewById(R.id.BottomNavigation);
        if (mBottomNavigation != null && this instanceof BottomNavigation.OnMenuItemSelectionListener) {
            mBottomNavigation.setOnMenuItemClickListener((BottomNavigation.OnMenuItemSelectionListener) this);
        }
    }

    public BottomNavigation getBottomNavigation() {
        return mBottomNavigation;
    }

    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform's status_bar_height dimen is looked up by name; a resource id of 0 means it
        // is absent, and the height is then 0.
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public boolean hasTranslucentStatusBar() {
        // True only when the window carries the translucent-status flag, read by masking the
        // window's flags.
        return (getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }
}
