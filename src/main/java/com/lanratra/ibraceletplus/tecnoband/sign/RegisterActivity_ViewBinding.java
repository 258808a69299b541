package com.lanratra.ibraceletplus.tecnoband.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // bRegister must be in the layout; otherwise binding throws.
    target.bRegister = Utils.findRequiredViewAsType(source, R.id.bRegister, "field 'bRegister'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is cleared below, so a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bRegister = null;

    this.target = null;
  }
}
