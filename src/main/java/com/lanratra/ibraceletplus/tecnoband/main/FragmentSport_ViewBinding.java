/*
 * Binds five display views of FragmentSport to its fields and routes clicks on the start button
 * and history icon to its handlers. It keeps those two views so unbind can detach their listeners.
 * Construct once with the fragment's root view, then call unbind exactly once; a second call
 * throws.
 */
package com.lanratra.ibraceletplus.tecnoband.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class FragmentSport_ViewBinding<T extends FragmentSport> implements Unbinder {
  protected T target;

  /**
   * Stored only for unbind, since bStart and ivHistory have no field on the target.
   */
  private View view2131296311;

  private View view2131296443;

  @UiThread
  public FragmentSport_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llArrow = Utils.findRequiredViewAsType(source, R.id.llArrow, "field 'llArrow'", LinearLayout.class);
    target.llMode = Utils.findRequiredViewAsType(source, R.id.llMode, "field 'llMode'", LinearLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    // The bStart handler receives the clicked view, while the ivHistory handler takes no argument.
    view = Utils.findRequiredView(source, R.id.bStart, "method 'OnClickbStart'");
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbStart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHistory, "method 'OnClickivHistory'");
    view2131296443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, since it nulls target on its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llArrow = null;
    target.llMode = null;
    target.tvDistance = null;
    target.tvUnit = null;
    target.tvCount = null;

    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296443.setOnClickListener(null);
    view2131296443 = null;

    this.target = null;
  }
}
