package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

/**
 * Fills the target's elvGuide field; unbind clears it again.
 */
public class EcgGuideActivity_ViewBinding<T extends EcgGuideActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EcgGuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Required: a layout without an ExpandableListView elvGuide fails here.
    target.elvGuide = Utils.findRequiredViewAsType(source, R.id.elvGuide, "field 'elvGuide'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.elvGuide = null;

    this.target = null;
  }
}
