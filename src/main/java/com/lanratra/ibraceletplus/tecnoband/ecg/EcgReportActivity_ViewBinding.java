/*
 * Connects EcgReportActivity's annotated fields and handlers to the views of an inflated layout.
 * The constructor looks up each required view by id, assigns it to the activity's field, and
 * attaches listeners that call the activity's handler methods. The four views that carry listeners
 * are also kept in fields so that unbind can detach them. unbind clears the fields and listeners
 * and drops the target; a second call throws.
 */
package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.widget.MyEcgSurfaceView;

public class EcgReportActivity_ViewBinding<T extends EcgReportActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * Views holding listeners, kept only so unbind can remove them.
     */
    private View tvHealthScoreView;
    private View ivPlayView;
    private View tvChartView;
    private View ivShareView;

    @UiThread
    public EcgReportActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, using the description in its message; the
        // same view is then cast to TextView for the field and given a long-click listener that
        // returns the handler's result.
        view = Utils.findRequiredView(source, R.id.tvHealthScore, "field 'tvHealthScore' and method 'onClickTvHealthScore'");
        target.tvHealthScore = Utils.castView(view, R.id.tvHealthScore, "field 'tvHealthScore'", TextView.class);
        tvHealthScoreView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onClickTvHealthScore();
            }
        });
        target.sbHealthScore = Utils.findRequiredViewAsType(source, R.id.sbHealthScore, "field 'sbHealthScore'", SeekBar.class);
        target.tvHeartAvg = Utils.findRequiredViewAsType(source, R.id.tvHeartAvg, "field 'tvHeartAvg'", TextView.class);
        target.tvHeartSymptom = Utils.findRequiredViewAsType(source, R.id.tvHeartSymptom, "field 'tvHeartSymptom'", TextView.class);
        target.llIndicator = Utils.findRequiredViewAsType(source, R.id.llIndicator, "field 'llIndicator'", LinearLayout.class);
        target.llHeart0 = Utils.findRequiredViewAsType(source, R.id.llHeart0, "field 'llHeart0'", LinearLayout.class);
        target.llHeart1 = Utils.findRequiredViewAsType(source, R.id.llHeart1, "field 'llHeart1'", LinearLayout.class);
        target.tvSuggest = Utils.findRequiredViewAsType(source, R.id.tvSuggest, "field 'tvSuggest'", TextView.class);
        target.svEcg = Utils.findRequiredViewAsType(source, R.id.svEcg, "field 'svEcg'", MyEcgSurfaceView.class);
        target.pbEcg = Utils.findRequiredViewAsType(source, R.id.pbEcg, "field 'pbEcg'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onTvStartClick'");
        target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", TextView.class);
        ivPlayView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so quick
        // taps do not toggle playback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvStartClick();
            }
        });
        target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
        target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
        target.llScore = Utils.findRequiredViewAsType(source, R.id.llScore, "field 'llScore'", LinearLayout.class);
        // tvChart and ivShare have no field in the activity; only their click handlers are bound.
        view = Utils.findRequiredView(source, R.id.tvChart, "method 'onTvChartClick'");
        tvChartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvChartClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivShare, "method 'onIvShareClick'");
        ivShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvShareClick();
            }
        });
    }

    /**
     * Nulls every bound field of the activity, detaches the four listeners, drops the stored
     * views, and finally clears target, so any later call throws IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvHealthScore = null;
        target.sbHealthScore = null;
        target.tvHeartAvg = null;
        target.tvHeartSymptom = null;
        target.llIndicator = null;
        target.llHeart0 = null;
        target.llHeart1 = null;
        target.tvSuggest = null;
        target.svEcg = null;
        target.pbEcg = null;
        target.ivPlay = null;
        target.llShare = null;
        target.llReport = null;
        target.llScore = null;

        // Setting listeners to null stops the views from keeping the activity reachable through
        // the anonymous listener classes.
        tvHealthScoreView.setOnLongClickListener(null);
        tvHealthScoreView = null;
        ivPlayView.setOnClickListener(null);
        ivPlayView = null;
        tvChartView.setOnClickListener(null);
        tvChartView = null;
        ivShareView.setOnClickListener(null);
        ivShareView = null;

        this.target = null;
    }
}
