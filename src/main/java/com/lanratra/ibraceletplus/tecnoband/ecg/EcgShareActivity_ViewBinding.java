/*
 * Puts the views of the share screen's layout into the EcgShareActivity fields and sends clicks on
 * the share image to onIvShareClick. unbind undoes all of this. The constructor must run before
 * any of those fields are read. unbind may run only once, because it clears target and a second
 * call throws.
 */
package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.widget.EcgGrid;
import com.lanratra.ibraceletplus.tecnoband.widget.MyEcgSurfaceView;

public class EcgShareActivity_ViewBinding<T extends EcgShareActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the share view so that unbind can detach the click listener set on it.
   */
  private View view2131296457;

  @UiThread
  public EcgShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if source lacks the id or the view has
    // another type, so a layout that does not match fails at bind time.
    target.svEcg0 = Utils.findRequiredViewAsType(source, R.id.svEcg0, "field 'svEcg0'", MyEcgSurfaceView.class);
    target.svEcg1 = Utils.findRequiredViewAsType(source, R.id.svEcg1, "field 'svEcg1'", MyEcgSurfaceView.class);
    target.svEcg2 = Utils.findRequiredViewAsType(source, R.id.svEcg2, "field 'svEcg2'", MyEcgSurfaceView.class);
    target.egBackground = Utils.findRequiredViewAsType(source, R.id.egBackground, "field 'egBackground'", EcgGrid.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    target.tvHeart = Utils.findRequiredViewAsType(source, R.id.tvHeart, "field 'tvHeart'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'onIvShareClick'");
    view2131296457 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this line rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.svEcg0 = null;
    target.svEcg1 = null;
    target.svEcg2 = null;
    target.egBackground = null;
    target.tvGender = null;
    target.tvAge = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvHeart = null;
    target.tvTime = null;

    // Removing the listener releases the anonymous class's reference to target, so the share view
    // no longer holds the activity.
    view2131296457.setOnClickListener(null);
    view2131296457 = null;

    this.target = null;
  }
}
