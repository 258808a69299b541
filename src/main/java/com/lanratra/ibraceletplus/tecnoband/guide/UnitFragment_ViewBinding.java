/*
 * ButterKnife binding for UnitFragment. It finds both labels, casts them to TextView and attaches
 * click listeners that call the fragment's handlers. unbind undoes all of this.
 */
package com.lanratra.ibraceletplus.tecnoband.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class UnitFragment_ViewBinding<T extends UnitFragment> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept here, separate from the fragment's fields, so unbind can detach
   * their listeners after it clears those fields.
   */
  private View view2131296783;

  private View view2131296843;

  @UiThread
  public UnitFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvMetric, "field 'tvMetric' and method 'onTvMetricClicked'");
    target.tvMetric = Utils.castView(view, R.id.tvMetric, "field 'tvMetric'", TextView.class);
    view2131296783 = view;
    // ButterKnife's debouncing listener suppresses repeated clicks in quick succession before it
    // calls the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvMetricClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUs, "field 'tvUs' and method 'onTvUsClicked'");
    target.tvUs = Utils.castView(view, R.id.tvUs, "field 'tvUs'", TextView.class);
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvUsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMetric = null;
    target.tvUs = null;

    // Removing the listeners stops a click on a retained view from reaching the fragment after its
    // fields are null.
    view2131296783.setOnClickListener(null);
    view2131296783 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;

    this.target = null;
  }
}
