/*
 * Connects MyHistoryFragment's recyclerView, swiperefresh and noDataView fields to views found by
 * id in a source view, and clears them again. bind looks up each id with findRequiredView and then
 * casts the result to the field's type. unbind nulls the same three fields, so the fragment stops
 * holding its views.
 */
package com.zenvarix.kuaiji.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zenvarix.kuaiji.R;

public class MyHistoryFragment$$ViewBinder<T extends MyHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the quoted field description in its message, when the id is
    // absent from the layout, so each id must be in the inflated layout.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'");
    target.swiperefresh = finder.castView(view, R.id.swiperefresh, "field 'swiperefresh'");
    view = finder.findRequiredView(source, R.id.no_data_view, "field 'noDataView'");
    target.noDataView = finder.castView(view, R.id.no_data_view, "field 'noDataView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swiperefresh = null;
    target.noDataView = null;
  }
}
