package com.lanratra.ibraceletplus.tecnoband.sport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.lanratra.ibraceletplus.tecnoband.R;

/**
 * Binds the five figure views and the map of RunDetailActivity; unbind() clears them.
 */
public class RunDetailActivity_ViewBinding<T extends RunDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RunDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Every view is required: a missing id in the layout throws while binding, before initView
        // uses them.
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvPace = Utils.findRequiredViewAsType(source, R.id.tvPace, "field 'tvPace'", TextView.class);
        target.tvCalor = Utils.findRequiredViewAsType(source, R.id.tvCalor, "field 'tvCalor'", TextView.class);
        target.mvAmap = Utils.findRequiredViewAsType(source, R.id.mvAmap, "field 'mvAmap'", MapView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A binding can be cleared only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvDistance = null;
        target.tvUnit = null;
        target.tvTime = null;
        target.tvPace = null;
        target.tvCalor = null;
        target.mvAmap = null;

        this.target = null;
    }
}
