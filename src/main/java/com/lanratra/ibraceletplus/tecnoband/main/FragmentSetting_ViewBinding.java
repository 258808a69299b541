/*
 * Wires the settings fragment's views to its fields and to its click and toggle handlers, and
 * later undoes that wiring. The constructor looks up each view in the given root, casts it to the
 * field's type and assigns it on the target. Views that trigger a handler are also kept in this
 * object's private View fields, so that unbind can detach their listeners. Click handlers go
 * through DebouncingOnClickListener and the two switches through OnCheckedChangeListener. The
 * required order is to construct once on the UI thread and then call unbind once; a second unbind
 * throws.
 */
package com.lanratra.ibraceletplus.tecnoband.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.widget.ProgressView;

/**
 * The type parameter lets a subclass of FragmentSetting be bound by the same code, because only
 * fields and methods declared on FragmentSetting are touched.
 */
public class FragmentSetting_ViewBinding<T extends FragmentSetting> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects that it has
   * already run.
   */
  protected T target;

  /**
   * Each private View field below holds one view that received a listener and is kept only so
   * unbind can remove that listener; views bound only to a field are not stored here.
   */
  private View view2131296773;

  private View view2131296797;

  private View view2131296707;

  private View view2131296816;

  private View view2131296781;

  private View view2131296726;

  private View view2131296758;

  private View view2131296785;

  private View view2131296587;

  private View view2131296590;

  private View view2131296439;

  private View view2131296749;

  @UiThread
  public FragmentSetting_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pvBattery = Utils.findRequiredViewAsType(source, R.id.pvBattery, "field 'pvBattery'", ProgressView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tvBattery, "field 'tvBattery'", TextView.class);
    target.tvDeviceSync = Utils.findRequiredViewAsType(source, R.id.tvDeviceSync, "field 'tvDeviceSync'", TextView.class);
    // For a view that is both a field and a click target, the plain View is looked up first and
    // then cast for the field, and the uncast reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvHint, "field 'tvHint' and method 'OnClickivSearch'");
    target.tvHint = Utils.castView(view, R.id.tvHint, "field 'tvHint'", TextView.class);
    view2131296773 = view;
    // The debouncing listener drops a second click that arrives before the main thread has
    // finished handling the first, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivSearch();
      }
    });
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.ivBattery, "field 'ivBattery'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvNotify, "field 'tvNotify' and method 'OnClicktvNotify'");
    target.tvNotify = Utils.castView(view, R.id.tvNotify, "field 'tvNotify'", TextView.class);
    view2131296797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvNotify();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlarm, "field 'tvAlarm' and method 'OnClicktvAlarmn'");
    target.tvAlarm = Utils.castView(view, R.id.tvAlarm, "field 'tvAlarm'", TextView.class);
    view2131296707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Some handlers, like this one, receive the clicked view, while others, such as
        // OnClicktvNotify, take no argument; each call matches the target method's signature.
        target.OnClicktvAlarmn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSedentary, "field 'tvSedentary' and method 'OnClicktvSedentary'");
    target.tvSedentary = Utils.castView(view, R.id.tvSedentary, "field 'tvSedentary'", TextView.class);
    view2131296816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvSedentary(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMedicine, "field 'tvMedicine' and method 'OnClicktvMedicine'");
    target.tvMedicine = Utils.castView(view, R.id.tvMedicine, "field 'tvMedicine'", TextView.class);
    view2131296781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvMedicine(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCamera, "field 'tvCamera' and method 'OnClicktvCamera'");
    target.tvCamera = Utils.castView(view, R.id.tvCamera, "field 'tvCamera'", TextView.class);
    view2131296726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFind, "field 'tvFind' and method 'OnClicktvFind'");
    target.tvFind = Utils.castView(view, R.id.tvFind, "field 'tvFind'", TextView.class);
    view2131296758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvFind();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'OnClicktvMore'");
    target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
    view2131296785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvMore();
      }
    });
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sCall, "field 'sCall' and method 'OnCheckedChangedsCall'");
    target.sCall = Utils.castView(view, R.id.sCall, "field 'sCall'", Switch.class);
    // The switches get a checked-change listener instead of a click listener, so the handler also
    // runs when the checked state is set from code, not only when the user taps.
    view2131296587 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsCall(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sMessage, "field 'sMessage' and method 'OnCheckedChangedsMessage'");
    target.sMessage = Utils.castView(view, R.id.sMessage, "field 'sMessage'", Switch.class);
    view2131296590 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsMessage(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDisconnect, "field 'ivDisconnect' and method 'OnClickivDisconnect'");
    // ivDisconnect is cast to TextView, so the layout element with this id must be a TextView or a
    // subclass, or the cast throws.
    target.ivDisconnect = Utils.castView(view, R.id.ivDisconnect, "field 'ivDisconnect'", TextView.class);
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivDisconnect();
      }
    });
    target.llDevice = Utils.findRequiredViewAsType(source, R.id.llDevice, "field 'llDevice'", LinearLayout.class);
    target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lvDevice, "field 'lvDevice'", ListView.class);
    target.llReminder = Utils.findRequiredViewAsType(source, R.id.llReminder, "field 'llReminder'", LinearLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tvDeviceVersion, "field 'tvDeviceVersion'", TextView.class);
    target.tvDeviceMac = Utils.findRequiredViewAsType(source, R.id.tvDeviceMac, "field 'tvDeviceMac'", TextView.class);
    target.llDeviceSearch = Utils.findRequiredViewAsType(source, R.id.llDeviceSearch, "field 'llDeviceSearch'", LinearLayout.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.llHint, "field 'llHint'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    // tvDrink is only a click target: no field on the target receives it, so unbind has no field
    // to clear for it but still removes its listener.
    view = Utils.findRequiredView(source, R.id.tvDrink, "method 'OnClicktvDrink'");
    view2131296749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvDrink(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pvBattery = null;
    target.tvBattery = null;
    target.tvDeviceSync = null;
    target.tvHint = null;
    target.ivBattery = null;
    target.tvNotify = null;
    target.tvAlarm = null;
    target.tvSedentary = null;
    target.tvMedicine = null;
    target.tvCamera = null;
    target.tvFind = null;
    target.tvMore = null;
    target.ivSearch = null;
    target.sCall = null;
    target.sMessage = null;
    target.ivDisconnect = null;
    target.llDevice = null;
    target.lvDevice = null;
    target.llReminder = null;
    target.tvDeviceName = null;
    target.tvDeviceVersion = null;
    target.tvDeviceMac = null;
    target.llDeviceSearch = null;
    target.llHint = null;
    target.llSearch = null;

    // Listeners are removed before the stored references are nulled. The switch views in
    // view2131296587 and view2131296590 need a cast to CompoundButton because the checked-change
    // setter is not declared on View.
    view2131296773.setOnClickListener(null);
    view2131296773 = null;
    view2131296797.setOnClickListener(null);
    view2131296797 = null;
    view2131296707.setOnClickListener(null);
    view2131296707 = null;
    view2131296816.setOnClickListener(null);
    view2131296816 = null;
    view2131296781.setOnClickListener(null);
    view2131296781 = null;
    view2131296726.setOnClickListener(null);
    view2131296726 = null;
    view2131296758.setOnClickListener(null);
    view2131296758 = null;
    view2131296785.setOnClickListener(null);
    view2131296785 = null;
    ((CompoundButton) view2131296587).setOnCheckedChangeListener(null);
    view2131296587 = null;
    ((CompoundButton) view2131296590).setOnCheckedChangeListener(null);
    view2131296590 = null;
    view2131296439.setOnClickListener(null);
    view2131296439 = null;
    view2131296749.setOnClickListener(null);
    view2131296749 = null;

    // Nulling target last makes the guard above reject any later call.
    this.target = null;
  }
}
