/*
 * Binds three views of an AddReviewsActivity into its fields by id, and unbind sets those fields
 * back to null. The one-argument constructor uses the window's decor view as the lookup root, and
 * calling unbind a second time throws.
 */
package com.welsavan.ll_android2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsavan.ll_android2.R;

public class AddReviewsActivity_ViewBinding implements Unbinder {
  private AddReviewsActivity target;

  @UiThread
  public AddReviewsActivity_ViewBinding(AddReviewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddReviewsActivity_ViewBinding(AddReviewsActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the source or the
    // view has another type; the loadingBar field is filled from the loadingBar2 id.
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loadingBar2, "field 'loadingBar'", ProgressBar.class);
    target.spinner_category = Utils.findRequiredViewAsType(source, R.id.spinner_category, "field 'spinner_category'", Spinner.class);
    target.lv_words = Utils.findRequiredViewAsType(source, R.id.lv_words, "field 'lv_words'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddReviewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingBar = null;
    target.spinner_category = null;
    target.lv_words = null;
  }
}
