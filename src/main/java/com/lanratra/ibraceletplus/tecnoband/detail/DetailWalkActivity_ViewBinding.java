/*
 * Binds the views of a DetailWalkActivity layout into the activity's fields, then clears them on
 * unbind. The constructor needs the inflated layout under source, because each lookup must find
 * its view there. unbind nulls every field the constructor set and drops the target, so calling
 * unbind a second time fails.
 */
package com.lanratra.ibraceletplus.tecnoband.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class DetailWalkActivity_ViewBinding<T extends DetailWalkActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DetailWalkActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted text only
    // names the field in that error message.
    target.ccvWalk = Utils.findRequiredViewAsType(source, R.id.ccvWalk, "field 'ccvWalk'", ColumnChartView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tvCalorie, "field 'tvCalorie'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ccvWalk = null;
    target.tvStep = null;
    target.tvDistance = null;
    target.tvCalorie = null;
    target.tvTime = null;
    target.tvEmpty = null;
    target.tvUnit = null;

    this.target = null;
  }
}
