/*
 * Connects LoginActivity's three view fields to views found by id in source, and attaches click
 * listeners to five text views that forward to the matching activity methods. The five views are
 * kept in fields so that unbind can remove each listener and drop each reference, after the
 * target's fields have been cleared. The constructor is marked to run on the UI thread, and unbind
 * may run only once.
 */
package com.lanratra.ibraceletplus.tecnoband.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the five view fields holds one clickable view, in the order they are bound below, so
   * unbind can detach its listener.
   */
  private View view2131296819;

  private View view2131296759;

  private View view2131296818;

  private View view2131296706;

  private View view2131296804;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every lookup; each result is copied into its own field before the next lookup
    // overwrites it.
    View view;
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    target.llAgreementPrivacy = Utils.findRequiredViewAsType(source, R.id.llAgreementPrivacy, "field 'llAgreementPrivacy'", LinearLayout.class);
    target.bLogin = Utils.findRequiredViewAsType(source, R.id.bLogin, "field 'bLogin'", Button.class);
    view = Utils.findRequiredView(source, R.id.tvSkip, "method 'tvSkipOnClick'");
    view2131296819 = view;
    // DebouncingOnClickListener filters quick repeated clicks, so a double tap on Skip normally
    // opens the main screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvSkipOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForget, "method 'tvForgetOnClick'");
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvForgetOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSignup, "method 'tvSignupOnClick'");
    view2131296818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvSignupOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "method 'tvAgreementOnClick'");
    view2131296706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvAgreementOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'tvPrivacyOnClick'");
    view2131296804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvPrivacyOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Calling unbind twice ends here, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBackground = null;
    target.llAgreementPrivacy = null;
    target.bLogin = null;

    // Each listener holds the target, so detaching it stops the view from keeping the activity
    // reachable after unbind.
    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131296818.setOnClickListener(null);
    view2131296818 = null;
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
    view2131296804.setOnClickListener(null);
    view2131296804 = null;

    this.target = null;
  }
}
