/*
 * Wires DupAboutActivity's update button. The constructor finds bUpdate in the source view and
 * forwards debounced clicks to OnClickbUpdate. unbind removes that listener and clears both
 * references, and a call after the target is cleared throws IllegalStateException.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class DupAboutActivity_ViewBinding<T extends DupAboutActivity> implements Unbinder {
  protected T target;

  /**
   * The only stored reference, since the activity has no bound fields here and unbind just needs
   * to detach this listener.
   */
  private View bUpdateView;

  @UiThread
  public DupAboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bUpdate, "method 'OnClickbUpdate'");
    bUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    bUpdateView.setOnClickListener(null);
    bUpdateView = null;

    this.target = null;
  }
}
