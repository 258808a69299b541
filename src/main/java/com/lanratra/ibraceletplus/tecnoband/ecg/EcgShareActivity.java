package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.gaoxin.proxy.controller.EcgDspProxy;
import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgHistory2;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;
import com.lanratra.ibraceletplus.tecnoband.util.EcgUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ImageUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.EcgGrid;
import com.lanratra.ibraceletplus.tecnoband.widget.MyEcgSurfaceView;

import java.util.ArrayList;
import java.util.Date;

/**
 * One recording on ECG paper, split over three traces, with the member's data, to be shared as a
 * picture of the screen.
 */
public class EcgShareActivity extends BaseActivity {

    @BindView(R.id.svEcg0)
    MyEcgSurfaceView svEcg0;
    @BindView(R.id.svEcg1)
    MyEcgSurfaceView svEcg1;
    @BindView(R.id.svEcg2)
    MyEcgSurfaceView svEcg2;
    @BindView(R.id.egBackground)
    EcgGrid egBackground;
    @BindView(R.id.tvGender)
    TextView tvGender;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvHeight)
    TextView tvHeight;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    @BindView(R.id.tvHeart)
    TextView tvHeart;
    @BindView(R.id.tvTime)
    TextView tvTime;

    private ArrayList<EcgHistory2> alEcgHistory = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_share);

        setStatusEcg();

        initData();

        // The traces are scaled to the views' size, so they are filled once laid out.
        svEcg0.post(new Runnable() {
            @Override
            public void run() {
                initEcg();
            }
        });
    }

    private void initData() {
        // "1" or a missing value shows male; any other value shows female.
        tvGender.setText(iBraceletplusHelper.getRunningData("Gender", "1").equals("1") ? R.string.ecg_share_male : R.string.ecg_share_female);
        String birthday = iBraceletplusHelper.getRunningData("Birthday", "1990-01-01");
        // Birthday must start with four digits, or parseInt throws; the month and day of the
        // birthday are not used.
        int age = Integer.parseInt(DateUtil.getDateString(new Date(), 0, 0)) - Integer.parseInt(birthday.substring(0, 4));
        tvAge.setText(String.valueOf(age));
        // Height and Weight must parse as floats, or NumberFormatException is thrown.
        float height = Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170"));
        float weight = Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));
        // "1" selects inches and pounds; the stored values stay centimetres and kilograms and are
        // converted only for display.
        if (iBraceletplusHelper.getRunningData("DistanceUnit", "0").equals("1")) {
            tvHeight.setText(getString(R.string.ecg_share_height_in, Math.round(height * CommonAttributes.CM2INCH)));
            tvWeight.setText(getString(R.string.ecg_share_weight_lb, Math.round(weight * CommonAttributes.KG2LB)));
        } else {
            tvHeight.setText(getString(R.string.ecg_share_height_cm, Math.round(height)));
            tvWeight.setText(getString(R.string.ecg_share_weight_kg, Math.round(weight)));
        }
        tvHeart.setText(String.valueOf(getIntent().getIntExtra("heart", 0)));
        // The extra is in seconds; a missing one shows time 0.
        tvTime.setText(DateUtil.getDateString(new Date(getIntent().getLongExtra("timestamp", 0) * 1000), 0, 5));

        alEcgHistory = iBraceletplusHelper.queryEcgHistorys2(getIntent().getStringExtra("ecgid"));
    }

    /**
     * Gives each trace a third of the recording, spread over its width, and sets the paper to the
     * same time scale: 256 samples a second, 25 small squares a second.
     */
    private void initEcg() {
        MyEcgSurfaceView[] traces = {svEcg0, svEcg1, svEcg2};
        // Rounds up, so 10 samples give 4 per trace and the traces hold 4, 4 and 2.
        int perTrace = (alEcgHistory.size() + traces.length - 1) / traces.length;
        // An empty recording leaves the traces blank, and the division below never sees zero.
        if (perTrace == 0) return;
        // Pixels per sample: a 1024-pixel trace with 512 samples gives 2.
        float offset = (float) svEcg0.getWidth() / perTrace;
        // 256 samples a second times pixels per sample gives pixels per second for the grid.
        egBackground.setRate(256 * offset);

        EcgDspProxy ecgDspProxy = EcgUtil.getDsp();
        // All three traces are scaled to svEcg0's height.
        ecgDspProxy.setWindowHeight(svEcg0.getHeight());
        for (int i = 0; i < traces.length; i++) {
            traces[i].offset = offset;
            // the whole third is drawn in the first frame
            traces[i].speed = perTrace;
        }
        for (int i = 0; i < alEcgHistory.size(); i++) {
            // i / perTrace picks the trace: with 4 per trace, samples 0 to 3 go to the first and 8
            // to 9 to the third; rounding up keeps it at 2 or below.
            traces[i / perTrace].setData(ecgDspProxy.getDrawData(alEcgHistory.get(i).baseFilterData));
        }
        for (int i = 0; i < traces.length; i++) {
            traces[i].invalidate();
        }
    }

    @OnClick(R.id.ivShare)
    public void onIvShareClick() {
        String path = SysUtil.createSDCardDir("/TECNOBand/imgs") + "/" + System.currentTimeMillis() + "share.jpg";
        ImageUtil.saveBitmap(ImageUtil.takeScreenShot(getActivity()), path);

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setText("");
        oks.setImagePath(path);
        oks.show(getActivity());
    }
}
