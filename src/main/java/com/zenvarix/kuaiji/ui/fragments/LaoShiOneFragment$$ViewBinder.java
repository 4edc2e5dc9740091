package com.zenvarix.kuaiji.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zenvarix.kuaiji.R;

/**
 * Binds the three views of LaoShiOneFragment by resource id; the required lookups fail at bind
 * time if the layout lacks any of them.
 */
public class LaoShiOneFragment$$ViewBinder<T extends LaoShiOneFragment> implements ButterKnife.ViewBinder<T> {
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
   * Nulls every bound field so the fragment keeps no views after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swiperefresh = null;
    target.noDataView = null;
  }
}
