/*
 * Connects ChangePasswordActivity to its layout. The constructor finds the three password
 * EditTexts and the change button in the source view, stores the EditTexts in the activity's
 * fields and sends button clicks to OnClickbChange through a debouncing listener. unbind clears
 * all of this once; a second call throws IllegalStateException.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the activity's fields are cleared.
   */
  private View bChangeView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.etOldPwd, "field 'etOldPwd'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.etNewPwd, "field 'etNewPwd'", EditText.class);
    target.etNewPwd2 = Utils.findRequiredViewAsType(source, R.id.etNewPwd2, "field 'etNewPwd2'", EditText.class);
    View view;
    // The quoted description is what findRequiredView reports if the layout lacks this id. The
    // debouncing listener ignores a rapid second tap.
    view = Utils.findRequiredView(source, R.id.bChange, "method 'OnClickbChange'");
    bChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etNewPwd2 = null;

    bChangeView.setOnClickListener(null);
    bChangeView = null;

    this.target = null;
  }
}
