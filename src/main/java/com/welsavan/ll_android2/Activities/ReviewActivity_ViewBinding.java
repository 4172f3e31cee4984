/*
 * Connects a ReviewActivity to the views of its layout. The constructor looks up each required
 * view by resource id and stores it in the activity's fields. For the clickable views, it attaches
 * a listener that forwards clicks to a matching activity method and keeps a private reference to
 * that view. unbind reverses this: it nulls the activity's fields and removes those listeners, and
 * it may run only once per binding. The one-argument constructor searches from the activity's
 * window decor view, so the content view must already be set.
 */
package com.welsavan.ll_android2.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavan.ll_android2.R;

public class ReviewActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null and uses that null as its marker that the
   * bindings were already cleared.
   */
  private ReviewActivity target;

  /**
   * Each view that receives a click listener is kept in one of these fields so unbind can detach
   * the listener after the activity's own fields are nulled. cardViewInnerView has no activity
   * field at all, so this is its only reference.
   */
  private View turnCardView;

  private View greenView;

  private View repeatView;

  private View orangeView;

  private View redView;

  private View blackView;

  private View cramView;

  private View playView;

  private View phoneticsView;

  private View cardViewInnerView;

  @UiThread
  public ReviewActivity_ViewBinding(ReviewActivity target) {
    // Searching from the decor view covers the whole window, including the content set by
    // setContentView. Calling this before the layout is inflated makes the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewActivity_ViewBinding(final ReviewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException that names the quoted field when the id
    // is absent under source. A view missing from the layout therefore stops binding here instead
    // of leaving a null field.
    target.answGroup = Utils.findRequiredViewAsType(source, R.id.answer_group, "field 'answGroup'", LinearLayout.class);
    target.word_text = Utils.findRequiredViewAsType(source, R.id.word_text, "field 'word_text'", TextView.class);
    target.example_text = Utils.findRequiredViewAsType(source, R.id.example_text, "field 'example_text'", TextView.class);
    target.form_text = Utils.findRequiredViewAsType(source, R.id.form_text, "field 'form_text'", TextView.class);
    target.counter_text = Utils.findRequiredViewAsType(source, R.id.counter_text, "field 'counter_text'", TextView.class);
    // Views that are both stored and clickable are found untyped first and then cast. The cast
    // throws if the layout's view is not a Button here.
    view = Utils.findRequiredView(source, R.id.button_turn_card, "field 'trnBtn' and method 'turnCard'");
    target.trnBtn = Utils.castView(view, R.id.button_turn_card, "field 'trnBtn'", Button.class);
    turnCardView = view;
    // The debouncing listener filters rapid repeated clicks before doClick forwards to the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_green, "field 'greenBtn' and method 'greenPressed'");
    target.greenBtn = Utils.castView(view, R.id.button_green, "field 'greenBtn'", LinearLayout.class);
    greenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.greenPressed();
      }
    });
    target.greenBtnHeader = Utils.findRequiredViewAsType(source, R.id.button_green_header, "field 'greenBtnHeader'", TextView.class);
    target.greenBtnDays = Utils.findRequiredViewAsType(source, R.id.button_green_days, "field 'greenBtnDays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_repeat, "field 'repeatBtn' and method 'repeatPressed'");
    target.repeatBtn = Utils.castView(view, R.id.button_repeat, "field 'repeatBtn'", LinearLayout.class);
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_orange, "field 'orangeBtn' and method 'orangePressed'");
    target.orangeBtn = Utils.castView(view, R.id.button_orange, "field 'orangeBtn'", LinearLayout.class);
    orangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orangePressed();
      }
    });
    target.orangeBtnHeader = Utils.findRequiredViewAsType(source, R.id.button_orange_header, "field 'orangeBtnHeader'", TextView.class);
    target.orangeBtnDays = Utils.findRequiredViewAsType(source, R.id.button_orange_days, "field 'orangeBtnDays'", TextView.class);
    // The red and black buttons forward to methods named button_red and button_black, not to
    // ...Pressed methods like the green, orange and repeat buttons.
    view = Utils.findRequiredView(source, R.id.button_red, "field 'redBtn' and method 'button_red'");
    target.redBtn = Utils.castView(view, R.id.button_red, "field 'redBtn'", LinearLayout.class);
    redView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_red();
      }
    });
    target.redBtnHeader = Utils.findRequiredViewAsType(source, R.id.button_red_header, "field 'redBtnHeader'", TextView.class);
    target.redBtnDays = Utils.findRequiredViewAsType(source, R.id.button_red_days, "field 'redBtnDays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_black, "field 'blackBtn' and method 'button_black'");
    target.blackBtn = Utils.castView(view, R.id.button_black, "field 'blackBtn'", LinearLayout.class);
    blackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_black();
      }
    });
    target.blackBtnHeader = Utils.findRequiredViewAsType(source, R.id.button_black_header, "field 'blackBtnHeader'", TextView.class);
    target.blackBtnDays = Utils.findRequiredViewAsType(source, R.id.button_black_days, "field 'blackBtnDays'", TextView.class);
    // Unlike the coloured answer buttons, which are cast to LinearLayout, the cram button must be
    // a Button in the layout.
    view = Utils.findRequiredView(source, R.id.button_cram_forward, "field 'cramBtn' and method 'button_cram_forward'");
    target.cramBtn = Utils.castView(view, R.id.button_cram_forward, "field 'cramBtn'", Button.class);
    cramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_cram_forward();
      }
    });
    target.categoryLabel = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'categoryLabel'", TextView.class);
    // The play and phonetics controls are ImageViews that act as buttons, each wired to its own
    // activity method.
    view = Utils.findRequiredView(source, R.id.bt_play, "field 'buttonPlay' and method 'playMP3Now'");
    target.buttonPlay = Utils.castView(view, R.id.bt_play, "field 'buttonPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playMP3Now();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_phonetics, "field 'buttonPhonetics' and method 'togglePhonetics'");
    target.buttonPhonetics = Utils.castView(view, R.id.bt_phonetics, "field 'buttonPhonetics'", ImageView.class);
    phoneticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePhonetics();
      }
    });
    target.textIso = Utils.findRequiredViewAsType(source, R.id.tv_iso, "field 'textIso'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.card_view_outer = Utils.findRequiredViewAsType(source, R.id.card_view_outer, "field 'card_view_outer'", LinearLayout.class);
    // card_view_inner is bound only for its click handler. No activity field receives it, so
    // renaming or removing card_view_inner in ReviewActivity affects only this listener.
    view = Utils.findRequiredView(source, R.id.card_view_inner, "method 'card_view_inner'");
    cardViewInnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.card_view_inner();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewActivity target = this.target;
    // A second unbind call throws here instead of failing later on the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes any later unbind call hit the check above.
    this.target = null;

    // After this, ReviewActivity code that still runs sees null for every bound view field.
    target.answGroup = null;
    target.word_text = null;
    target.example_text = null;
    target.form_text = null;
    target.counter_text = null;
    target.trnBtn = null;
    target.greenBtn = null;
    target.greenBtnHeader = null;
    target.greenBtnDays = null;
    target.repeatBtn = null;
    target.orangeBtn = null;
    target.orangeBtnHeader = null;
    target.orangeBtnDays = null;
    target.redBtn = null;
    target.redBtnHeader = null;
    target.redBtnDays = null;
    target.blackBtn = null;
    target.blackBtnHeader = null;
    target.blackBtnDays = null;
    target.cramBtn = null;
    target.categoryLabel = null;
    target.buttonPlay = null;
    target.buttonPhonetics = null;
    target.textIso = null;
    target.container = null;
    target.card_view_outer = null;

    // Removing each listener breaks the link from the view to its anonymous listener, which holds
    // the activity captured from the constructor's final target parameter.
    turnCardView.setOnClickListener(null);
    turnCardView = null;
    greenView.setOnClickListener(null);
    greenView = null;
    repeatView.setOnClickListener(null);
    repeatView = null;
    orangeView.setOnClickListener(null);
    orangeView = null;
    redView.setOnClickListener(null);
    redView = null;
    blackView.setOnClickListener(null);
    blackView = null;
    cramView.setOnClickListener(null);
    cramView = null;
    playView.setOnClickListener(null);
    playView = null;
    phoneticsView.setOnClickListener(null);
    phoneticsView = null;
    cardViewInnerView.setOnClickListener(null);
    cardViewInnerView = null;
  }
}
