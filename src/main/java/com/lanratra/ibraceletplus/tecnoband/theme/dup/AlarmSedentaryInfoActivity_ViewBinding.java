/*
 * Butter Knife binding for `AlarmSedentaryInfoActivity`. The constructor looks up each view by id
 * in `source`, casts it into the activity's field, and wires the switch to
 * `OnCheckedChangedsbEnable` and five views to their click handlers. It keeps its own references
 * to the views with listeners so `unbind` can detach them after the activity fields are cleared.
 * `unbind` may run once; a second call throws.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class AlarmSedentaryInfoActivity_ViewBinding<T extends AlarmSedentaryInfoActivity> implements Unbinder {
  /**
   * The bound activity, set by the constructor; null marks the binding as already cleared.
   */
  protected T target;

  /**
   * Own copies of the views that carry listeners, needed because `unbind` nulls the activity's
   * fields before removing listeners.
   */
  private View sbEnableViewRef;
  private View tvSnoozeViewRef;
  private View tvAlarmStartTimeViewRef;
  private View tvAlarmEndTimeViewRef;
  private View tvPeriodViewRef;
  private View ivSyncViewRef;

  @UiThread
  public AlarmSedentaryInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The name field needs no listener, so it is found and cast in one call; a missing or mistyped
    // view fails here, and the description string names it in the error.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    View view;
    // One lookup serves both the field and the listener, so both always refer to the same view.
    view = Utils.findRequiredView(source, R.id.sbEnable, "field 'sbEnable' and method 'OnCheckedChangedsbEnable'");
    target.sbEnable = Utils.castView(view, R.id.sbEnable, "field 'sbEnable'", Switch.class);
    sbEnableViewRef = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
        CompoundButton buttonView,
        boolean isChecked
      ) {
        target.OnCheckedChangedsbEnable(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSnooze, "field 'tvSnooze' and method 'OnClicktvSnooze'");
    target.tvSnooze = Utils.castView(view, R.id.tvSnooze, "field 'tvSnooze'", TextView.class);
    tvSnoozeViewRef = view;
    // Butter Knife's debouncing listener drops clicks that arrive before it re-enables on the next
    // main-loop turn, so a quick double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicktvSnooze();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime' and method 'OnClicktvAlarmStartTime'");
    target.tvAlarmStartTime = Utils.castView(view, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime'", TextView.class);
    tvAlarmStartTimeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicktvAlarmStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime' and method 'OnClicktvAlarmEndTime'");
    target.tvAlarmEndTime = Utils.castView(view, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime'", TextView.class);
    tvAlarmEndTimeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicktvAlarmEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod' and method 'OnClicktvPeriod'");
    target.tvPeriod = Utils.castView(view, R.id.tvPeriod, "field 'tvPeriod'", TextView.class);
    tvPeriodViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicktvPeriod();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
    target.ivSync = Utils.castView(view, R.id.ivSync, "field 'ivSync'", ImageView.class);
    ivSyncViewRef = view;
    // The sync click is debounced like the others, which keeps a double tap from sending two
    // device calls at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickivSync();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second `unbind`, after which `target` and the view references are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the views.
    target.etName = null;
    target.sbEnable = null;
    target.tvSnooze = null;
    target.tvAlarmStartTime = null;
    target.tvAlarmEndTime = null;
    target.tvPeriod = null;
    target.ivSync = null;

    ((CompoundButton) sbEnableViewRef).setOnCheckedChangeListener(null);
    sbEnableViewRef = null;
    tvSnoozeViewRef.setOnClickListener(null);
    tvSnoozeViewRef = null;
    tvAlarmStartTimeViewRef.setOnClickListener(null);
    tvAlarmStartTimeViewRef = null;
    tvAlarmEndTimeViewRef.setOnClickListener(null);
    tvAlarmEndTimeViewRef = null;
    tvPeriodViewRef.setOnClickListener(null);
    tvPeriodViewRef = null;
    ivSyncViewRef.setOnClickListener(null);
    ivSyncViewRef = null;

    // Marks the binding as cleared for the guard above.
    this.target = null;
  }
}
