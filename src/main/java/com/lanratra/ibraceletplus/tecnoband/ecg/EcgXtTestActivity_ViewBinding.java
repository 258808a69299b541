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

/**
 * Views missing from the layout, or of another type, throw while binding.
 */
public class EcgXtTestActivity_ViewBinding<T extends EcgXtTestActivity> implements Unbinder {
  protected T target;

  private View ivBackView;
  private View bTestView;
  private View sAutoView;
  private View tvNewRecordView;
  private View ivGuideView;

  @UiThread
  public EcgXtTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced: once one click is taken, further clicks on any debounced view are ignored until
    // the next frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.tvHeart = Utils.findRequiredViewAsType(source, R.id.tvHeart, "field 'tvHeart'", TextView.class);
    target.tvFastBeatTimes = Utils.findRequiredViewAsType(source, R.id.tvFastBeatTimes, "field 'tvFastBeatTimes'", TextView.class);
    target.tvSlowBeatTimes = Utils.findRequiredViewAsType(source, R.id.tvSlowBeatTimes, "field 'tvSlowBeatTimes'", TextView.class);
    target.tvBeatStopTimes = Utils.findRequiredViewAsType(source, R.id.tvBeatStopTimes, "field 'tvBeatStopTimes'", TextView.class);
    target.tvVescTimes = Utils.findRequiredViewAsType(source, R.id.tvVescTimes, "field 'tvVescTimes'", TextView.class);
    target.tvPvcTimes = Utils.findRequiredViewAsType(source, R.id.tvPvcTimes, "field 'tvPvcTimes'", TextView.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tvReport, "field 'tvReport'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bTest, "field 'bTest' and method 'onClickbTest'");
    target.bTest = Utils.castView(view, R.id.bTest, "field 'bTest'", Button.class);
    bTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickbTest();
      }
    });
    // The listener also fires on setChecked from code, so OnCheckedChangedsAuto sees those changes
    // too.
    view = Utils.findRequiredView(source, R.id.sAuto, "field 'sAuto' and method 'OnCheckedChangedsAuto'");
    target.sAuto = Utils.castView(view, R.id.sAuto, "field 'sAuto'", Switch.class);
    sAutoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsAuto(p0, p1);
      }
    });
    target.tvRecrodTime = Utils.findRequiredViewAsType(source, R.id.tvRecrodTime, "field 'tvRecrodTime'", TextView.class);
    target.pbTime = Utils.findRequiredViewAsType(source, R.id.pbTime, "field 'pbTime'", ProgressBar.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvNewRecord, "field 'tvNewRecord' and method 'onClickNewRecord'");
    target.tvNewRecord = Utils.castView(view, R.id.tvNewRecord, "field 'tvNewRecord'", TextView.class);
    tvNewRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewRecord();
      }
    });
    target.svEcg1 = Utils.findRequiredViewAsType(source, R.id.svEcg1, "field 'svEcg1'", MyEcgSurfaceView.class);
    target.tvBaseCForder = Utils.findRequiredViewAsType(source, R.id.tvBaseCForder, "field 'tvBaseCForder'", TextView.class);
    target.tvBaseCFcuff = Utils.findRequiredViewAsType(source, R.id.tvBaseCFcuff, "field 'tvBaseCFcuff'", TextView.class);
    target.sbBaseCForder = Utils.findRequiredViewAsType(source, R.id.sbBaseCForder, "field 'sbBaseCForder'", SeekBar.class);
    target.sbBaseCFcuff = Utils.findRequiredViewAsType(source, R.id.sbBaseCFcuff, "field 'sbBaseCFcuff'", SeekBar.class);
    // ivGuide has a click method but no field, so only the view is kept, for unbind.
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
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared first; the listeners are then removed through the views kept here,
    // since the target's fields no longer reach them.
    target.ivBack = null;
    target.tvHeart = null;
    target.tvFastBeatTimes = null;
    target.tvSlowBeatTimes = null;
    target.tvBeatStopTimes = null;
    target.tvVescTimes = null;
    target.tvPvcTimes = null;
    target.tvReport = null;
    target.tvHint = null;
    target.bTest = null;
    target.sAuto = null;
    target.tvRecrodTime = null;
    target.pbTime = null;
    target.tvCountDown = null;
    target.tvNewRecord = null;
    target.svEcg1 = null;
    target.tvBaseCForder = null;
    target.tvBaseCFcuff = null;
    target.sbBaseCForder = null;
    target.sbBaseCFcuff = null;

    // Removing the listeners stops the views holding the target through the anonymous classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    bTestView.setOnClickListener(null);
    bTestView = null;
    ((CompoundButton) sAutoView).setOnCheckedChangeListener(null);
    sAutoView = null;
    tvNewRecordView.setOnClickListener(null);
    tvNewRecordView = null;
    ivGuideView.setOnClickListener(null);
    ivGuideView = null;

    this.target = null;
  }
}
