/*
 * Binds OtaActivity's five view fields to views found by id in source and sends bCheck clicks to
 * OnClickbCheck; unbind undoes both and can run only once.
 */
package com.lanratra.ibraceletplus.tecnoband.ota;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class OtaActivity_ViewBinding<T extends OtaActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still remove the click listener after target.bCheck is cleared.
   */
  private View viewBCheck;

  @UiThread
  public OtaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if a view is missing or of another type; the quoted text names the field in that
    // error.
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tvDeviceVersion, "field 'tvDeviceVersion'", TextView.class);
    target.tvServerVersion = Utils.findRequiredViewAsType(source, R.id.tvServerVersion, "field 'tvServerVersion'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.pbOta = Utils.findRequiredViewAsType(source, R.id.pbOta, "field 'pbOta'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.bCheck, "field 'bCheck' and method 'OnClickbCheck'");
    target.bCheck = Utils.castView(view, R.id.bCheck, "field 'bCheck'", Button.class);
    viewBCheck = view;
    // The debouncing listener drops repeat clicks that come before the next frame, so a double tap
    // starts only one check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbCheck();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDeviceVersion = null;
    target.tvServerVersion = null;
    target.tvMessage = null;
    target.pbOta = null;
    target.bCheck = null;

    viewBCheck.setOnClickListener(null);
    viewBCheck = null;

    this.target = null;
  }
}
