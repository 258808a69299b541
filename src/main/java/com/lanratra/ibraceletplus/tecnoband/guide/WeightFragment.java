/*
 * Lets the user pick a body weight on a ruler in kilograms or pounds, according to the stored
 * DistanceUnit, and saves it in kilograms. onCreateView binds the views, reads the unit, then sets
 * up the ruler from the stored Weight. setWeight, called from outside, reads the number shown in
 * the number layout and writes it back, converting pounds first.
 */
package com.lanratra.ibraceletplus.tecnoband.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;

import yanzhikai.ruler.BooheeRuler;
import yanzhikai.ruler.KgNumberLayout;

public class WeightFragment extends GuideFragment {

    @BindView(R.id.knlWeight)
    KgNumberLayout knlWeight;
    @BindView(R.id.brWeight)
    BooheeRuler brWeight;

    Unbinder unbinder;

    private String unit = "0";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    public void initData() {
        unit = iBraceletplusSQLiteHelper.getRunningData("DistanceUnit", "0");
    }

    public void initView(){
        // The stored text is parsed as a float and then truncated, so "72.9" starts the ruler at
        // 72.
        int weight = (int)Float.parseFloat(iBraceletplusSQLiteHelper.getRunningData("Weight", "60"));
        TextView tvKg = (TextView) knlWeight.findViewById(R.id.tv_kg);

        if (unit.equals("0")) {
            brWeight.setMinScale(20);
            brWeight.setMaxScale(227);
            brWeight.setCurrentScale(weight);
            tvKg.setText(getString(R.string.weight_unit_kg));
        } else {
            brWeight.setMinScale(44);
            brWeight.setMaxScale(500);
            // The value is converted with KG2LB. Unlike the height screen, the product is passed
            // on without truncation.
            brWeight.setCurrentScale(weight * CommonAttributes.KG2LB);
            tvKg.setText(getString(R.string.weight_unit_lb));
        }

        brWeight.setFactor(1f);
        brWeight.refreshRuler();
        knlWeight.bindRuler(brWeight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setWeight(){
        // The value comes from the tv_scale text, not from a field, so it is whatever the number
        // layout last displayed.
        String weight_c = ((TextView)knlWeight.findViewById(R.id.tv_scale)).getText().toString();
        if (unit.equals("1"))
            weight_c = String.valueOf((int)(Float.parseFloat(weight_c) / CommonAttributes.KG2LB));

        Log.i(TAG, "weight: " + weight_c);
        iBraceletplusSQLiteHelper.addRunningData("Weight", weight_c);
    }
}
