/*
 * Binds the six view fields of a MyCachingAdapter.ViewHolder: bind finds each view by its id under
 * source, casts it to the field's type and assigns it, and unbind clears the same six fields.
 * ButterKnife.bind in the holder's constructor reaches this binder, so every id must exist in the
 * card layout; findRequiredView fails, naming the quoted field, when one is missing.
 */
package com.zenvarix.kuaiji.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvarix.kuaiji.R;

public class MyCachingAdapter$ViewHolder$$ViewBinder<T extends MyCachingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = finder.castView(view, R.id.detail, "field 'detail'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.pause_button, "field 'pauseButton'");
    target.pauseButton = finder.castView(view, R.id.pause_button, "field 'pauseButton'");
    view = finder.findRequiredView(source, R.id.cancel_button, "field 'cancelButton'");
    target.cancelButton = finder.castView(view, R.id.cancel_button, "field 'cancelButton'");
  }

  /**
   * Nulls every bound field so the holder stops referring to the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.detail = null;
    target.image = null;
    target.label = null;
    target.pauseButton = null;
    target.cancelButton = null;
  }
}
