/*
 * Binds six views of a DetailSportActivity layout into the activity's fields and releases them on
 * unbind. The six views are two column charts, two linear layouts, a text view and a list view.
 * Lookups happen in the constructor and clearing happens in unbind, which throws if called again
 * after the target is cleared.
 */
package com.lanratra.ibraceletplus.tecnoband.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class DetailSportActivity_ViewBinding<T extends DetailSportActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DetailSportActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or wrong view type stops construction, so fields assigned before the failing
    // lookup keep their views.
    target.ccvWalk = Utils.findRequiredViewAsType(source, R.id.ccvWalk, "field 'ccvWalk'", ColumnChartView.class);
    target.ccvSport = Utils.findRequiredViewAsType(source, R.id.ccvSport, "field 'ccvSport'", ColumnChartView.class);
    target.llDay = Utils.findRequiredViewAsType(source, R.id.llDay, "field 'llDay'", LinearLayout.class);
    target.llWeek = Utils.findRequiredViewAsType(source, R.id.llWeek, "field 'llWeek'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.lvSport = Utils.findRequiredViewAsType(source, R.id.lvSport, "field 'lvSport'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeat call after the fields and target were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ccvWalk = null;
    target.ccvSport = null;
    target.llDay = null;
    target.llWeek = null;
    target.tvEmpty = null;
    target.lvSport = null;

    // Nulled after the fields so a repeat unbind throws at the check above.
    this.target = null;
  }
}
