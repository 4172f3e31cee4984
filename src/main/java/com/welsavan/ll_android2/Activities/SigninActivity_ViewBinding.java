/*
 * Connects a SigninActivity to its layout. The constructor finds each required view by id, stores
 * it in the activity's fields, and wires the sign-in button, the account toggle text and the
 * dashboard button to submit, tv_no_account and bt_dashboard. unbind may be called once; it nulls
 * those fields and removes the three listeners. The one-argument constructor searches the window
 * decor view, so the content view must already be set.
 */
package com.welsavan.ll_android2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavan.ll_android2.R;

public class SigninActivity_ViewBinding implements Unbinder {
  private SigninActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields have been nulled.
   */
  private View submitView;

  private View noAccountView;

  private View dashboardView;

  @UiThread
  public SigninActivity_ViewBinding(SigninActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SigninActivity_ViewBinding(final SigninActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw with the quoted field name,
    // so a layout mismatch fails during binding.
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.bt_signin, "field 'bt_signin' and method 'submit'");
    target.bt_signin = Utils.castView(view, R.id.bt_signin, "field 'bt_signin'", Button.class);
    submitView = view;
    // Clicks pass through the debouncing listener before reaching submit, which chooses sign-in or
    // sign-up from the activity's flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // tv_no_account is both a stored field and a click target with a method of the same name.
    // Clicking it flips the form.
    view = Utils.findRequiredView(source, R.id.tv_no_account, "field 'tv_no_account' and method 'tv_no_account'");
    target.tv_no_account = Utils.castView(view, R.id.tv_no_account, "field 'tv_no_account'", TextView.class);
    noAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_no_account();
      }
    });
    target.tv_token = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'tv_token'", TextView.class);
    target.target_spinner = Utils.findRequiredViewAsType(source, R.id.target_spinner, "field 'target_spinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.bt_dashboard, "field 'bt_dashboard' and method 'bt_dashboard'");
    target.bt_dashboard = Utils.castView(view, R.id.bt_dashboard, "field 'bt_dashboard'", Button.class);
    dashboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_dashboard();
      }
    });
    target.tv_terms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tv_terms'", TextView.class);
    target.cb_terms = Utils.findRequiredViewAsType(source, R.id.cb_terms, "field 'cb_terms'", CheckBox.class);
    target.cb_promo = Utils.findRequiredViewAsType(source, R.id.cb_promo, "field 'cb_promo'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninActivity target = this.target;
    // Guards against a second call, because the target reference cleared below marks the binding
    // as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_email = null;
    target.et_password = null;
    target.et_name = null;
    target.loadingBar = null;
    target.bt_signin = null;
    target.tv_no_account = null;
    target.tv_token = null;
    target.target_spinner = null;
    target.bt_dashboard = null;
    target.tv_terms = null;
    target.cb_terms = null;
    target.cb_promo = null;

    // The listeners are removed because each anonymous listener holds the activity captured from
    // the constructor.
    submitView.setOnClickListener(null);
    submitView = null;
    noAccountView.setOnClickListener(null);
    noAccountView = null;
    dashboardView.setOnClickListener(null);
    dashboardView = null;
  }
}
