/*
 * Connects FragmentData's annotated fields to views and colors from the inflated layout, and
 * routes share-icon clicks to OnClickivShare. The constructor performs every lookup; unbind clears
 * the fields and the listener, and a second unbind throws.
 */
package com.lanratra.ibraceletplus.tecnoband.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

public class FragmentData_ViewBinding<T extends FragmentData> implements Unbinder {
  protected T target;

  /**
   * Holds the share view so unbind can detach its click listener.
   */
  private View view2131296457;

  @UiThread
  public FragmentData_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type.
    target.llDate = Utils.findRequiredViewAsType(source, R.id.llDate, "field 'llDate'", LinearLayout.class);
    target.llChart = Utils.findRequiredViewAsType(source, R.id.llChart, "field 'llChart'", LinearLayout.class);
    target.tvChartStep = Utils.findRequiredViewAsType(source, R.id.tvChartStep, "field 'tvChartStep'", TextView.class);
    target.lcvStep = Utils.findRequiredViewAsType(source, R.id.lcvStep, "field 'lcvStep'", LineChartView.class);
    target.tvChartSleep = Utils.findRequiredViewAsType(source, R.id.tvChartSleep, "field 'tvChartSleep'", TextView.class);
    target.ccvSleep = Utils.findRequiredViewAsType(source, R.id.ccvSleep, "field 'ccvSleep'", ColumnChartView.class);
    target.tvChartSport = Utils.findRequiredViewAsType(source, R.id.tvChartSport, "field 'tvChartSport'", TextView.class);
    target.lcvSport = Utils.findRequiredViewAsType(source, R.id.lcvSport, "field 'lcvSport'", LineChartView.class);
    target.tvChartHeart = Utils.findRequiredViewAsType(source, R.id.tvChartHeart, "field 'tvChartHeart'", TextView.class);
    target.lcvHeart = Utils.findRequiredViewAsType(source, R.id.lcvHeart, "field 'lcvHeart'", LineChartView.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'OnClickivShare'");
    view2131296457 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap opens one share flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivShare();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Colors are resolved against the context's theme.
    target.colorDeep = Utils.getColor(res, theme, R.color.blue_deep);
    target.colorLight = Utils.getColor(res, theme, R.color.blue_light);
    target.colorWake = Utils.getColor(res, theme, R.color.orange);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llDate = null;
    target.llChart = null;
    target.tvChartStep = null;
    target.lcvStep = null;
    target.tvChartSleep = null;
    target.ccvSleep = null;
    target.tvChartSport = null;
    target.lcvSport = null;
    target.tvChartHeart = null;
    target.lcvHeart = null;

    // Removing the listener drops its reference to the fragment.
    view2131296457.setOnClickListener(null);
    view2131296457 = null;

    this.target = null;
  }
}
