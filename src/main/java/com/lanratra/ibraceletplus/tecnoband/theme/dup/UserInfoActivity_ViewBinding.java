/*
 * Binds the user profile activity's views: eleven target fields are filled from the source layout,
 * three views get click listeners that forward to the target's handlers, and unbind reverses both.
 * Only tvLogin and ivSync are both stored and clickable. rlChange and the profile fields are
 * stored without listeners, while tvChange is clickable but never stored on the target. unbind
 * throws if called twice, clears every field it set, detaches the three listeners and drops the
 * target.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人信息
 */
public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * The three view fields keep the clicked views, including tvChange, which has no target field,
   * so unbind can remove their listeners.
   */
  private View view2131296777;

  private View view2131296460;

  private View view2131296728;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, and throws with this description if the
    // view is absent or of another type.
    target.rlChange = Utils.findRequiredViewAsType(source, R.id.rlChange, "field 'rlChange'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'OnClicktvLogin'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    view2131296777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
    target.ivSync = Utils.castView(view, R.id.ivSync, "field 'ivSync'", ImageView.class);
    view2131296460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivSync();
      }
    });
    // The layout must use the hdodenhof CircleImageView widget here or the cast fails during
    // binding.
    target.civUserIcon = Utils.findRequiredViewAsType(source, R.id.civUserIcon, "field 'civUserIcon'", CircleImageView.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.etNickName, "field 'etNickName'", EditText.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.ivMale = Utils.findRequiredViewAsType(source, R.id.ivMale, "field 'ivMale'", ImageView.class);
    target.ivFemale = Utils.findRequiredViewAsType(source, R.id.ivFemale, "field 'ivFemale'", ImageView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    // Bound for its click only: the target gets no tvChange field, so view2131296728 is the only
    // reference kept.
    view = Utils.findRequiredView(source, R.id.tvChange, "method 'OnClicktvChange'");
    view2131296728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlChange = null;
    target.tvLogin = null;
    target.ivSync = null;
    target.civUserIcon = null;
    target.etNickName = null;
    target.tvUserName = null;
    target.ivMale = null;
    target.ivFemale = null;
    target.tvBirthday = null;
    target.tvHeight = null;
    target.tvWeight = null;

    // Listeners are detached after the target fields are nulled, through the private fields that
    // still hold the views.
    view2131296777.setOnClickListener(null);
    view2131296777 = null;
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131296728.setOnClickListener(null);
    view2131296728 = null;

    this.target = null;
  }
}
