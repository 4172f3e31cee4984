/*
 * Wires an AddReviewsMenuActivity to its two add buttons. The auto-add button is stored in a
 * field, and each button gets a click listener that calls the matching method on the activity. The
 * listeners are debouncing ones, so a rapid second tap is dropped. unbind clears the field and
 * both listeners, and it throws if called twice.
 */
package com.welsavan.ll_android2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavan.ll_android2.R;

public class AddReviewsMenuActivity_ViewBinding implements Unbinder {
  private AddReviewsMenuActivity target;

  /**
   * Both button views are kept so that unbind can detach their listeners, which hold a reference
   * to the activity.
   */
  private View autoAddButtonView;

  private View manualAddButtonView;

  @UiThread
  public AddReviewsMenuActivity_ViewBinding(AddReviewsMenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddReviewsMenuActivity_ViewBinding(final AddReviewsMenuActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_auto_add, "field 'bt_auto_add' and method 'bt_auto_add'");
    target.bt_auto_add = Utils.castView(view, R.id.bt_auto_add, "field 'bt_auto_add'", Button.class);
    autoAddButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_auto_add();
      }
    });
    // The manual button is looked up only to attach its click; no field on the activity receives
    // it.
    view = Utils.findRequiredView(source, R.id.bt_manual_add, "method 'bt_manual_add'");
    manualAddButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_manual_add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddReviewsMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_auto_add = null;

    autoAddButtonView.setOnClickListener(null);
    autoAddButtonView = null;
    manualAddButtonView.setOnClickListener(null);
    manualAddButtonView = null;
  }
}
