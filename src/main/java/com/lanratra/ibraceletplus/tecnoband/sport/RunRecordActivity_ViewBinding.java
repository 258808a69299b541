/*
 * Connects RunRecordActivity's annotated fields and click methods to the views under a root view.
 * The constructor looks up each view by id, casts it to the field's type and stores it on the
 * target. For the five clickable views it also keeps the view in a private field and sets a
 * debouncing listener that calls the matching method, passing the view when the method takes one.
 * unbind undoes this: it nulls the target's fields, clears each listener and drops the stored
 * views.
 */
package com.lanratra.ibraceletplus.tecnoband.sport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.widget.SlideUnlockView;

public class RunRecordActivity_ViewBinding<T extends RunRecordActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views kept so unbind can remove their listeners; ivLocate has no field on the
   * target, so this is its only reference.
   */
  private View bStopView;
  private View bResumeView;
  private View bPauseView;
  private View ivGpsView;
  private View ivLocateView;

  @UiThread
  public RunRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description when the id is missing or the view
    // has a different type, so a layout mismatch fails at bind time.
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvLocationInit = Utils.findRequiredViewAsType(source, R.id.tvLocationInit, "field 'tvLocationInit'", TextView.class);
    target.tvCalor = Utils.findRequiredViewAsType(source, R.id.tvCalor, "field 'tvCalor'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvPace = Utils.findRequiredViewAsType(source, R.id.tvPace, "field 'tvPace'", TextView.class);
    target.mvAmap = Utils.findRequiredViewAsType(source, R.id.mvAmap, "field 'mvAmap'", MapView.class);
    // The description names both the field and the method, so an error points at every binding
    // that needs this view.
    view = Utils.findRequiredView(source, R.id.bStop, "field 'bStop' and method 'OnClickbStop'");
    target.bStop = Utils.castView(view, R.id.bStop, "field 'bStop'", Button.class);
    bStopView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling the target
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbStop();
      }
    });
    view = Utils.findRequiredView(source, R.id.bResume, "field 'bResume' and method 'OnClickbResume'");
    target.bResume = Utils.castView(view, R.id.bResume, "field 'bResume'", Button.class);
    bResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbResume();
      }
    });
    view = Utils.findRequiredView(source, R.id.bPause, "field 'bPause' and method 'OnClickbPause'");
    target.bPause = Utils.castView(view, R.id.bPause, "field 'bPause'", Button.class);
    bPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbPause();
      }
    });
    target.suvPause = Utils.findRequiredViewAsType(source, R.id.suvPause, "field 'suvPause'", SlideUnlockView.class);
    target.llCountDown = Utils.findRequiredViewAsType(source, R.id.llCountDown, "field 'llCountDown'", LinearLayout.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivGps, "field 'ivGps' and method 'onIvGpsClick'");
    target.ivGps = Utils.castView(view, R.id.ivGps, "field 'ivGps'", ImageView.class);
    ivGpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvGpsClick(p0);
      }
    });
    // ivLocate is bound only for its click; the view reaches OnClickivLocate as the argument.
    view = Utils.findRequiredView(source, R.id.ivLocate, "method 'OnClickivLocate'");
    ivLocateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivLocate(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLocation = null;
    target.tvLocationInit = null;
    target.tvCalor = null;
    target.tvDistance = null;
    target.tvTime = null;
    target.tvPace = null;
    target.mvAmap = null;
    target.bStop = null;
    target.bResume = null;
    target.bPause = null;
    target.suvPause = null;
    target.llCountDown = null;
    target.tvCountDown = null;
    target.tvUnit = null;
    target.ivGps = null;

    // Clearing the listeners stops the views from holding references back to the activity.
    bStopView.setOnClickListener(null);
    bStopView = null;
    bResumeView.setOnClickListener(null);
    bResumeView = null;
    bPauseView.setOnClickListener(null);
    bPauseView = null;
    ivGpsView.setOnClickListener(null);
    ivGpsView = null;
    ivLocateView.setOnClickListener(null);
    ivLocateView = null;

    this.target = null;
  }
}
