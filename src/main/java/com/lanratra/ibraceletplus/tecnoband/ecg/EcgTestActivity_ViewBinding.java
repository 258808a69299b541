/*
 * Puts the views of the test screen's layout into the EcgTestActivity fields and wires three
 * inputs. bTest clicks go to onClickbTest, sAuto check changes to OnCheckedChangedsAuto, and
 * ivGuide clicks to onIvGuideClick. The constructor must run before the activity's initView reads
 * these fields. unbind clears the fields and detaches the listeners, and it throws if called a
 * second time.
 */
package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.widget.MyEcgSurfaceView;

public class EcgTestActivity_ViewBinding<T extends EcgTestActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept only so that unbind can remove the listeners it set on them.
   */
  private View bTestView;
  private View sAutoView;
  private View ivGuideView;

  @UiThread
  public EcgTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.svEcg1 = Utils.findRequiredViewAsType(source, R.id.svEcg1, "field 'svEcg1'", MyEcgSurfaceView.class);
    // bTest is both a field and a click target. The view is found once without a type, cast for
    // the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.bTest, "field 'bTest' and method 'onClickbTest'");
    target.bTest = Utils.castView(view, R.id.bTest, "field 'bTest'", Button.class);
    bTestView = view;
    // Repeated fast clicks are filtered before onClickbTest runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickbTest();
      }
    });
    target.sbBaseCForder = Utils.findRequiredViewAsType(source, R.id.sbBaseCForder, "field 'sbBaseCForder'", SeekBar.class);
    target.sbBaseCFcuff = Utils.findRequiredViewAsType(source, R.id.sbBaseCFcuff, "field 'sbBaseCFcuff'", SeekBar.class);
    target.tvBaseCForder = Utils.findRequiredViewAsType(source, R.id.tvBaseCForder, "field 'tvBaseCForder'", TextView.class);
    target.tvBaseCFcuff = Utils.findRequiredViewAsType(source, R.id.tvBaseCFcuff, "field 'tvBaseCFcuff'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sAuto, "field 'sAuto' and method 'OnCheckedChangedsAuto'");
    target.sAuto = Utils.castView(view, R.id.sAuto, "field 'sAuto'", Switch.class);
    sAutoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsAuto(p0, p1);
      }
    });
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tvReport, "field 'tvReport'", TextView.class);
    target.ivRipple = Utils.findRequiredViewAsType(source, R.id.ivRipple, "field 'ivRipple'", ImageView.class);
    target.tvHeart = Utils.findRequiredViewAsType(source, R.id.tvHeart, "field 'tvHeart'", TextView.class);
    target.pbTime = Utils.findRequiredViewAsType(source, R.id.pbTime, "field 'pbTime'", ProgressBar.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    // ivGuide has no field in the activity, only a click method, so only this reference is kept.
    view = Utils.findRequiredView(source, R.id.ivGuide, "method 'onIvGuideClick'");
    ivGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvGuideClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this line rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.svEcg1 = null;
    target.bTest = null;
    target.sbBaseCForder = null;
    target.sbBaseCFcuff = null;
    target.tvBaseCForder = null;
    target.tvBaseCFcuff = null;
    target.sAuto = null;
    target.tvReport = null;
    target.ivRipple = null;
    target.tvHeart = null;
    target.pbTime = null;
    target.tvCountDown = null;
    target.tvHint = null;

    bTestView.setOnClickListener(null);
    bTestView = null;
    ((CompoundButton) sAutoView).setOnCheckedChangeListener(null);
    sAutoView = null;
    ivGuideView.setOnClickListener(null);
    ivGuideView = null;

    this.target = null;
  }
}
