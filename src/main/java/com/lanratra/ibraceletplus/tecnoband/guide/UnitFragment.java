/*
 * Guide screen for choosing metric or US units. Tapping either label turns it blue, greys the
 * other and saves DistanceUnit as "0" or "1" at once. The height and weight screens read that
 * value when they build their rulers.
 */
package com.lanratra.ibraceletplus.tecnoband.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanratra.ibraceletplus.tecnoband.R;

public class UnitFragment extends GuideFragment {

    @BindView(R.id.tvMetric)
    TextView tvMetric;
    @BindView(R.id.tvUs)
    TextView tvUs;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit, container, false);
        unbinder = ButterKnife.bind(this, view);

        initView();

        return view;
    }

    private void initView(){
        String unit = iBraceletplusSQLiteHelper.getRunningData("DistanceUnit", "0");
        // Reuses the click handlers to show the saved choice. This also writes DistanceUnit again,
        // and any value other than "0" is saved back as "1".
        if (unit.equals("0"))
            onTvMetricClicked();
        else
            onTvUsClicked();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tvMetric)
    public void onTvMetricClicked() {
        // Colours come through getActivity(), so these handlers need the fragment to be attached.
        tvMetric.setTextColor(getActivity().getResources().getColor(R.color.blue));
        tvUs.setTextColor(getActivity().getResources().getColor(R.color.grey_dark));

        iBraceletplusSQLiteHelper.addRunningData("DistanceUnit", "0");
    }

    @OnClick(R.id.tvUs)
    public void onTvUsClicked() {
        tvUs.setTextColor(getActivity().getResources().getColor(R.color.blue));
        tvMetric.setTextColor(getActivity().getResources().getColor(R.color.grey_dark));

        iBraceletplusSQLiteHelper.addRunningData("DistanceUnit", "1");
    }
}
