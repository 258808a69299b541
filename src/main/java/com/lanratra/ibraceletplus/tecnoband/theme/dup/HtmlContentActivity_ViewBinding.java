/*
 * Binds HtmlContentActivity to its layout. The constructor finds the WebView, the back icon and
 * the title text in the source view, assigns them to the activity and forwards debounced clicks on
 * the back icon to onIvBeforeClicked. unbind clears the three fields and that listener, and throws
 * IllegalStateException if called a second time.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class HtmlContentActivity_ViewBinding<T extends HtmlContentActivity> implements Unbinder {
  protected T target;

  /**
   * Only the back icon is kept, because it alone carries a listener that unbind must remove.
   */
  private View ivBeforeView;

  @UiThread
  public HtmlContentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.wbHelp = Utils.findRequiredViewAsType(source, R.id.wbHelp, "field 'wbHelp'", WebView.class);
    View view;
    // A single lookup fills the ivBefore field and carries the click listener; castView reports
    // the quoted description if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.ivBefore, "field 'ivBefore' and method 'onIvBeforeClicked'");
    target.ivBefore = Utils.castView(view, R.id.ivBefore, "field 'ivBefore'", ImageView.class);
    ivBeforeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBeforeClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wbHelp = null;
    target.ivBefore = null;
    target.tvTitle = null;

    ivBeforeView.setOnClickListener(null);
    ivBeforeView = null;

    this.target = null;
  }
}
