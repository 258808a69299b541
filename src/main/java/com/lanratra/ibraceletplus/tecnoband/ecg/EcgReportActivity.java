/*
 * Shows one stored ECG report, chosen by the "timestamp" extra. initData reads the record, fills
 * the score, heart-rate, symptom, HRV-indicator and suggestion views, and loads the record's
 * history rows. Once the surface view has been posted to, initEcg runs on a background thread and
 * converts each row's baseFilterData through the DSP proxy into the drawable values kept in
 * alData. The play button feeds that list to the surface view, whose loading callback moves the
 * progress bar and resets the button when nothing remains. Other handlers open a chart screen,
 * share a snapshot image, or pass every value to SysUtil.logSave.
 */
package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.gaoxin.proxy.controller.EcgDspProxy;
import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgHistory2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgRecord2;
import com.lanratra.ibraceletplus.tecnoband.util.EcgUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ImageUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.MyEcgSurfaceView;

import java.util.ArrayList;

public class EcgReportActivity extends BaseActivity {

    @BindView(R.id.tvHealthScore)
    TextView tvHealthScore;
    @BindView(R.id.sbHealthScore)
    SeekBar sbHealthScore;
    @BindView(R.id.tvHeartAvg)
    TextView tvHeartAvg;
    @BindView(R.id.tvHeartSymptom)
    TextView tvHeartSymptom;
    @BindView(R.id.llIndicator)
    LinearLayout llIndicator;
    @BindView(R.id.llHeart0)
    LinearLayout llHeart0;
    @BindView(R.id.llHeart1)
    LinearLayout llHeart1;
    @BindView(R.id.tvSuggest)
    TextView tvSuggest;
    @BindView(R.id.svEcg)
    MyEcgSurfaceView svEcg;
    @BindView(R.id.pbEcg)
    ProgressBar pbEcg;
    @BindView(R.id.ivPlay)
    TextView ivPlay;
    @BindView(R.id.llShare)
    LinearLayout llShare;
    @BindView(R.id.llReport)
    LinearLayout llReport;
    @BindView(R.id.llScore)
    LinearLayout llScore;

