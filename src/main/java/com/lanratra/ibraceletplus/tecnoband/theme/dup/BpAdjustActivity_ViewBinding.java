/*
 * Butter Knife binding for `BpAdjustActivity`: the constructor finds the sync icon and the two
 * value labels by id, casts them into the activity's fields, and attaches debounced click
 * listeners calling the matching handlers. It keeps its own references to those views so `unbind`
 * can remove the listeners after nulling the activity's fields. `unbind` works once and throws if
 * called again.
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

public class BpAdjustActivity_ViewBinding<T extends BpAdjustActivity> implements Unbinder {
  /**
   * The bound activity; null after `unbind`, which the guard there relies on.
   */
  protected T target;

  /**
   * Own references to the clickable views, used to detach listeners once the activity fields are
   * already null.
   */
  private View ivSyncViewRef;
  private View tvBpAdjustSbpViewRef;
  private View tvBpAdjustDbpViewRef;

  @UiThread
  public BpAdjustActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view fails here, and the description string names both the field and its handler.
    view = Utils.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
    target.ivSync = Utils.castView(view, R.id.ivSync, "field 'ivSync'", ImageView.class);
    ivSyncViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickivSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBpAdjustSbp, "field 'tvBpAdjustSbp' and method 'OnClicktvBpAdjustSbp'");
    target.tvBpAdjustSbp = Utils.castView(view, R.id.tvBpAdjustSbp, "field 'tvBpAdjustSbp'", TextView.class);
    tvBpAdjustSbpViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicktvBpAdjustSbp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBpAdjustDbp, "field 'tvBpAdjustDbp' and method 'OnClicktvBpAdjustDbp'");
    target.tvBpAdjustDbp = Utils.castView(view, R.id.tvBpAdjustDbp, "field 'tvBpAdjustDbp'", TextView.class);
    tvBpAdjustDbpViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicktvBpAdjustDbp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails because the target and view references were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSync = null;
    target.tvBpAdjustSbp = null;
    target.tvBpAdjustDbp = null;

    // Removing the listeners drops their hold on the activity through the captured `target`.
    ivSyncViewRef.setOnClickListener(null);
    ivSyncViewRef = null;
    tvBpAdjustSbpViewRef.setOnClickListener(null);
    tvBpAdjustSbpViewRef = null;
    tvBpAdjustDbpViewRef.setOnClickListener(null);
    tvBpAdjustDbpViewRef = null;

    this.target = null;
  }
}
