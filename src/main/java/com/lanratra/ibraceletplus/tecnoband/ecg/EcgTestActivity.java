/*
 * Runs a timed ECG measurement: a lead-in countdown of timeLost seconds, then 45 seconds of
 * recording shown live on svEcg1, then a stored report. Broadcasts bring raw values and a lead
 * state, and the DSP proxy calls back with an EcgInfo for each processed sample. Each EcgInfo is
 * drawn, added to alEcg and shown as a heart rate. startTest and stopTest switch the DSP, the
 * drawing thread, the ripple animation and the service's ECG mode on and off together. The
 * countdown timer drives the progress bar and ends the test. createReport saves a session, one
 * history row per EcgInfo and a record in a single database transaction. isTest is the shared
 * running flag. onPause stops the test but keeps the flag, so onResume starts over.
 */
package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.gaoxin.ndk.EcgInfo;
import com.gaoxin.ndk.ReportData;
import com.gaoxin.proxy.cb.EcgCallBackInterface;
import com.gaoxin.proxy.controller.EcgDspProxy;
import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgHistory2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgRecord2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgSession2;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.util.EcgUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SoundPlayUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.MyEcgSurfaceView;

import java.util.ArrayList;
import java.util.UUID;

public class EcgTestActivity extends BaseActivity {

    @BindView(R.id.svEcg1)
    MyEcgSurfaceView svEcg1;
    @BindView(R.id.bTest)
    Button bTest;
    @BindView(R.id.sbBaseCForder)
    SeekBar sbBaseCForder;
    @BindView(R.id.sbBaseCFcuff)
    SeekBar sbBaseCFcuff;
    @BindView(R.id.tvBaseCForder)
    TextView tvBaseCForder;
    @BindView(R.id.tvBaseCFcuff)
    TextView tvBaseCFcuff;

