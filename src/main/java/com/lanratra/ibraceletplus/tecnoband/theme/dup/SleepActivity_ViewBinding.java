/*
 * Wires an activity's sleep-screen views to its fields and click handlers, and undoes that wiring.
 * The constructor finds five views in the source layout. It stores each on the target and in a
 * private field, and attaches a listener that forwards clicks to the target's matching method.
 * unbind must run once, after construction; it nulls the target's fields, detaches each listener
 * and finally drops the target.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

/**
 * 睡眠
 */
public class SleepActivity_ViewBinding<T extends SleepActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; null means the bindings were already
   * released.
   */
  protected T target;

  /**
   * Each of these five fields keeps one clicked view so unbind can detach its listener; they are
   * set only in the constructor.
   */
  private View view2131296460;

  private View view2131296796;

  private View view2131296795;

  private View view2131296794;

  private View view2131296793;

  @UiThread
  public SleepActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException quoting this description if the layout
    // lacks the view, so a missing view fails at bind time instead of as a later null.
    view = Utils.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
    target.ivSync = Utils.castView(view, R.id.ivSync, "field 'ivSync'", ImageView.class);
    view2131296460 = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so a quick double tap reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNoonStart, "field 'tvNoonStart' and method 'OnClicktvNoonStart'");
    target.tvNoonStart = Utils.castView(view, R.id.tvNoonStart, "field 'tvNoonStart'", TextView.class);
    view2131296796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvNoonStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNoonEnd, "field 'tvNoonEnd' and method 'OnClicktvNoonEnd'");
    target.tvNoonEnd = Utils.castView(view, R.id.tvNoonEnd, "field 'tvNoonEnd'", TextView.class);
    view2131296795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvNoonEnd();
      }
    });
    // The night start view forwards to OnClicktvAlarmStartTime, and the night end view below
    // forwards to OnClicktvAlarmEndTime.
    view = Utils.findRequiredView(source, R.id.tvNightStart, "field 'tvNightStart' and method 'OnClicktvAlarmStartTime'");
    target.tvNightStart = Utils.castView(view, R.id.tvNightStart, "field 'tvNightStart'", TextView.class);
    view2131296794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvAlarmStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNightEnd, "field 'tvNightEnd' and method 'OnClicktvAlarmEndTime'");
    target.tvNightEnd = Utils.castView(view, R.id.tvNightEnd, "field 'tvNightEnd'", TextView.class);
    view2131296793 = view;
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
    // A second call finds target null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSync = null;
    target.tvNoonStart = null;
    target.tvNoonEnd = null;
    target.tvNightStart = null;
    target.tvNightEnd = null;

    // Listeners are removed so the views stop holding callbacks that reference the target.
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131296796.setOnClickListener(null);
    view2131296796 = null;
    view2131296795.setOnClickListener(null);
    view2131296795 = null;
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
    view2131296793.setOnClickListener(null);
    view2131296793 = null;

    this.target = null;
  }
}
