/*
 * Shows the health score and heart rate from a stored ECG record, and sends taps to the test,
 * guide, heart history and session history screens. initData reads the records when the screen is
 * created. It reads them again when the test screen returns RESULT_OK, so a finished test
 * refreshes the numbers. The clickable views reach onClick through listeners set up by
 * EcgHealthActivity_ViewBinding.
 */
package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgRecord2;

import java.util.ArrayList;

import lecho.lib.hellocharts.view.LineChartView;

public class EcgHealthActivity extends BaseActivity {

    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.bTest)
    Button bTest;
    @BindView(R.id.bGuide)
    Button bGuide;
    @BindView(R.id.llHeart)
    LinearLayout llHeart;
    @BindView(R.id.llBlood)
    LinearLayout llBlood;
    @BindView(R.id.llEcg)
    LinearLayout llEcg;
    @BindView(R.id.lcvScore)
    LineChartView lcvScore;
    @BindView(R.id.sbScore)
    SeekBar sbScore;
    @BindView(R.id.tvHeartAvg)
    TextView tvHeartAvg;

    @BindView(R.id.tvEcg)
    TextView tvEcg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_health);
        ButterKnife.bind(this);
        setStatusEcg();
        initData();
    }

    private void initData() {
        // The query spans from time 0 to now, in whole seconds: System.currentTimeMillis() of
        // 1500123 divides to 1500. Only the first record returned is shown.
        ArrayList<EcgRecord2> alEr = iBraceletplusHelper.queryEcgRecords2(macid, mid, 0L, System.currentTimeMillis() / 1000);
        // With no records, the views keep whatever text and progress the layout gave them.
        if (alEr.size() > 0) {
            EcgRecord2 er = alEr.get(0);
            tvScore.setText(String.valueOf(er.healthScore));
            sbScore.setProgress(er.healthScore);
            tvHeartAvg.setText(String.valueOf(er.heartRate));
        }
    }

    @OnClick({R.id.bTest, R.id.bGuide, R.id.llHeart, R.id.llBlood, R.id.llEcg})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bTest:
                intent = new Intent(getActivity(), EcgTestActivity.class);
                // onActivityResult checks for request code 1 to know when to reload the data.
                startActivityForResult(intent, 1);
                break;
            case R.id.bGuide:
                intent = new Intent(getActivity(), EcgGuideActivity.class);
                startActivity(intent);
                break;
            case R.id.llHeart:
                intent = new Intent(getActivity(), EcgHistoryHeartActivity.class);
                startActivity(intent);
                break;
            case R.id.llBlood:
                break;
            case R.id.llEcg:
                intent = new Intent(getActivity(), EcgSessionHistoryActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled test, or any other request code, leaves the shown values unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    initData();
                    break;
            }
        }
    }
}
