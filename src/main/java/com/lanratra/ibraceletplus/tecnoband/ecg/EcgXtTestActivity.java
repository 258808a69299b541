/*
 * Runs a live ECG screen: it starts signal processing and the service's ECG mode once the window
 * first gains focus, then reacts to app-internal broadcasts by plotting filtered samples, updating
 * beat counters, showing the record timer and offering a link to the last saved record. All
 * commands go out through sendEcgFunction as broadcasts naming a function and one int value, and
 * stopThread undoes what initEcg starts. bFocus, set by onResume and onPause, makes the receiver
 * drop sample, info, report and timer-finish events while paused. isTest tracks whether a
 * recording is running and blocks leaving the screen until it is stopped.
 */
package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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
import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogPicker;
import com.lanratra.ibraceletplus.tecnoband.widget.MyEcgSurfaceView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EcgXtTestActivity extends BaseActivity {
    /**
     * Set once the one-time part of initEcg has run, so later focus changes do not restart DSP or
     * the drawing thread; nothing shown resets it.
     */
    private boolean bInitEcg = false;
    /**
     * True between onResume and onPause. The record timer, new-record and BLE-state cases ignore
     * it and still update the screen while paused.
     */
    private boolean bFocus = true;
    /**
     * Filled from each new-record broadcast and passed to the history screen. It stays empty until
     * a save arrives, and becomes null if that broadcast carries no "sessionid" extra.
     */
    private String sessionid = "";
    private ArrayList<Integer> alRaw = new ArrayList<Integer>();

    /**
     * Registered in initData and unregistered in onDestroy. It is registered without a handler, so
     * onReceive runs on the main thread and can touch views directly.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "tecnobandECG_DATA_BROADCAST":
                    if (!bFocus) return;
                    int ecgState = intent.getIntExtra("state",0);
                    intent.getIntArrayExtra("values");
                    // state 1: electrodes left
                    if (ecgState == 1) {
                        tvHint.setTextSize(18f);
                        tvHint.setText(R.string.ecg_hint_leave);
                        tvHint.setVisibility(View.VISIBLE);
                    } else {
                        tvHint.setVisibility(View.GONE);
                    }
                    break;
                case "tecnobandACTION_ECG_CALLBACK_RECEIVE_ECG_INFO":
                    if (!bFocus) return;
                    // Returning early on a missing extra keeps the cast and the ecgInfo field
                    // reads below from failing.
                    if (intent.getSerializableExtra("ecgInfo") == null) return;
                    EcgInfo ecgInfo = (EcgInfo) intent.getSerializableExtra("ecgInfo");
                    double baseFilterData = intent.getDoubleExtra("baseFilterData",0);
                    int ecg = ecgInfo.ecgSample;
                    int heart = ecgInfo.heartRate;
                    // Each counter uses the same rule. A changed value is shown as a number, and
                    // an unchanged zero is shown as "--". Unchanged nonzero values leave the text
                    // alone. Example: the stored heart is 72 and a 0 arrives, so "0" is shown; the
                    // next 0 is unchanged and zero, so the text becomes "--".
                    if (heart != EcgXtTestActivity.this.heart) {
                        EcgXtTestActivity.this.heart = ecgInfo.heartRate;
                        tvHeart.setText(String.valueOf(EcgXtTestActivity.this.heart));
                    }else if(heart == 0){
                        EcgXtTestActivity.this.heart = ecgInfo.heartRate;
                        tvHeart.setText("--");
                    }
                    // Same change-or-zero rule as heart rate, applied to each beat count.
                    int fast = ecgInfo.fastBeatTimes;
                    if (fast != EcgXtTestActivity.this.fastBeatTimes) {
                        EcgXtTestActivity.this.fastBeatTimes = ecgInfo.fastBeatTimes;
                        tvFastBeatTimes.setText(String.valueOf(EcgXtTestActivity.this.fastBeatTimes));
                    }else if(fast == 0){
                        EcgXtTestActivity.this.fastBeatTimes = ecgInfo.fastBeatTimes;
                        tvFastBeatTimes.setText("--");
                    }
                    int slow = ecgInfo.slowBeatTimes;
                    if (slow != EcgXtTestActivity.this.slowBeatTimes) {
                        EcgXtTestActivity.this.slowBeatTimes = ecgInfo.slowBeatTimes;
                        tvSlowBeatTimes.setText(String.valueOf(EcgXtTestActivity.this.slowBeatTimes));
                    }else if(slow == 0){
                        EcgXtTestActivity.this.slowBeatTimes = ecgInfo.slowBeatTimes;
                        tvSlowBeatTimes.setText("--");
                    }
                    int beatStop = ecgInfo.beatStopTimes;
                    if (beatStop != EcgXtTestActivity.this.beatStopTimes) {
                        EcgXtTestActivity.this.beatStopTimes = ecgInfo.beatStopTimes;
                        tvBeatStopTimes.setText(String.valueOf(EcgXtTestActivity.this.beatStopTimes));
                    }else if(beatStop == 0){
                        EcgXtTestActivity.this.beatStopTimes = ecgInfo.beatStopTimes;
                        tvBeatStopTimes.setText("--");
                    }
                    int vesc = ecgInfo.vescTimes;
                    if (vesc != EcgXtTestActivity.this.vescTimes) {
                        EcgXtTestActivity.this.vescTimes = ecgInfo.vescTimes;
                        tvVescTimes.setText(String.valueOf(EcgXtTestActivity.this.vescTimes));
                    }else if(vesc == 0){
                        EcgXtTestActivity.this.vescTimes = ecgInfo.vescTimes;
                        tvVescTimes.setText("--");
                    }
                    int pvc = ecgInfo.pvcTimes;
                    if (pvc != EcgXtTestActivity.this.pvcTimes) {
                        EcgXtTestActivity.this.pvcTimes = ecgInfo.pvcTimes;
                        tvPvcTimes.setText(String.valueOf(EcgXtTestActivity.this.pvcTimes));
                    }else if(pvc == 0){
                        EcgXtTestActivity.this.pvcTimes = ecgInfo.pvcTimes;
                        tvPvcTimes.setText("--");
                    }

                    // Samples are grouped into strings of 256, each value followed by ECG_SPLIT. A
                    // new chunk is added when countEcg is a multiple of 256: count 0 adds chunk 0,
                    // counts 1 to 255 append to it, and count 256 adds chunk 1. This indexing
                    // holds only because initEcg clears both lists and zeroes countEcg together.
                    if (countEcg % 256 == 0) {
                        EcgXtTestActivity.this.alEcg.add("");
                        EcgXtTestActivity.this.alHeart.add("");
                    }
                    int indexData = countEcg / 256;
                    String strEcg = alEcg.get(indexData);
                    strEcg += ecg + CommonAttributes.ECG_SPLIT;
                    alEcg.set(indexData, strEcg);

                    // alHeart uses the same index as alEcg, so each stored sample lines up with
                    // the heart rate current when it arrived.
                    String strHeart = alHeart.get(indexData);
                    strHeart += heart + CommonAttributes.ECG_SPLIT;
                    alHeart.set(indexData, strHeart);

                    // The plot gets the filtered value from the broadcast, while the chunks above
                    // store the unfiltered ecgSample.
                    svEcg1.setData(baseFilterData);
                    countEcg++;
                    break;
                case "tecnobandACTION_ECG_RECORD_TIMER":
                    // An elapsed second count. The cast to int truncates values past
                    // Integer.MAX_VALUE.
                    long recordTime = intent.getLongExtra("recordtime", 0);
                    String timeText = DateUtil.secToTime((int) recordTime);
                    tvRecrodTime.setText(timeText);
                    Log.i(TAG, "Activity receive record time: " + timeText);
                    break;
                case "tecnobandACTION_ECG_RECORD_TIMER_FINISH":
                    Log.i(TAG, "onFinish");
                    if (!bFocus) return;
                    break;
                case "tecnobandACTION_ECG_NEW_RECORD_SAVE":
                    // The timestamp is in seconds. It is multiplied by 1000 as a long to get the
                    // milliseconds Date expects, then formatted in the default locale and time
                    // zone.
                    long timestamp = intent.getLongExtra("timestamp", 0);
                    sessionid = intent.getStringExtra("sessionid");
                    Date dateN = new Date(1000 * timestamp);
                    SimpleDateFormat simpleDateFormatN = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    String newRecordTime = simpleDateFormatN.format(dateN);
                    Log.i(TAG, "save a new record: " + newRecordTime + "(" + timestamp + ")");
                    tvNewRecord.setVisibility(View.VISIBLE);
                    SpannableString spannableString = new SpannableString(getString(R.string.Chest_Main_New_Record) + ": " + newRecordTime + " >>>");
                    // Underlines the whole label, from "New Record" through the trailing ">>>", so
                    // the entire text looks like a link.
                    spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvNewRecord.setText(spannableString);
                    break;

                case "tecnobandACTION_ECG_GET_REPORT_DATA":
                    Log.i(TAG, "Activity receive ACTION_ECG_GET_REPORT_DATA");
                    if (!bFocus) return;
                    // getSerializableExtra returns null when the extra is missing, and that null
                    // goes straight to createReport.
                    ReportData reportData = (ReportData) intent.getSerializableExtra("reportData");
                    createReport(reportData);
                    break;
                case "tecnobandBLESTATECHANGED_BROADCAST":
                    // state 0: disconnected
                    if (!(intent.getIntExtra("state",0) == CommonAttributes.BLE_DISCONNECT)) return;
                    EcgXtTestActivity.this.stopThread();
                    DialogPicker dialogPicker = new DialogPicker(EcgXtTestActivity.this);
                    dialogPicker.showDialog(getString(R.string.state_disconnected), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, false);
                    break;
            }
        }
    };

    /**
     * Bound by ButterKnife.bind in onCreate; these fields are null until then.
     */
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvHeart)
    TextView tvHeart;
    @BindView(R.id.tvFastBeatTimes)
    TextView tvFastBeatTimes;
    @BindView(R.id.tvSlowBeatTimes)
    TextView tvSlowBeatTimes;
    @BindView(R.id.tvBeatStopTimes)
    TextView tvBeatStopTimes;
    @BindView(R.id.tvVescTimes)
    TextView tvVescTimes;
    @BindView(R.id.tvPvcTimes)
    TextView tvPvcTimes;
    @BindView(R.id.tvReport)
    TextView tvReport;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.bTest)
    Button bTest;
    @BindView(R.id.sAuto)
    Switch sAuto;
    @BindView(R.id.tvRecrodTime)
    TextView tvRecrodTime;
    @BindView(R.id.pbTime)
    ProgressBar pbTime;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.tvNewRecord)
    TextView tvNewRecord;
    /**
     * Scrolling ECG plot. initEcg sets its speed before starting its drawing thread, and
     * stopThread stops that thread.
     */
    @BindView(R.id.svEcg1)
    MyEcgSurfaceView svEcg1;
    @BindView(R.id.tvBaseCForder)
    TextView tvBaseCForder;
    @BindView(R.id.tvBaseCFcuff)
    TextView tvBaseCFcuff;
    /**
     * The two seek bars tune the baseline filter, and their values are sent only when the user
     * lifts a finger.
     */
    @BindView(R.id.sbBaseCForder)
    SeekBar sbBaseCForder;
    @BindView(R.id.sbBaseCFcuff)
    SeekBar sbBaseCFcuff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_xt_test);

        // Binding must come before initView, which dereferences the bound seek bars and
        // tvNewRecord.
        ButterKnife.bind(this);
        setStatusEcg();
        initView();
        // The receiver is registered last, so no broadcast can reach a view that is still unbound.
        initData();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as the on-screen back arrow, so an active recording also
        // blocks it.
        exitActivity();
    }

    @OnClick(R.id.ivBack)
    public void onClickBack() {
        Log.i(TAG, "onClickBack " + isTest);
        exitActivity();
    }

    /**
     * While recording, this only shows a notice whose button does nothing, and the screen stays
     * open. Otherwise it stops the pipeline before finishing.
     */
    private void exitActivity() {
        if (isTest) {
            DialogPicker picker = new DialogPicker(EcgXtTestActivity.this);
            picker.showDialog(getString(R.string.Ecg_testing), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, false);

        } else {
            stopThread();
            finish();
        }
    }

    /**
     * Stops recording and DSP through broadcasts, halts plot drawing, then turns off ECG mode on
     * the service through the static DupMainActivity.mService when it exists. A RemoteException is
     * only printed. Callers are exitActivity and a BLE disconnect.
     */
    private void stopThread(){
        sendEcgFunction("stopXtRecord",0);
        sendEcgFunction("stopDSP",0);
        svEcg1.stopThread();
        try {
            if (DupMainActivity.mService != null) {
                DupMainActivity.mService.setEcgMode(false, 1);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        tvNewRecord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvNewRecord.getPaint().setAntiAlias(true);//抗锯齿

        // Sending only in onStopTrackingTouch produces one broadcast per drag instead of one per
        // progress step.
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
                Log.i(TAG,"baseCForder " + progress);
                sendEcgFunction("setFilterBaseCForder",progress);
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
                Log.i(TAG,"baseCFcuff " + progress);
                sendEcgFunction("setFilterBaseCFcuff",progress);
                tvBaseCFcuff.setText(String.valueOf(progress));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, which onCreate always performs.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        initEcg();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until onResume, the receiver stops handling samples, info and reports.
        bFocus = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        bFocus = true;
    }


    private void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("tecnobandBLESTATECHANGED_BROADCAST");
        filter.addAction("tecnobandACTION_ECG_NEW_RECORD_SAVE");
        filter.addAction("tecnobandACTION_ECG_GET_REPORT_DATA");
        filter.addAction("tecnobandECG_DATA_BROADCAST");
        filter.addAction("tecnobandACTION_ECG_CALLBACK_RECEIVE_ECG_INFO");
        filter.addAction("tecnobandACTION_ECG_RECORD_TIMER");
        filter.addAction("tecnobandACTION_ECG_RECORD_TIMER_FINISH");
        // RECEIVER_NOT_EXPORTED exists from API 33 and limits delivery to broadcasts from this
        // app. sendEcgFunction likewise restricts its own broadcasts to this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    private void initEcg() {
        svEcg1.speed = 256;
        Log.i(TAG, "svEcg1.getHeight() " + svEcg1.getHeight());
        // The window height is sent on every focus change, ahead of the one-time guard, so the
        // filter always gets the current plot height.
        sendEcgFunction("setWindowHeight",svEcg1.getHeight());

        if (bInitEcg) return;
        alEcg.clear();
        alHeart.clear();
        countEcg = 0;
        // Session start time in seconds since the epoch.
        timestamp = System.currentTimeMillis() / 1000;
        sendEcgFunction("startDSP",0);
        try {
            if (DupMainActivity.mService != null) {
                DupMainActivity.mService.setEcgMode(true, 1);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        svEcg1.startThread();
        bInitEcg = true;
    }

    //    -------------------------------Begin test----------------------------------//
    private ArrayList<String> alEcg = new ArrayList<>();
    /**
     * Parallel chunked strings of ECG samples and heart rates, filled by the receiver and reset by
     * initEcg.
     */
    private ArrayList<String> alHeart = new ArrayList<>();
    /**
     * Number of samples received since initEcg; it picks both the chunk index and when a new chunk
     * starts.
     */
    private int countEcg = 0;
    /**
     * Last values shown on screen. Each incoming info is compared with these to decide whether its
     * text changes.
     */
    private int heart = 0;
    private int fastBeatTimes = 0;
    private int slowBeatTimes = 0;
    private int beatStopTimes = 0;
    private int vescTimes = 0;
    private int pvcTimes = 0;

    @OnClick(R.id.ivGuide)
    public void onIvGuideClick() {
        startActivity(new Intent(getActivity(), EcgGuideActivity.class));
    }

    //-------------------------Test----------------------------------------
    private boolean isTest = false;
    private int timeLost = 0;
    private int startIntervalDuration = 50000;
    /**
     * Field initializers run in textual order, so timeLost and startIntervalDuration must stay
     * above this line. The sum is (0 + 250) * 1000 + 50000 + 999 = 300999 ms.
     */
    private int timeTest = (timeLost + 250) * 1000 + startIntervalDuration + 999;
    private int timeInterval = 1000;
    private boolean bCount = false;
    private int progress = 0;
    private long timestamp = 0;

    @OnClick(R.id.bTest)
    public void onClickbTest() {
        Log.i(TAG, "onClick " + isTest);
        // The same button starts and stops a recording, depending on isTest.
        if (isTest) {
            stopTest();
        } else {
            startTest();
        }
    }

    @OnCheckedChanged(R.id.sAuto)
    void OnCheckedChangedsAuto(CompoundButton button, boolean checked)
    {
        // Selects filter 2 when the switch is on and filter 1 when it is off.
        sendEcgFunction("selectFilter",checked?2:1);
    }

    /**
     * Switches the button to Stop, hides the previous new-record link, shows a tip dialog and then
     * asks for recording to start.
     */
    private void startTest() {
        bTest.setText(R.string.Chest_Main_Stop);
        tvRecrodTime.setVisibility(View.VISIBLE);
        tvNewRecord.setText("");
        tvNewRecord.setVisibility(View.INVISIBLE);
        isTest = true;
        DialogPicker dialogPicker = new DialogPicker(EcgXtTestActivity.this);
        dialogPicker.showDialog(getString(R.string.Chest_Record_Tip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, false);
        // Integer division gives a maximum of 300999 / 1000 - 0 = 300.
        pbTime.setMax((timeTest / timeInterval) - timeLost);
        bCount = true;
        sendEcgFunction("startXtRecord",0);
    }

    /**
     * Every command goes out as one broadcast limited to this package. It always carries val1,
     * which is 0 for commands that take no value.
     */
    private void sendEcgFunction(String funcName, int value1){
        Intent intent = new Intent("tecnobandACTION_ECG_FUNCTION");
        intent.setPackage(getPackageName());
        intent.putExtra("function_name",funcName);
        intent.putExtra("val1",value1);
        sendBroadcast(intent);
    }

    /**
     * Only recording stops here. DSP and the plot keep running until stopThread, so the live trace
     * continues after Stop.
     */
    private void stopTest() {
        tvHint.setVisibility(View.GONE);
        tvRecrodTime.setVisibility(View.INVISIBLE);
        bTest.setText(R.string.Chest_Main_Start);
        isTest = false;
        sendEcgFunction("stopXtRecord",0);
    }

    @OnClick(R.id.tvNewRecord)
    public void onClickNewRecord() {
        Intent intent = new Intent(getActivity(), EcgHistoryActivity.class);
        intent.putExtra("sessionid", sessionid);
        startActivity(intent);
    }

    private void createReport(ReportData reportData) {

    }

}
