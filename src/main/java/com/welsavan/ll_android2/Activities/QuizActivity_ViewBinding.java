/*
 * Looks up the quiz screen's views by resource id and stores them in a QuizActivity's fields. It
 * also wires three of them to the activity's click handlers. The constructor must run on the UI
 * thread after the layout is inflated, since a required id that is missing or of the wrong type
 * throws. unbind() then undoes every assignment and listener exactly once.
 */
package com.welsavan.ll_android2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavan.ll_android2.R;

public class QuizActivity_ViewBinding implements Unbinder {
  private QuizActivity target;

  /**
   * Kept only so unbind() can detach the click listeners set on these three views.
   */
  private View ibPhoneticsView;

  private View ibAudioView;

  private View ivTouchView;

  @UiThread
  public QuizActivity_ViewBinding(QuizActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuizActivity_ViewBinding(final QuizActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is what the error message names if the view is absent or cannot be
    // cast.
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ProgressBar.class);
    target.tv_question = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tv_question'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_phonetics, "field 'ib_phonetics' and method 'ib_phonetics'");
    target.ib_phonetics = Utils.castView(view, R.id.ib_phonetics, "field 'ib_phonetics'", ImageButton.class);
    ibPhoneticsView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // handled, so ib_phonetics is not fired twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ib_phonetics(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_audio, "field 'ib_audio' and method 'ib_audio'");
    target.ib_audio = Utils.castView(view, R.id.ib_audio, "field 'ib_audio'", ImageButton.class);
    ibAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ib_audio(clickedView);
      }
    });
    // These two bars are bound as plain View, so no type check is made.
    target.red_bar = Utils.findRequiredView(source, R.id.red_bar, "field 'red_bar'");
    target.green_bar = Utils.findRequiredView(source, R.id.green_bar, "field 'green_bar'");
    target.target_box = Utils.findRequiredViewAsType(source, R.id.target_box, "field 'target_box'", ConstraintLayout.class);
    target.tv_loader_text = Utils.findRequiredViewAsType(source, R.id.tv_loader_text, "field 'tv_loader_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_touch, "field 'iv_touch' and method 'iv_touch_clicked'");
    target.iv_touch = Utils.castView(view, R.id.iv_touch, "field 'iv_touch'", ImageView.class);
    ivTouchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.iv_touch_clicked(clickedView);
      }
    });
    target.tv_touch = Utils.findRequiredViewAsType(source, R.id.tv_touch, "field 'tv_touch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizActivity target = this.target;
    // Clearing target first makes a second unbind() call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingBar = null;
    target.tv_question = null;
    target.ib_phonetics = null;
    target.ib_audio = null;
    target.red_bar = null;
    target.green_bar = null;
    target.target_box = null;
    target.tv_loader_text = null;
    target.iv_touch = null;
    target.tv_touch = null;

    // Each listener captures the activity, so it is removed before the view reference is dropped.
    ibPhoneticsView.setOnClickListener(null);
    ibPhoneticsView = null;
    ibAudioView.setOnClickListener(null);
    ibAudioView = null;
    ivTouchView.setOnClickListener(null);
    ivTouchView = null;
  }
}
