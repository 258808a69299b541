/*
 * Wires views from an inflated layout into fields of a DetailSleepActivity and later releases
 * them. The constructor finds each view by resource id under the source view and stores it, typed,
 * in the matching field. unbind nulls those fields and drops the target. A second unbind call
 * throws, because the target is already cleared.
 */
package com.lanratra.ibraceletplus.tecnoband.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

public class DetailSleepActivity_ViewBinding<T extends DetailSleepActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null marks a released binding.
   */
  protected T target;

  @UiThread
  public DetailSleepActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent under source or the view has another type,
    // naming the quoted field in the message.
    target.ccvWalk = Utils.findRequiredViewAsType(source, R.id.ccvWalk, "field 'ccvWalk'", ColumnChartView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tvCalorie, "field 'tvCalorie'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.lcvSleep = Utils.findRequiredViewAsType(source, R.id.lcvSleep, "field 'lcvSleep'", LineChartView.class);
    target.llDay = Utils.findRequiredViewAsType(source, R.id.llDay, "field 'llDay'", LinearLayout.class);
    target.llWeek = Utils.findRequiredViewAsType(source, R.id.llWeek, "field 'llWeek'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The local copy lets the null check and the clearing below work on one reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ccvWalk = null;
    target.tvStep = null;
    target.tvDistance = null;
    target.tvCalorie = null;
    target.tvTime = null;
    target.lcvSleep = null;
    target.llDay = null;
    target.llWeek = null;
    target.tvEmpty = null;

    // Cleared last, so any later call stops at the check above.
    this.target = null;
  }
}
