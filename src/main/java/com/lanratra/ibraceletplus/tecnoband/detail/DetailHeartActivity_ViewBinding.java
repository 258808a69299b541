/*
 * Binds six views of a DetailHeartActivity layout into the activity's fields, then clears them
 * again. The constructor looks up each id under the given root view and casts it to the expected
 * type. unbind nulls those same fields and works only once per binding.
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

public class DetailHeartActivity_ViewBinding<T extends DetailHeartActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DetailHeartActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so a layout
    // without any of these six views fails here, during construction.
    target.lcvHeart = Utils.findRequiredViewAsType(source, R.id.lcvHeart, "field 'lcvHeart'", LineChartView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tvCalorie, "field 'tvCalorie'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lcvHeart = null;
    target.tvStep = null;
    target.tvDistance = null;
    target.tvCalorie = null;
    target.tvTime = null;
    target.tvEmpty = null;

    // Clearing target drops the reference to the activity and marks the binding as cleared for the
    // check above.
    this.target = null;
  }
}