    /**
     * Loaded in initData from the timestamp extra; its ecgid and heartRate are also forwarded to
     * the chart screen.
     */
    private EcgRecord2 ecgRecord;
    /**
     * Proxy from EcgUtil; initEcg sets its window height and converts every sample through it.
     */
    private EcgDspProxy ecgDspProxy = EcgUtil.getDsp();
    /**
     * One drawable value per history row, in row order; filled by initEcg and read by playback,
     * the progress bar maximum and the long-press handler.
     */
    private ArrayList<Double> alData = new ArrayList<>();
    /**
     * countIn counts the rows initEcg converts; countOut is only reset and logged in this class.
     */
    private int countIn = 0, countOut = 0;
    /**
     * Set on entry to initEcg and cleared at its end, so a call that overlaps a running one
     * returns at once.
     */
    private boolean bDsp = false;
    ArrayList<EcgHistory2> alEcgHistory = null;//当前查看的记录
    private long timestamp = 0;
    /**
     * True while the surface view's drawing thread is running from the play button; cleared by the
     * toggle and by the loading callback once nothing is left.
     */
    private boolean bPlay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_report);

        setStatusEcg();

        initData();

        Log.i(TAG, "svEcg.post");
        // post puts the work on the UI queue so svEcg is laid out before initEcg reads its height;
        // the conversion itself then runs on a separate thread.
        svEcg.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initEcg();
                    }
                }).start();
            }
        });
    }

    /**
     * Runs on the worker thread from onCreate and depends on initData having already filled
     * alEcgHistory, which it iterates.
     */
    private void initEcg() {
        Log.i(TAG, "bDsp " + bDsp);
        if (bDsp) return;
        bDsp = true;
        alData.clear();

        // remainSupplement counts the values the view still has to draw, so progress shows how
        // many are done: 500 values with 120 remaining shows 380. At zero the drawing thread stops
        // and the button shows the start label again.
        svEcg.setOnLoadingListener(new MyEcgSurfaceView.OnLoadingListener() {
            @Override
            public void onLoading(int totalSupplement, double currentData, int remainSupplement) {
                pbEcg.setProgress(alData.size() - remainSupplement);
                if (remainSupplement == 0) {
                    svEcg.stopThread();
                    bPlay = false;
                    ivPlay.setText(R.string.action_start);
                }
            }
        });

        countIn = 0;
        countOut = 0;
        // Set before the loop so every getDrawData call in it sees this view's height.
        ecgDspProxy.setWindowHeight(svEcg.getHeight());
        for (int i = 0; i < alEcgHistory.size(); i++) {
            EcgHistory2 ecgHistory = alEcgHistory.get(i);

            double drawData = ecgDspProxy.getDrawData(ecgHistory.baseFilterData);

            alData.add(drawData);

            countIn++;
        }
        Log.i(TAG, "input " + countIn);

        // The two-second wait delays the count log and the clearing of bDsp; a second call during
        // that time returns without work.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "output " + countOut);

        bDsp = false;
    }

    private void initData() {
        // Disabled so the seek bar only displays the score and cannot be dragged.
        sbHealthScore.setEnabled(false);
        timestamp = getIntent().getLongExtra("timestamp", 0);
        ecgRecord = iBraceletplusHelper.queryEcgRecord2(timestamp);
        tvHealthScore.setText(String.valueOf(ecgRecord.healthScore));
        sbHealthScore.setProgress(ecgRecord.healthScore);
        tvHeartAvg.setText(String.valueOf(ecgRecord.heartRate));

        // Flags at indices 0 to 2 go to the children of llHeart0 and 3 to 5 to llHeart1 (row = i /
        // 3, so i = 4 is row 1, child 1); higher indices give row 2 or more and are skipped. Any
        // flag other than "0" turns its label blue and hides tvHeartSymptom.
        String[] heartScore = ecgRecord.ecgScore.split(CommonAttributes.ECG_SPLIT);
        for (int i = 0; i < heartScore.length; i++) {
            int row = i / 3;
            if (row == 0) {
                LinearLayout ll = (LinearLayout) llHeart0.getChildAt(i);
                TextView tv = (TextView) ll.getChildAt(0);
                showAlert(tv, EcgUtil.iaHeart[i], EcgUtil.iaHeartHint[i]);
                String flg = heartScore[i];
                if (!flg.equals("0")) {
                    tv.setTextColor(getResources().getColor(R.color.blue));
                    tv.setBackgroundResource(R.drawable.button_stroken_blue);
                    tvHeartSymptom.setVisibility(View.GONE);
                }
            } else if (row == 1) {
                LinearLayout ll = (LinearLayout) llHeart1.getChildAt(i - 3);
                TextView tv = (TextView) ll.getChildAt(0);
                showAlert(tv, EcgUtil.iaHeart[i], EcgUtil.iaHeartHint[i]);
                String flg = heartScore[i];
                if (!flg.equals("0")) {
                    tv.setTextColor(getResources().getColor(R.color.blue));
                    tv.setBackgroundResource(R.drawable.button_stroken_blue);
                    tvHeartSymptom.setVisibility(View.GONE);
                }
            }
        }

        String[] ecgHrv = ecgRecord.hrvScore.split(CommonAttributes.ECG_SPLIT);
        for (int i = 0; i < llIndicator.getChildCount(); i++) {
            // odd rows each hold three indicator values
            if (i % 2 == 1) {
                LinearLayout ll = (LinearLayout) llIndicator.getChildAt(i);
                // Child 1 takes values 0 to 2, child 3 takes 3 to 5, child 5 takes 6 to 8; even
                // children are left untouched.
                int base = (i - 1) / 2 * 3;
                TextView tv = (TextView) ll.getChildAt(0);
                tv.setText(ecgHrv[base + 0]);
                showAlert(tv, EcgUtil.iaHrv[base + 0], EcgUtil.iaHrvHint[base + 0]);

                tv = (TextView) ll.getChildAt(1);
                tv.setText(ecgHrv[base + 1]);
                showAlert(tv, EcgUtil.iaHrv[base + 1], EcgUtil.iaHrvHint[base + 1]);

                tv = (TextView) ll.getChildAt(2);
                tv.setText(ecgHrv[base + 2]);
                showAlert(tv, EcgUtil.iaHrv[base + 2], EcgUtil.iaHrvHint[base + 2]);
            }
        }

        Log.i(TAG, "suggest " + ecgRecord.suggest);
        String suggest = EcgUtil.getSuggest(getActivity(), ecgRecord.suggest);
        tvSuggest.setText(suggest);

        // History rows are loaded last; initEcg reads them later on its worker thread.
        String ecgid = ecgRecord.ecgid;
        alEcgHistory = iBraceletplusHelper.queryEcgHistorys2(ecgid);
    }

    /**
     * title and message are string resource ids; setting the listener replaces any earlier click
     * listener on the label.
     */
    private void showAlert(TextView tv, final int title, final int message) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(R.string.action_ok, null)
                        .show();
            }
        });
    }

    /**
     * Starting calls startThread first and then queues every converted value through playbackEcg;
     * stopping stops the thread and shows the playback label instead of the start label.
     */
    @OnClick(R.id.ivPlay)
    public void onTvStartClick() {
        if (bPlay) {
            svEcg.stopThread();
            bPlay = false;
            ivPlay.setText(R.string.ecg_playback);
        } else {
            svEcg.startThread();
            bPlay = true;
            ivPlay.setText(R.string.action_stop);
            playbackEcg(svEcg);
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        // The DSP is shared through EcgUtil.getDsp() and this screen only converts with it: it is
        // left running for a continuous recording that opened this report.

        super.onDestroy();
    }

    /**
     * Sets the progress maximum to the number of values and pushes all non-null values to the view
     * in order; the view's loading callback advances the progress afterwards.
     */
    private void playbackEcg(MyEcgSurfaceView msv) {
        Log.i(TAG, "playback " + alData.size());
        pbEcg.setMax(alData.size());
        pbEcg.setProgress(0);
        for (int i = 0; i < alData.size(); i++) {
            Double data = alData.get(i);
            if (data != null) {
                msv.setData(data.doubleValue());
            }
        }
    }

    /**
     * Playback is stopped through the toggle before leaving, then the record id, timestamp and
     * heart rate go to EcgShareActivity as extras.
     */
    @OnClick(R.id.tvChart)
    public void onTvChartClick() {
        if (bPlay) {
            onTvStartClick();
        }

        Intent intent = new Intent(getActivity(), EcgShareActivity.class);

        intent.putExtra("ecgid", ecgRecord.ecgid);
        intent.putExtra("timestamp", timestamp);

        intent.putExtra("heart", ecgRecord.heartRate);

        startActivity(intent);
    }

    /**
     * Renders the score and report layouts to bitmaps and joins them, passing the score height to
     * combineBitmap. The result is saved as a JPEG named with the current millisecond time under
     * the TECNOBand imgs folder, and the share panel opens with that path.
     */
    @OnClick(R.id.ivShare)
    public void onIvShareClick() {
        Bitmap scoreBitmap = ImageUtil.createBitmap(llScore);
        Bitmap reportBitmap = ImageUtil.createBitmap(llReport);
        Bitmap shareBitmap = ImageUtil.combineBitmap(scoreBitmap,reportBitmap,scoreBitmap.getHeight());
        String path = SysUtil.createSDCardDir("/TECNOBand/imgs") + "/" + System.currentTimeMillis() + "share.jpg";
        ImageUtil.saveBitmap(shareBitmap,path);

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setText("");
        oks.setImagePath(path);
        oks.show(getActivity());
    }

    @OnLongClick(R.id.tvHealthScore)
    public boolean onClickTvHealthScore() {
        // Horizontal style so the dialog shows a bar that the worker loop advances, with one step
        // per value.
        final ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(alData.size());
        progressBar.setProgress(0);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(progressBar)
                .create();
        // Touching outside does not close the dialog; the worker dismisses it after the last
        // value.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                SysUtil.logSave("timestamp " + timestamp);
                for (int i = 0; i < alData.size(); i++) {
                    SysUtil.logSave(String.valueOf(alData.get(i).doubleValue()));
                    progressBar.setProgress(i);
                }
                alertDialog.dismiss();
            }
        }).start();
        // Returning true consumes the long press so no click follows it.
        return true;
    }

}
