/*
 * Connects the views of SettingMoreActivity's layout to its fields and click handlers in the
 * ButterKnife way, and undoes that connection on unbind. The constructor looks up each required id
 * in source and stores the five annotated fields into target. It also attaches a
 * DebouncingOnClickListener to each of eleven views, which forwards to the matching handler, and
 * keeps those views in the numbered fields so unbind can detach them. unbind clears the target's
 * fields, removes every one of those listeners and drops target, after which a second call throws.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.lanratra.ibraceletplus.tecnoband.R;

public class SettingMoreActivity_ViewBinding<T extends SettingMoreActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Each numbered View field keeps one clicked view only so unbind can remove its listener later.
   */
  private View view2131296837;

  private View view2131296589;

  private View view2131296806;

  private View view2131296799;

  private View view2131296758;

  private View view2131296778;

  private View view2131296810;

  private View view2131296809;

  private View view2131296820;

  private View view2131296836;

  private View view2131296846;

  @UiThread
  public SettingMoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, putting the description string in its
    // message, so a layout missing any of these ids fails at bind time rather than with a later
    // null access.
    view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onTvTimeClicked'");
    // tvTime is both a field and a click source, so the one looked-up view is cast, stored in the
    // target and given a listener.
    target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", TextView.class);
    view2131296837 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a quick double tap calls the handler once; onTvTimeClicked adds its own one-second
    // guard on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvTimeClicked();
      }
    });
    // mrlLost, rlWechat and sbHand are bound only as fields and get no listener here.
    target.mrlLost = Utils.findRequiredViewAsType(source, R.id.mrlLost, "field 'mrlLost'", MaterialRippleLayout.class);
    // sLost's handler is attached as a click listener rather than a checked-change listener, so it
    // fires on user clicks and not when setChecked is called from code, such as in initView.
    view = Utils.findRequiredView(source, R.id.sLost, "field 'sLost' and method 'onSLostCheckedChanged'");
    target.sLost = Utils.castView(view, R.id.sLost, "field 'sLost'", Switch.class);
    view2131296589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSLostCheckedChanged();
      }
    });
    target.rlWechat = Utils.findRequiredViewAsType(source, R.id.rlWechat, "field 'rlWechat'", RelativeLayout.class);
    target.sbHand = Utils.findRequiredViewAsType(source, R.id.sbHand, "field 'sbHand'", Switch.class);
    // Views with only a handler are not stored in the target; they are looked up just to attach
    // the listener.
    view = Utils.findRequiredView(source, R.id.tvQuite, "method 'OnClicktvQuite'");
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvQuite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOta, "method 'OnClicktvOta'");
    view2131296799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvOta();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFind, "method 'OnClicktvFind'");
    view2131296758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvFind();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLow, "method 'OnClicktvLow'");
    view2131296778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvLow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRestart, "method 'OnClicktvRestart'");
    view2131296810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvRestart();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReset, "method 'OnClicktvReset'");
    view2131296809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSleep, "method 'OnClicktvSleep'");
    view2131296820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvSleep();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTest, "method 'OnClicktvTest'");
    view2131296836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWechat, "method 'OnClicktvWechat'");
    view2131296846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvWechat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any use of these fields in the activity meets null.
    target.tvTime = null;
    target.mrlLost = null;
    target.sLost = null;
    target.rlWechat = null;
    target.sbHand = null;

    // Removing each listener stops the view from holding target through the anonymous listener
    // that calls back into it.
    view2131296837.setOnClickListener(null);
    view2131296837 = null;
    view2131296589.setOnClickListener(null);
    view2131296589 = null;
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296799.setOnClickListener(null);
    view2131296799 = null;
    view2131296758.setOnClickListener(null);
    view2131296758 = null;
    view2131296778.setOnClickListener(null);
    view2131296778 = null;
    view2131296810.setOnClickListener(null);
    view2131296810 = null;
    view2131296809.setOnClickListener(null);
    view2131296809 = null;
    view2131296820.setOnClickListener(null);
    view2131296820 = null;
    view2131296836.setOnClickListener(null);
    view2131296836 = null;
    view2131296846.setOnClickListener(null);
    view2131296846 = null;

    this.target = null;
  }
}
