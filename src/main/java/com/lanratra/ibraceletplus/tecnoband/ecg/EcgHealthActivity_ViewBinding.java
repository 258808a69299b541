/*
 * Wires an EcgHealthActivity to its layout. It looks up each bound view, stores it in the
 * activity's fields, and attaches click listeners that forward to the activity's onClick. The five
 * clickable views are also kept in private fields, so unbind can still remove their listeners
 * after it has nulled the activity's fields. The constructor needs the inflated layout under
 * source and is marked to run on the UI thread. unbind may run only once.
 */
package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

import lecho.lib.hellocharts.view.LineChartView;

public class EcgHealthActivity_ViewBinding<T extends EcgHealthActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener, because the activity's own field is nulled before
   * that step.
   */
  private View bTestClickView;
  private View bGuideClickView;
  private View llHeartClickView;
  private View llBloodClickView;
  private View llEcgClickView;

  @UiThread
  public EcgHealthActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    View view;
    // A view that is both a field and a click target is looked up once, then cast. If the id is
    // missing, the error message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.bTest, "field 'bTest' and method 'onClick'");
    target.bTest = Utils.castView(view, R.id.bTest, "field 'bTest'", Button.class);
    bTestClickView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so a
    // double tap starts the test screen once. target is final so the listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bGuide, "field 'bGuide' and method 'onClick'");
    target.bGuide = Utils.castView(view, R.id.bGuide, "field 'bGuide'", Button.class);
    bGuideClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llHeart, "field 'llHeart' and method 'onClick'");
    target.llHeart = Utils.castView(view, R.id.llHeart, "field 'llHeart'", LinearLayout.class);
    llHeartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBlood, "field 'llBlood' and method 'onClick'");
    target.llBlood = Utils.castView(view, R.id.llBlood, "field 'llBlood'", LinearLayout.class);
    llBloodClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llEcg, "field 'llEcg' and method 'onClick'");
    target.llEcg = Utils.castView(view, R.id.llEcg, "field 'llEcg'", LinearLayout.class);
    llEcgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.lcvScore = Utils.findRequiredViewAsType(source, R.id.lcvScore, "field 'lcvScore'", LineChartView.class);
    target.sbScore = Utils.findRequiredViewAsType(source, R.id.sbScore, "field 'sbScore'", SeekBar.class);
    target.tvHeartAvg = Utils.findRequiredViewAsType(source, R.id.tvHeartAvg, "field 'tvHeartAvg'", TextView.class);
    target.tvEcg = Utils.findRequiredViewAsType(source, R.id.tvEcg, "field 'tvEcg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, rather than touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvScore = null;
    target.bTest = null;
    target.bGuide = null;
    target.llHeart = null;
    target.llBlood = null;
    target.llEcg = null;
    target.lcvScore = null;
    target.sbScore = null;
    target.tvHeartAvg = null;
    target.tvEcg = null;

    // Removing the listeners stops later taps from calling onClick on an activity whose fields are
    // now null. It also drops each view's reference to a listener that holds the activity.
    bTestClickView.setOnClickListener(null);
    bTestClickView = null;
    bGuideClickView.setOnClickListener(null);
    bGuideClickView = null;
    llHeartClickView.setOnClickListener(null);
    llHeartClickView = null;
    llBloodClickView.setOnClickListener(null);
    llBloodClickView = null;
    llEcgClickView.setOnClickListener(null);
    llEcgClickView = null;

    // This is cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
