/*
 * Connects MyCachingFragment's recyclerView, swiperefresh and noDataView fields to views in its
 * inflated layout, and clears them on unbind. ButterKnife.bind and ButterKnife.unbind in the
 * fragment drive the two methods.
 */
package com.zenvarix.kuaiji.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zenvarix.kuaiji.R;

public class MyCachingFragment$$ViewBinder<T extends MyCachingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Uses the same lookup for all three fields: findRequiredView fails with the quoted field name
   * if the id is absent, and castView returns the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'");
    target.swiperefresh = finder.castView(view, R.id.swiperefresh, "field 'swiperefresh'");
    view = finder.findRequiredView(source, R.id.no_data_view, "field 'noDataView'");
    target.noDataView = finder.castView(view, R.id.no_data_view, "field 'noDataView'");
  }

  /**
   * After this the fragment's view fields are null until bind runs again on a new view.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swiperefresh = null;
    target.noDataView = null;
  }
}
