/*
 * Connects a SportHintActivity to its layout. The constructor finds the tvResume and tvCancel text
 * views under source, stores them in the activity's fields and sends their clicks to
 * onTvResumeClicked and onTvCancelClicked. unbind undoes all of this, and it may run only once
 * after the constructor.
 */
package com.lanratra.ibraceletplus.tecnoband.sport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class SportHintActivity_ViewBinding<T extends SportHintActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the same view the constructor wired, so unbind can remove its click listener without
     * looking it up again.
     */
    private View view2131296811;
    private View view2131296727;

    @UiThread
    public SportHintActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming this description, when the layout has no such id, so a
        // missing view fails at binding time and not later as a null field.
        view = Utils.findRequiredView(source, R.id.tvResume, "field 'tvResume' and method 'onTvResumeClicked'");
        target.tvResume = Utils.castView(view, R.id.tvResume, "field 'tvResume'", TextView.class);
        view2131296811 = view;
        // The debouncing listener drops a rapid repeat click, so a double tap does not run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvResumeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onTvCancelClicked'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        view2131296727 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvCancelClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws here instead of failing on views that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvResume = null;
        target.tvCancel = null;

        view2131296811.setOnClickListener(null);
        view2131296811 = null;
        view2131296727.setOnClickListener(null);
        view2131296727 = null;

        this.target = null;
    }
}
