/*
 * ButterKnife binding for WeightFragment. The constructor assigns the required ruler and number
 * layout by id and fails if either is absent. unbind sets them back to null once.
 */
package com.lanratra.ibraceletplus.tecnoband.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

import yanzhikai.ruler.BooheeRuler;
import yanzhikai.ruler.KgNumberLayout;

public class WeightFragment_ViewBinding<T extends WeightFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WeightFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.knlWeight = Utils.findRequiredViewAsType(source, R.id.knlWeight, "field 'knlWeight'", KgNumberLayout.class);
    target.brWeight = Utils.findRequiredViewAsType(source, R.id.brWeight, "field 'brWeight'", BooheeRuler.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.knlWeight = null;
    target.brWeight = null;

    // Clearing target here makes any later unbind call throw.
    this.target = null;
  }
}
