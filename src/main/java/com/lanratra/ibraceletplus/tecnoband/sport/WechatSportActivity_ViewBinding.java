/*
 * Connects a WechatSportActivity to its layout. The constructor fills the activity's ivCode, tvMac
 * and tvDevice fields and sends clicks on bAuth, tvSave and ivDevice to the activity's matching
 * handlers. unbind clears those fields and listeners, and it may run only once.
 */
package com.lanratra.ibraceletplus.tecnoband.sport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class WechatSportActivity_ViewBinding<T extends WechatSportActivity> implements Unbinder {
  protected T target;

  private View view2131296302;
  private View view2131296814;
  private View view2131296438;

  @UiThread
  public WechatSportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type, so a
    // layout mismatch fails at binding time.
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.ivCode, "field 'ivCode'", ImageView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tvMac, "field 'tvMac'", TextView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tvDevice, "field 'tvDevice'", TextView.class);
    // bAuth, tvSave and ivDevice are looked up only to attach click listeners, so they are kept in
    // the private fields here and not in the activity.
    view = Utils.findRequiredView(source, R.id.bAuth, "method 'OnClickbAuth'");
    view2131296302 = view;
    // Debouncing drops a rapid repeat click, so a double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'OnClicktvSave'");
    view2131296814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDevice, "method 'OnClickivDevice'");
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of failing on cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCode = null;
    target.tvMac = null;
    target.tvDevice = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
    view2131296814.setOnClickListener(null);
    view2131296814 = null;
    view2131296438.setOnClickListener(null);
    view2131296438 = null;

    this.target = null;
  }
}