    @BindView(R.id.sAuto)
    Switch sAuto;
    @BindView(R.id.tvReport)
    TextView tvReport;
    @BindView(R.id.ivRipple)
    ImageView ivRipple;
    @BindView(R.id.tvHeart)
    TextView tvHeart;
    @BindView(R.id.pbTime)
    ProgressBar pbTime;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.tvHint)
    TextView tvHint;


    private AnimationDrawable animationDrawable;
    /**
     * Raw values are appended from every broadcast that arrives while isTest is set.
     */
    private ArrayList<Integer> alRaw = new ArrayList<>();
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "tecnobandECG_DATA_BROADCAST":
                    int state = intent.getIntExtra("state", 0);
                    int[] values = intent.getIntArrayExtra("values");
                    // state and values are read first, but samples that arrive outside a test stop
                    // here.
                    if (!isTest)
                        return;
                    // SampleBleService takes the same broadcast and feeds the samples to the DSP
                    for (int i = 0; i < values.length; i++) {
                        alRaw.add(values[i]);
                    }

                    // State 1 shows the leave hint at 18sp. Any other state hides the hint, unless
                    // the lead-in countdown still uses it (bCount).
                    if (state == 1) {
                        tvHint.setTextSize(18);
                        tvHint.setText(R.string.ecg_hint_leave);
                        tvHint.setVisibility(View.VISIBLE);
                    } else {
                        if (!bCount)
                            tvHint.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    };

    private int countEcg = 0;
    private EcgDspProxy ecgDspProxy = EcgUtil.getDsp();
    /**
     * Holds every EcgInfo the DSP delivers during one test, in order. createReport turns each one
     * into a history row.
     */
    private ArrayList<EcgInfo> alEcg = new ArrayList<>();
    /**
     * Last heart rate written to tvHeart, used to skip unchanged updates.
     */
    private int heart = 0;

    private boolean isTest = false;
    /**
     * Lead-in length in seconds. The first timeLost ticks show a countdown, not progress.
     */
    private int timeLost = 5;
    // lead-in countdown of timeLost seconds followed by the measurement
    private int timeTest = timeLost * 1000 + 45 * 1000 + 999;
    private int timeInterval = 1000;
    /**
     * Set while the lead-in countdown owns tvHint, so broadcasts do not hide it.
     */
    private boolean bCount = false;
    private int progress = 0;
    /**
     * Runs for 50999 ms (5000 + 45000 + 999) and ticks every 1000 ms.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(timeTest, timeInterval) {
        @Override
        public void onTick(long millisUntilFinished) {
            // time is one interval less than what remains. First tick: about 50999 left gives time
            // 49999 and progress (50999 - 49999) / 1000 = 1. Each later tick adds 1.
            long time = millisUntilFinished - timeInterval;
            Log.i(TAG, "onTick " + time);
            progress = (int) (timeTest - time) / timeInterval;
            // From progress 5 on, the bar shows progress - 5. For example, progress 50 gives a bar
            // of 45 and time 999 gives "0 S".
            if (progress >= timeLost) {
                pbTime.setProgress(progress - timeLost);
                tvCountDown.setText((int) (time / timeInterval) + " S");
            }
            // Progress 1 to 5 shows a large "5" down to "1" (5 - progress + 1). Progress 6 hides
            // it and releases the hint to the broadcast handler.
            if (progress >= 0 && progress <= timeLost) {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setTextSize(64);
                tvHint.setText(String.valueOf(timeLost - progress + 1));
            } else if (progress == timeLost + 1) {
                tvHint.setVisibility(View.GONE);
                bCount = false;
            }

            // When less than one interval remains (about 1999 ms left), the test ends here. cancel
            // comes first so the timer's own onFinish does not also run.
            if (time < timeInterval) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        }

        @Override
        public void onFinish() {
            Log.i(TAG, "onFinish");
            stopTest();
            Log.i(TAG, "getProgress " + pbTime.getProgress());
            // The bar max is 45 (50999 / 1000 - 5). It is reached only on the tick with progress
            // 50, which is also the tick that ends the timer. A stop pressed earlier leaves the
            // bar short, so no report is made.
            if(pbTime.getProgress() == pbTime.getMax())
            {
                createReport();
            }
        }
    };

    private long timestamp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_test);
        // Must come before initView, which reads the bound seek bars and ivRipple.
        ButterKnife.bind(this);
        setStatusEcg();

        initView();
        initData();
        initEcg();

    }

    private void initView() {
        sbBaseCForder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                Log.i(TAG, "baseCForder " + progress);
                // The filter value goes to the DSP only when the drag ends, not on every progress
                // step.
                ecgDspProxy.setFilterBaseCForder(progress);
                tvBaseCForder.setText(String.valueOf(progress));
            }
        });
        sbBaseCFcuff.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                Log.i(TAG, "baseCFcuff " + progress);
                ecgDspProxy.setFilterBaseCFcuff(progress);
                tvBaseCFcuff.setText(String.valueOf(progress));
            }
        });

        // startTest and stopTest start and stop this drawable.
        animationDrawable = (AnimationDrawable) ivRipple.getDrawable();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData, which runs once in onCreate.
        unregisterReceiver(broadcastReceiver);

        // Stops pending ticks from touching views after the activity is destroyed.
        countDownTimer.cancel();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isTest) {
            // cancel comes first so that no tick runs after stopTest. On resume, startTest resets
            // the bar and restarts the timer from its full length, so the measurement starts over.
            countDownTimer.cancel();
            stopTest();
            // kept, so that onResume starts the measurement again
            isTest = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Installs the DSP callback again on each resume (it runs after onCreate's call too), then
        // restarts a test that onPause interrupted.
        initEcg();
        if (isTest)
            startTest();
    }

    private void initData() {

        IntentFilter filter = new IntentFilter();
        // This action must match the one the sample broadcasts use and the one onReceive switches
        // on.
        filter.addAction("tecnobandECG_DATA_BROADCAST");
        registerReceiver(broadcastReceiver, filter);
    }

    private void initEcg() {

        ecgDspProxy.setEcgCallBack(new EcgCallBackInterface() {


            @Override
            public void receiveAutoFilterData(double doubleECGAutoFilterPulseData) {

            }

            @Override
            public void receiveEcgInfo(EcgInfo ecgInfo) {
                // The text changes only when the rate changes. A rate of 0 shows "0" at first and
                // "--" from the next repeated 0 on. Example: 72 then 0 shows "0", and another 0
                // shows "--".
                if (ecgInfo.heartRate != heart) {
                    heart = ecgInfo.heartRate;
                    tvHeart.setText(String.valueOf(heart));
                } else if (ecgInfo.heartRate == 0) {
                    heart = ecgInfo.heartRate;
                    tvHeart.setText("--");
                }
                // Plays ecg.mp3 at volume 0.1 for each EcgInfo whose qrsResult is nonzero.
                if (ecgInfo.qrsResult != 0)
                    SoundPlayUtil.playShort("ecg.mp3", 0.1f);

                alEcg.add(ecgInfo);

                // Both callbacks draw on svEcg1, but only this one keeps the sample for the
                // report.
                double data = ecgDspProxy.getDrawData(ecgInfo.baseFilterData);

                svEcg1.setData(data);

                countEcg += 1;
            }

            @Override
            public void receiveBaseFilterData(double doubleBaseFilterData) {
                double data = ecgDspProxy.getDrawData(doubleBaseFilterData);
                svEcg1.setData(data);
            }

        });

        svEcg1.speed = 256;

    }

    @OnCheckedChanged(R.id.sAuto)
    void OnCheckedChangedsAuto(CompoundButton button, boolean checked) {
        // Checked selects DSP filter 2 and unchecked selects filter 1.
        ecgDspProxy.selectFilter(checked ? 2 : 1);
    }

    @OnClick(R.id.bTest)
    public void onClickbTest() {
        Log.i(TAG, "onClick " + isTest);
        // While a test runs the button acts as stop. Calling onFinish directly stops the test and
        // makes a report only if the bar is full.
        if (isTest) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        } else {
            startTest();
        }
    }

    private void startTest() {
        // Resets the per-test buffers. timestamp is in seconds and later serves as the session
        // time, part of the record id and the report key.
        alEcg.clear();
        countEcg = 0;
        timestamp = System.currentTimeMillis()/1000;
        bTest.setText(R.string.action_stop);
        animationDrawable.start();
        svEcg1.startThread();
        Log.i(TAG, "svEcg1.getHeight() " + svEcg1.getHeight());
        ecgDspProxy.setWindowHeight(svEcg1.getHeight());
        ecgDspProxy.startDSP();
        isTest = true;
        try {
            // With no service, ECG mode is not switched but the test still runs. A RemoteException
            // is only printed.
            if (DupMainActivity.mService != null)
                DupMainActivity.mService.setEcgMode(true,0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        pbTime.setProgress(0);
        // 50999 / 1000 - 5 = 45 steps, one per measured second.
        pbTime.setMax(timeTest/timeInterval-timeLost);
        countDownTimer.start();
        bCount = true;
    }

    private void stopTest() {
        // Does not cancel the timer. Each caller cancels it first or is the timer's own onFinish.
        tvHint.setVisibility(View.GONE);
        animationDrawable.stop();
        bTest.setText(R.string.action_start);
        ecgDspProxy.stopDSP();
        svEcg1.stopThread();
        isTest = false;
        try {
            if (DupMainActivity.mService != null)
                DupMainActivity.mService.setEcgMode(false,0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void createReport() {
        ReportData reportData = ecgDspProxy.getReportData();
        // A missing report or a zero heart rate shows the leave hint and stores nothing.
        if (reportData == null || reportData.heartRate == 0) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.ecg_result)
                    .setMessage(R.string.ecg_hint_leave)
                    .setPositiveButton(R.string.action_ok, null)
                    .show();
            return;
        }

        String msg = "";
        msg += getString(R.string.heartrate_avg) + " " + reportData.heartRate + "\n";
        msg += getString(R.string.ecg_hrv_health) + " " + reportData.healthScore + "\n";

        // The session, history and record inserts below commit together at
        // setTransactionSuccessful and endTransaction.
        iBraceletplusHelper.getWritableDatabase().beginTransaction();
        String macID = getMacid();
        String memberID = getMid();
        EcgSession2 session = new EcgSession2();
        session.memberid = memberID;
        session.macid = macID;
        // A session holds one record, and its start and end are both the test's start second.
        session.count = 1;
        session.endtime = timestamp;
        session.starttime = timestamp;
        session.issync = 0;
        session.fasttimes = reportData.fastBeatTimes;
        session.pvctimes = reportData.pvcTimes;
        session.slowtimes = reportData.slowBeatTimes;
        session.stoptimes = reportData.beatStopTimes;
        session.type = 1;
        session.vesstimes = reportData.vescTimes;
        session.sessionid = UUID.randomUUID().toString();
        iBraceletplusHelper.insertSession2(session);

        EcgRecord2 record2 = new EcgRecord2();
        record2.memberid = memberID;
        record2.macid = macID;
        record2.timestamp = timestamp;
        record2.type = 1;
        record2.dbp = 0;
        record2.sbp = 0;
        record2.adddate = timestamp;
        record2.ecgdatacount = alEcg.size();
        // The id joins member id, device id and start second. createReport then gives this id to
        // every history row.
        record2.ecgid = memberID + macID + timestamp;
        record2.heartavg = 0;
        record2.heartmax = 0;
        record2.heartmin = 0;
        record2.sessionid = session.sessionid;

        // One instance is refilled and inserted for each sample.
        EcgHistory2 ecgHistory2 = new EcgHistory2();
        ecgHistory2.ecgid = record2.ecgid;
        ecgHistory2.issync = 0;
        ecgHistory2.sessionid = record2.sessionid;


        int heartCount = 0;
        int heartTotal = 0;
        int heartMin = 0;
        int heartMax = 0;
        for (int i = 0; i < alEcg.size(); i++) {
            ecgHistory2.dataind = i;
            ecgHistory2.procSample = alEcg.get(i).processedEcgSample;
            ecgHistory2.baseFilterData = alEcg.get(i).baseFilterData;
            ecgHistory2.originSample = alEcg.get(i).ecgSample;
            ecgHistory2.heart = alEcg.get(i).heartRate;
            iBraceletplusHelper.insertEcgHistory2(ecgHistory2);

            // Only positive rates count, and 0 marks min and max as still unset. Rates 0, 72, 81,
            // 70 give count 3, total 223, max 81, min 70.
            if(ecgHistory2.heart > 0)
            {
                heartCount++;
                heartTotal+=ecgHistory2.heart;
                if(heartMax == 0)
                    heartMax = ecgHistory2.heart;
                else if (heartMax < ecgHistory2.heart)
                    heartMax = ecgHistory2.heart;
                if(heartMin == 0)
                    heartMin = ecgHistory2.heart;
                else if (heartMin > ecgHistory2.heart)
                    heartMin = ecgHistory2.heart;

            }
        }

        // Integer division truncates. For example, 223 / 3 stores 74.
        record2.heartavg = heartTotal/heartCount;
        record2.heartmax = heartMax;
        record2.heartmin = heartMin;

        record2.setReport(reportData);
        iBraceletplusHelper.insertEcgRecord2(record2);

        iBraceletplusHelper.getWritableDatabase().setTransactionSuccessful();
        iBraceletplusHelper.getWritableDatabase().endTransaction();

        // The report button opens EcgReportActivity with the same start second that was stored
        // above.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ecg_result)
                .setMessage(msg)
                .setPositiveButton(R.string.ecg_report, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent ecgreport = new Intent(getActivity(), EcgReportActivity.class);
                        ecgreport.putExtra("timestamp",timestamp);
                        startActivity(ecgreport);
                    }
                })
                .setNegativeButton(R.string.action_cancel, null)
                .show();

        // Reached only after a report was saved, so RESULT_OK marks a stored measurement.
        setResult(RESULT_OK);
    }

    @OnClick(R.id.ivGuide)
    public void onIvGuideClick() {
        startActivity(new Intent(getActivity(),EcgGuideActivity.class));
    }

}
