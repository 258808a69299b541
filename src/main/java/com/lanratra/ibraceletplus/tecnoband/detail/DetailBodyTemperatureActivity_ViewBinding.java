/*
 * Binds five views found under a root view into fields of a DetailBodyTemperatureActivity, then
 * sets those fields back to null on unbind; the constructor must run before unbind, and unbind may
 * run only once.
 */
package com.lanratra.ibraceletplus.tecnoband.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

import lecho.lib.hellocharts.view.LineChartView;

public class DetailBodyTemperatureActivity_ViewBinding<T extends DetailBodyTemperatureActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DetailBodyTemperatureActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message, so a layout mismatch fails at bind time.
    target.lcvHeart = Utils.findRequiredViewAsType(source, R.id.lcvHeart, "field 'lcvHeart'", LineChartView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target at the end makes a second unbind throw instead of running again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to these views.
    target.lcvHeart = null;
    target.tvStep = null;
    target.tvDistance = null;
    target.tvEmpty = null;
    target.tvTips = null;

    this.target = null;
  }
}
