/*
 * Connects an alarm-edit activity's layout to its fields and handlers. The constructor looks up
 * seven required views by id, casts each one and stores it in the target's fields. Six of those
 * views get a listener that forwards events to the target's handler methods. It keeps its own
 * reference to each listening view so unbind can still detach the listeners after the target's
 * fields are nulled. unbind works only once, because it clears the target reference at its end.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;

public class AlarmDrinkActivity_ViewBinding<T extends AlarmDrinkActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses its null state to detect a second call.
     */
    protected T target;

    /**
     * Kept apart from the target's fields so the listeners can still be removed after unbind nulls
     * those fields; etName has no such field because it gets no listener.
     */
    private View sbEnableView;
    private View tvSnoozeView;
    private View tvAlarmStartTimeView;
    private View tvAlarmEndTimeView;
    private View tvPeriodView;
    private View ivSyncView;

    @UiThread
    public AlarmDrinkActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws IllegalStateException naming the field if the layout lacks this id or the view is
        // not an EditText, so a layout change fails at binding time.
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        View view;
        // Lookup and cast are split so the untyped view can be kept for listener removal while the
        // typed one goes to the target.
        view = Utils.findRequiredView(source, R.id.sbEnable, "field 'sbEnable' and method 'OnCheckedChangedsbEnable'");
        target.sbEnable = Utils.castView(view, R.id.sbEnable, "field 'sbEnable'", Switch.class);
        sbEnableView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton p0, boolean p1) {
                        target.OnCheckedChangedsbEnable(p0, p1);
                    }
                });

        view = Utils.findRequiredView(source, R.id.tvSnooze, "field 'tvSnooze' and method 'OnClicktvSnooze'");
        target.tvSnooze = Utils.castView(view, R.id.tvSnooze, "field 'tvSnooze'", TextView.class);
        tvSnoozeView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it resets on the main
        // thread, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicktvSnooze();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime' and method 'OnClicktvAlarmStartTime'");
        target.tvAlarmStartTime = Utils.castView(view, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime'", TextView.class);
        tvAlarmStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicktvAlarmStartTime();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime' and method 'OnClicktvAlarmEndTime'");
        target.tvAlarmEndTime = Utils.castView(view, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime'", TextView.class);
        tvAlarmEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicktvAlarmEndTime();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod' and method 'OnClicktvPeriod'");
        target.tvPeriod = Utils.castView(view, R.id.tvPeriod, "field 'tvPeriod'", TextView.class);
        tvPeriodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicktvPeriod();
            }
        });

        view = Utils.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
        target.ivSync = Utils.castView(view, R.id.ivSync, "field 'ivSync'", ImageView.class);
        ivSyncView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickivSync();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.etName = null;
        target.sbEnable = null;
        target.tvSnooze = null;
        target.tvAlarmStartTime = null;
        target.tvAlarmEndTime = null;
        target.tvPeriod = null;
        target.ivSync = null;

        ((CompoundButton) sbEnableView).setOnCheckedChangeListener(null);
        sbEnableView = null;
        tvSnoozeView.setOnClickListener(null);
        tvSnoozeView = null;
        tvAlarmStartTimeView.setOnClickListener(null);
        tvAlarmStartTimeView = null;
        tvAlarmEndTimeView.setOnClickListener(null);
        tvAlarmEndTimeView = null;
        tvPeriodView.setOnClickListener(null);
        tvPeriodView = null;
        ivSyncView.setOnClickListener(null);
        ivSyncView = null;

        // Clearing this last is what makes a second unbind throw.
        this.target = null;
    }
}
