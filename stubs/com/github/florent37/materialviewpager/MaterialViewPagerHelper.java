/*
 * Stand-in for MaterialViewPager's helper (not served). The app has no MaterialViewPager header
 * for a list to move, so registering a list changes nothing: the list keeps the scroll listener
 * that its fragment added itself.
 */
package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

public class MaterialViewPagerHelper {

    public static void registerRecyclerView(Activity activity, RecyclerView recyclerView,
                                            RecyclerView.OnScrollListener onScrollListener) {
    }
}
