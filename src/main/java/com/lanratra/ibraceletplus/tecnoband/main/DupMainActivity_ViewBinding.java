package com.lanratra.ibraceletplus.tecnoband.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

/**
 * Binds the tab container and the fragment frame of DupMainActivity and clears them on unbind().
 */
public class DupMainActivity_ViewBinding<T extends DupMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DupMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both views are required: a missing id in the layout throws here instead of failing later.
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flMain = null;
    target.llMain = null;

    // Clearing target marks the binding as used, so the check above catches a repeated unbind().
    this.target = null;
  }
}
