/*
 * Copies the rlBackground and bForget views, found by id in source, into a ForgetPwdActivity, and
 * clears those fields again in unbind. Utils.findRequiredViewAsType throws if a view is missing or
 * has a different type, so a layout without these ids fails at bind time.
 */
package com.lanratra.ibraceletplus.tecnoband.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ForgetPwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    target.bForget = Utils.findRequiredViewAsType(source, R.id.bForget, "field 'bForget'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // unbind sets target to null at its end, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBackground = null;
    target.bForget = null;

    this.target = null;
  }
}
