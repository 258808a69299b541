/*
 * Sets the six view fields of a RunHistoryActivity from views found in a source view, and clears
 * them again. The constructor fills each field, and unbind nulls them and drops the target, so
 * unbind may run only once per binding.
 */
package com.lanratra.ibraceletplus.tecnoband.sport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class RunHistoryActivity_ViewBinding<T extends RunHistoryActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; unbind checks this field to detect a second
     * call.
     */
    protected T target;

    @UiThread
    public RunHistoryActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text names the field in that error.
        target.lvRunHistory = Utils.findRequiredViewAsType(source, R.id.lvRunHistory, "field 'lvRunHistory'", ListView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvCalor = Utils.findRequiredViewAsType(source, R.id.tvCalor, "field 'tvCalor'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lvRunHistory = null;
        target.tvDistance = null;
        target.tvUnit = null;
        target.tvTime = null;
        target.tvCalor = null;
        target.tvCount = null;

        this.target = null;
    }
}
