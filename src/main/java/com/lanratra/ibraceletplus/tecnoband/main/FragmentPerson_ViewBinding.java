/*
 * Connects FragmentPerson to its layout. The constructor finds each required view in source,
 * assigns it to the target's annotated fields and attaches listeners that forward to the target's
 * handler methods. Click listeners are DebouncingOnClickListener instances, while the switch gets
 * a plain OnCheckedChangeListener. Each view with a listener is also kept in a private field so
 * unbind can detach its listener, clear the target's fields and then drop the target, after which
 * a second unbind throws.
 */
package com.lanratra.ibraceletplus.tecnoband.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentPerson_ViewBinding<T extends FragmentPerson> implements Unbinder {
  protected T target;

  /**
   * These fields hold the views that carry listeners so unbind can remove them. They are set only
   * in the constructor.
   */
  private View view2131296522;

  private View view2131296517;

  private View view2131296780;

  private View view2131296704;

  private View view2131296706;

  private View view2131296804;

  private View view2131296831;

  private View view2131296588;

  @UiThread
  public FragmentPerson_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // tvTargetStep is both a bound field and a click source, so a single lookup serves for the
    // cast and for the listener.
    view = Utils.findRequiredView(source, R.id.tvTargetStep, "field 'tvTargetStep' and method 'OnClickllTargetStep'");
    target.tvTargetStep = Utils.castView(view, R.id.tvTargetStep, "field 'tvTargetStep'", TextView.class);
    view2131296831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickllTargetStep();
      }
    });
    target.tvTargetSport = Utils.findRequiredViewAsType(source, R.id.tvTargetSport, "field 'tvTargetSport'", TextView.class);
    target.llAgreementPrivacy = Utils.findRequiredViewAsType(source, R.id.llAgreementPrivacy, "field 'llAgreementPrivacy'", LinearLayout.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civAvatar, "field 'civAvatar'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sFit, "field 'sFit' and method 'OnCheckedChangedsFit'");
    target.sFit = Utils.castView(view, R.id.sFit, "field 'sFit'", Switch.class);
    view2131296588 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsFit(p0, p1);
      }
    });
    // llUser, llTargetSport, tvManual, tvAbout, tvAgreement and tvPrivacy are looked up only to
    // attach click handlers, and none of them is stored on the target.
    view = Utils.findRequiredView(source, R.id.llUser, "method 'OnClickllUser'");
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickllUser(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTargetSport, "method 'OnClickllTargetSport'");
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickllTargetSport();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvManual, "method 'OnClicktvManual'");
    view2131296780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvManual();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAbout, "method 'OnClicktvAbout'");
    view2131296704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "method 'tvAgreementOnClick'");
    view2131296706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvAgreementOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'tvPrivacyOnClick'");
    view2131296804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvPrivacyOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target being null marks that bindings were already cleared, so a repeated unbind fails
    // here rather than calling methods on nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTargetStep = null;
    target.tvTargetSport = null;
    target.llAgreementPrivacy = null;
    target.civAvatar = null;
    target.tvNickName = null;
    target.tvUserName = null;
    target.tvUnit = null;
    target.sFit = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // handlers that point back to the target.
    view2131296831.setOnClickListener(null);
    view2131296831 = null;
    ((CompoundButton) view2131296588).setOnCheckedChangeListener(null);
    view2131296588 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
    view2131296780.setOnClickListener(null);
    view2131296780 = null;
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
    view2131296804.setOnClickListener(null);
    view2131296804 = null;

    this.target = null;
  }
}
