/*
 * Lets the user pick a height on a ruler, in centimetres or inches depending on the stored
 * DistanceUnit, and saves it as centimetres. onCreateView binds the views, reads the unit, then
 * sets up the ruler from the stored Height. The ruler callback keeps the height field and the
 * scale text in step as the user drags. setHeight, called from outside, saves that field.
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
import yanzhikai.ruler.RulerCallback;
import yanzhikai.ruler.Utils.RulerStringUtil;

public class HeightFragment extends GuideFragment {

    @BindView(R.id.knlWeight)
    KgNumberLayout knlWeight;
    @BindView(R.id.brWeight)
    BooheeRuler brWeight;

    Unbinder unbinder;

    /**
     * DistanceUnit value: "0" is metric and "1" imperial. Any other value takes the imperial ruler
     * branch, but it is neither converted in setHeight nor formatted as feet.
     */
    private String unit = "0";
    /**
     * Starts in centimetres from the stored Height. Once the ruler first moves, it holds the
     * ruler's value in the active unit.
     */
    private float height = 0.0f;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_height, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData must run before initView, because initView branches on unit.
        initData();
        initView();
        return view;
    }

    public void initData() {
        unit = iBraceletplusSQLiteHelper.getRunningData("DistanceUnit", "0");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void initView(){
        height = Float.parseFloat(iBraceletplusSQLiteHelper.getRunningData("Height", "170"));
        TextView tvKg = (TextView) knlWeight.findViewById(R.id.tv_kg);

        if (unit.equals("0")) {
            brWeight.setCount(10);
            brWeight.setMinScale(49);
            brWeight.setMaxScale(250);
            brWeight.setFactor(1.0F);

            brWeight.setCurrentScale(height);
            tvKg.setText(getString(R.string.height_unit_cm));

        } else {
            // ruler in inches, 12 steps per foot
            brWeight.setCount(12);
            brWeight.setMinScale(19);
            brWeight.setMaxScale(98);
            brWeight.setFactor(0.083333336F);

            // The stored centimetres are converted with CM2INCH and truncated to whole inches.
            brWeight.setCurrentScale((int)(height * CommonAttributes.CM2INCH));
            tvKg.setText("");

        }

        brWeight.refreshRuler();
        knlWeight.bindRuler(brWeight);
        TextView tv_scale = (TextView) knlWeight.findViewById(R.id.tv_scale);

        brWeight.setCallback(new RulerCallback() {
            @Override
            public void onScaleChanging(float currentScale) {
                // Unbinding in onDestroyView sets brWeight to null, so a callback that arrives
                // late returns here.
                if (brWeight == null)
                    return;

                height = Float.parseFloat(RulerStringUtil.resultValueOf(currentScale, 1));

                if (unit.equals("1")) {
                    // shown as feet'inches"
                    tv_scale.setText((int)height / 12 + "'" + (int)height % 12 + "\"");
                } else {
                    tv_scale.setText(height + "");
                }
            }
        });
    }

    public void setHeight(){
        float height_c = height;
        // The inch value is converted back with CM2INCH before saving, because initView reads
        // Height as centimetres.
        if (unit.equals("1"))
            height_c = height / CommonAttributes.CM2INCH;

        Log.i(TAG, "height: " + height_c);
        iBraceletplusSQLiteHelper.addRunningData("Height", String.valueOf(height_c));
    }

}
