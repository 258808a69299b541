/*
 * Binds HeartrateTestActivity to its layout. The constructor finds six views and assigns them to
 * the activity's fields. It attaches listeners to five of them that forward to the activity's
 * handlers: debounced clicks for the period text, the sync icon and both time labels, and a
 * checked-change listener for the enable switch. Private copies of those five views let unbind
 * detach each listener after clearing the activity fields. unbind may run only once; a second call
 * throws IllegalStateException.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class HeartrateTestActivity_ViewBinding<T extends HeartrateTestActivity> implements Unbinder {
  protected T target;

  private View tvPeriodView;

  private View ivSyncView;

  private View sbEnableView;

  private View tvAlarmStartTimeView;

  private View tvAlarmEndTimeView;

  @UiThread
  public HeartrateTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. castView then checks the type and reports
    // the quoted description if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod' and method 'onViewClicked'");
    target.tvPeriod = Utils.castView(view, R.id.tvPeriod, "field 'tvPeriod'", TextView.class);
    tvPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // tvPeriodName has no handler, so a single typed lookup is enough and no view copy is kept.
    target.tvPeriodName = Utils.findRequiredViewAsType(source, R.id.tvPeriodName, "field 'tvPeriodName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
    target.ivSync = Utils.castView(view, R.id.ivSync, "field 'ivSync'", ImageView.class);
    ivSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.sbEnable, "field 'sbEnable' and method 'OnCheckedChangedsbEnable'");
    target.sbEnable = Utils.castView(view, R.id.sbEnable, "field 'sbEnable'", Switch.class);
    sbEnableView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsbEnable(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime' and method 'OnClicktvAlarmStartTime'");
    target.tvAlarmStartTime = Utils.castView(view, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime'", TextView.class);
    tvAlarmStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvAlarmStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime' and method 'OnClicktvAlarmEndTime'");
    target.tvAlarmEndTime = Utils.castView(view, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime'", TextView.class);
    tvAlarmEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvAlarmEndTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPeriod = null;
    target.tvPeriodName = null;
    target.ivSync = null;
    target.sbEnable = null;
    target.tvAlarmStartTime = null;
    target.tvAlarmEndTime = null;

    // Listeners are removed in the order they were attached. The switch is cast again because its
    // listener type differs from the click listeners.
    tvPeriodView.setOnClickListener(null);
    tvPeriodView = null;
    ivSyncView.setOnClickListener(null);
    ivSyncView = null;
    ((CompoundButton) sbEnableView).setOnCheckedChangeListener(null);
    sbEnableView = null;
    tvAlarmStartTimeView.setOnClickListener(null);
    tvAlarmStartTimeView = null;
    tvAlarmEndTimeView.setOnClickListener(null);
    tvAlarmEndTimeView = null;

    this.target = null;
  }
}
