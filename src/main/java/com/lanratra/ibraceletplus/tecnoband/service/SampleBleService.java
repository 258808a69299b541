/*
 * Runs as a foreground Bluetooth service that forwards phone events to the connected band and
 * records ECG sessions into the app database. Incoming SMS, ringing calls and app-notification
 * broadcasts are gated by enable flags read from the running-data store. They are then passed to
 * callRemoteSendNotification, which throttles them and hands them to the remote interface set in
 * onBind. ECG work is driven through one receiver action: startXtRecord opens a session and starts
 * a looping countdown timer plus a one-second elapsed-time ticker, while the DSP callback buffers
 * samples during the tail of each cycle. At each cycle end the timer asks the DSP for an interval
 * report and, if it scores above zero, saves session, record and per-sample history in one
 * transaction and broadcasts the new record. onCreate has to run first, since it registers the
 * receiver, the call listener and the DSP callback.
 */
package com.lanratra.ibraceletplus.tecnoband.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.gaoxin.ndk.EcgInfo;
import com.gaoxin.ndk.ReportData;
import com.gaoxin.proxy.cb.EcgCallBackInterface;
import com.gaoxin.proxy.controller.EcgDspProxy;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgHistory2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgRecord2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgSession2;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.util.CheckUtil;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;
import com.lanratra.ibraceletplus.tecnoband.util.EcgUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.meltelio.sdk.ble.keepfit.aidl.IRemoteService;
import com.meltelio.sdk.ble.keepfit.service.BluetoothLeService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * 实现BluetoothLeService
 * 开启自定义保活的后台服务
 */
public class SampleBleService extends BluetoothLeService {

    /* Local Variables */
    private String TAG = getClass().getSimpleName();
    private Thread thread = null;

    /* ECG */
    private ArrayList<EcgInfo> alEcg = new ArrayList<EcgInfo>();
    /**
     * Created while the service is constructed, so it posts to the main looper; RecordEcgRunnable
     * reschedules itself through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Null means the elapsed-time ticker is not running; startXtRecord creates one only when this
     * is null and stopXtRecord clears it, so at most one ticker is posted at a time.
     */
    private RecordEcgRunnable mRecordRunnable = null;
    /**
     * Shared DSP instance from EcgUtil: it takes raw samples, returns ECG info through the
     * callback set in initEcg, and builds the interval reports.
     */
    private EcgDspProxy ecgDspProxy = EcgUtil.getDsp();
    /**
     * Wall-clock millis when the ticker started, used for the elapsed seconds it broadcasts; reset
     * to 0 on stop.
     */
    private long recordStartTime = 0;
    /**
     * Extra seconds added to the cycle length in timeTest; it is 0 here and is read only once,
     * when the fields below are initialised.
     */
    private int timeLost = 0;
    /**
     * Length in ms of the collection phase at the end of each timer cycle: samples are buffered
     * only once the remaining time falls below this.
     */
    private int startIntervalDuration = CommonAttributes.ECG_XT_STRAT_REC_TIMEOUT_SEC * 1000;
    /**
     * Total cycle length in ms. For example, with 30 record seconds and 10 collection seconds this
     * is 30000 + 10000 + 999 = 40999, so ticks arrive near 40999, 39999 … 999, buffering starts
     * once under 10000 remain, and the last tick falls under timeInterval.
     */
    private int timeTest = (CommonAttributes.ECG_XT_REC_TIMEOUT_SEC + timeLost) * 1000 + startIntervalDuration + 999;
    /**
     * Tick period in ms, and also the threshold of remaining time below which onTick treats the
     * cycle as finished.
     */
    private int timeInterval = 1000;
    /**
     * True during the collection phase of a cycle; set in onTick, cleared in onFinish, and read by
     * the ECG callback to decide whether to buffer a sample.
     */
    private boolean bStartInterval = false;

    /* ECG DB */
    private long timestamp = 0;
    /**
     * Session id of the running recording, empty when none; stamped on each record and its history
     * rows.
     */
    private String curUUID = "";
    /**
     * One session object is reused for every recording. startXtRecord resets it, the ECG callback
     * updates its arrhythmia counts, and each saved cycle and stopXtRecord write it again.
     */
    private EcgSession2 ecgSession2 = new EcgSession2();

    /* Phone */
    private String lastNumber = "";
    /**
     * Last call state acted on, compared with lastNumber to drop repeated callbacks.
     */
    private int phoneState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Turns a ringing call into a band notification when the call alert flag is on, after
     * filtering out duplicate state reports.
     */
    private PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            final String TAG = "onCallStateChanged";
            String number = "";

            // A null number is normalised to empty so the comparisons below cannot throw.
            if (incomingNumber != null) {
                number = incomingNumber;
            }

            logSave(TAG + " " + state + " " + number);

            // Same state and same number as last time counts as a repeat: two RINGING reports for
            // number A send only one alert.
            if (phoneState == state && number.equalsIgnoreCase(lastNumber)) {
                return;
            }

            // A repeat of the same state that arrives without the number is also ignored, so
            // RINGING with A followed by RINGING with an empty number keeps A and sends nothing
            // new.
            if (phoneState == state && !lastNumber.isEmpty() && number.isEmpty()) {
                return;
            }

            // Stored before the switch so the next callback is compared against this state.
            phoneState = state;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Idle and off-hook forget the number, so a later ring from the same caller is
                    // not taken for a repeat.
                    lastNumber = "";
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    lastNumber = number;
                    // The flag is stored as text; any value other than "true" (case ignored)
                    // leaves call alerts off.
                    if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("Enable_New_Call", String.valueOf(false)))) {
                        String name = "";
                        // Contact lookup is skipped for a hidden number; the name then stays empty
                        // and the band is sent the number itself.
                        if (!number.isEmpty()) name = SysUtil.getContactName(SampleBleService.this, number);
                        // The name is passed as both title and message; when it is non-empty it
                        // also replaces the number as the displayed address.
                        callRemoteSendNotification(System.currentTimeMillis(), CommonAttributes.ANCS_CATEGORYID_PHONE, number, name, name);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    lastNumber = "";
                    break;
            }
        }
    };
    /* END Phone */

    /* Message */
    private static final String strSmsReceived = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Proxy over the binder returned by the base class; null until onBind runs, and while null
     * nothing is forwarded.
     */
    private IRemoteService iRemoteService = null;
    /**
     * Time of the last forwarded notification, used for the 300 ms throttle.
     */
    private long notifyLast = 0;
    /* END Message */

    /* BData */
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    /* END BData */

    private CountDownTimer countDownTimer = new CountDownTimer(timeTest, timeInterval) {
        @Override
        public void onTick(long l) {
            // Enters the collection phase once per cycle; timestamp marks its start in seconds and
            // becomes the record's timestamp and the ecgid suffix.
            if (l < startIntervalDuration && bStartInterval == false) {
                Log.i(TAG, "CountDownTimer startInterval");
                bStartInterval = true;
                timestamp = System.currentTimeMillis() / 1000;
            }
            // Less than one tick left: the cycle is closed here instead of waiting for the timer's
            // own finish.
            if (l < timeInterval) {
                // The manual onFinish resets bStartInterval before the save, so the ECG callback
                // stops adding to alEcg while it is being written; start then begins the next
                // cycle.
                countDownTimer.cancel();
                countDownTimer.onFinish();
                countDownTimer.start();
                Log.i(TAG, "CountDownTimer start a new timer task");
                Log.i(TAG, "CountDownTimer save a record and report data");
                // Asks the DSP for this cycle's interval report; a null report or a health score
                // of 0 discards the buffered samples without saving.
                ReportData reportData = (ReportData) ecgDspProxy.createIntervalHRVReport(1);
                Log.i(TAG, "CountDownTimer reportData : " + (null != reportData ? reportData.heartRate : null));

                if (null != reportData && reportData.healthScore > 0) {
                    // The session update, per-sample history and record are committed together by
                    // the setTransactionSuccessful and endTransaction pair below.
                    iBraceletplusHelper.getWritableDatabase().beginTransaction();

                    // Each saved cycle adds one to the session count and moves its end time to
                    // now.
                    ecgSession2.count += 1;
                    ecgSession2.endtime = System.currentTimeMillis() / 1000;
                    iBraceletplusHelper.insertSession2(ecgSession2);

                    String macid = getMacid();
                    String mid = getMid();
                    EcgRecord2 ecgRecord = new EcgRecord2();
                    ecgRecord.memberid = mid;
                    ecgRecord.macid = macid;
                    ecgRecord.timestamp = timestamp;
                    ecgRecord.type = CommonAttributes.ECG_TYPE_XT;
                    ecgRecord.dbp = 0;
                    ecgRecord.sbp = 0;
                    ecgRecord.adddate = timestamp;
                    ecgRecord.ecgdatacount = alEcg.size();
                    // ecgid joins member id, device address and timestamp as text, e.g. "7" + "AA"
                    // + 1000 gives "7AA1000"; the history rows reuse it as their key.
                    ecgRecord.ecgid = mid + macid + timestamp;
                    ecgRecord.sessionid = curUUID;

                    // One history object is refilled and inserted for each buffered sample, with
                    // dataind holding its position in the buffer.
                    EcgHistory2 ecgHistory = new EcgHistory2();
                    ecgHistory.ecgid = ecgRecord.ecgid;
                    ecgHistory.issync = 0;
                    ecgHistory.sessionid = ecgRecord.sessionid;
                    int heartSum = 0;
                    int heartMax = 0;
                    int heartMin = 0;
                    int heartCount = 0;
                    for (int i = 0; i < alEcg.size(); i++) {
                        ecgHistory.dataind = i;
                        ecgHistory.procSample = alEcg.get(i).processedEcgSample;
                        ecgHistory.originSample = alEcg.get(i).ecgSample;
                        ecgHistory.baseFilterData = alEcg.get(i).baseFilterData;
                        ecgHistory.heart = alEcg.get(i).heartRate;
                        iBraceletplusHelper.insertEcgHistory2(ecgHistory);

                        // Only positive heart rates count, and 0 marks max and min as not yet set;
                        // rates 0, 72, 68, 75 give max 75, min 68, count 3 and sum 215.
                        if (ecgHistory.heart > 0) {
                            heartCount += 1;
                            heartSum += ecgHistory.heart;
                            if (heartMax == 0) {
                                heartMax = ecgHistory.heart;
                            } else if (heartMax < ecgHistory.heart) {
                                heartMax = ecgHistory.heart;
                            }
                            if (heartMin == 0) {
                                heartMin = ecgHistory.heart;
                            } else if (heartMin > ecgHistory.heart) {
                                heartMin = ecgHistory.heart;
                            }
                        }
                    }

                    // Integer average, 215 / 3 = 71 in that example; 0 when no sample had a heart
                    // rate.
                    ecgRecord.heartavg = heartCount > 0 ? (heartSum) / (heartCount) : 0;
                    ecgRecord.heartmax = heartMax;
                    ecgRecord.heartmin = heartMin;
                    ecgRecord.setReport(reportData);

                    iBraceletplusHelper.insertEcgRecord2(ecgRecord);

                    iBraceletplusHelper.getWritableDatabase().setTransactionSuccessful();
                    iBraceletplusHelper.getWritableDatabase().endTransaction();

                    // Emptied after the commit so the next cycle starts with an empty buffer.
                    alEcg.clear();

                    // Tells listeners which session and timestamp the new record belongs to.
                    Intent intents = new Intent("tecnobandACTION_ECG_NEW_RECORD_SAVE");
                    intents.putExtra("timestamp", timestamp);
                    intents.putExtra("sessionid", curUUID);
                    sendBroadcast(intents);

                } else {
                    // Samples from a cycle without a usable report are dropped.
                    alEcg.clear();
                }

            }
        }

        @Override
        public void onFinish() {
            // Called on stop, at each cycle end from onTick, and when a countdown expires by
            // itself; it only signals the finish and ends the collection phase.
            Intent intent = new Intent("tecnobandACTION_ECG_RECORD_TIMER_FINISH");
            sendBroadcast(intent);
            bStartInterval = false;
        }
    };

    // 消息接收
    private BroadcastReceiver NLServerReceiver = new BroadcastReceiver() {
        // Handles SMS, phone-state, app-notification, permission and ECG control actions, with the
        // action name selecting the branch.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (action == null) {
                return;
            }
            if (action.equals(strSmsReceived)) {
                // Read once per broadcast; when off, messages are still decoded and logged but not
                // forwarded.
                boolean bNF = Boolean.parseBoolean(iBraceletplusHelper.getRunningData(
                        "Enable_New_Sms", String.valueOf(false)));

                StringBuilder msgBuilder = new StringBuilder();
                String msgFrom;
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    // A bundle without the pdus extra is dropped.
                    if (null == pdus) {
                        return;
                    }
                    SmsMessage[] msgs = new SmsMessage[pdus.length];
                    for (int i = 0; i < pdus.length; i++) {
                        // Each PDU is decoded on its own, and each decoded part is forwarded
                        // separately, so the throttle in callRemoteSendNotification applies
                        // between parts.
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    String msgAddress;
                    String msgBody;
                    for (SmsMessage msg : msgs) {
                        msgAddress = msg.getDisplayOriginatingAddress();
                        msgBody = msg.getDisplayMessageBody();
                        // The contact name becomes the title; when it is empty the band gets the
                        // sender address instead.
                        msgFrom = SysUtil.getContactName(context, msgAddress);
                        logSave(strSmsReceived + " : " + msgAddress + " , " + msgBody);
                        if (bNF) {
                            callRemoteSendNotification(System.currentTimeMillis(), CommonAttributes.ANCS_CATEGORYID_SMS, msgAddress, msgFrom, msgBody);
                        }
                    }
                }
            } else if ("tecnobandACTION_NOTIFY_NLS".equals(action)) {
                String pkg = intent.getStringExtra("notification_package");
                String title = intent.getStringExtra("notification_user");
                String text = intent.getStringExtra("notification_text");
                // Posting time supplied by the sender, 0 if missing; it drives the throttle for
                // these alerts.
                long currentTimeMillis = intent.getLongExtra("currentTimeMillis", 0);
                logSave(pkg + " : " + title + " , " + text);
                String msgTitle;
                String msgText;
                // A notification without a package or text is dropped.
                if (null == pkg || null == text) {
                    return;
                }
                msgTitle = title;
                msgText = text;
                SysUtil.getSmsPackage(SampleBleService.this);
                boolean success;
                // This first group of apps is matched by package prefix, and each has its own
                // fixed enable key. The checks are independent ifs, so a package matching several
                // prefixes sends several alerts.
                if (pkg.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_WECHAT)) {
                    success = Boolean.valueOf(iBraceletplusHelper.getRunningData(
                            "P_ENABLE_NEW_WECHAT", String.valueOf(false)));
                    if (success) {
                        // An empty title argument keeps the notification's title as the displayed
                        // address.
                        callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_WEIXIN, msgTitle, "", msgText);
                    }
                }
                if (pkg.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_MOBILEQQ)) {
                    success = Boolean.valueOf(iBraceletplusHelper.getRunningData(
                            "P_ENABLE_NEW_MOBILEQQ", String.valueOf(false)));
                    if (success) {
                        callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_MQQ, msgTitle, "", msgText);
                    }
                }
                if (pkg.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_FACEBOOK)) {
                    success = Boolean.valueOf(iBraceletplusHelper.getRunningData(
                            "P_ENABLE_NEW_FACEBOOK", String.valueOf(false)));
                    if (success) {
                        callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_FACEBOOK, msgTitle, "", msgText);
                    }
                }
                if (pkg.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_TWITTER)) {
                    success = Boolean.valueOf(iBraceletplusHelper.getRunningData(
                            "P_ENABLE_NEW_TWITTER", String.valueOf(false)));
                    if (success) {
                        callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_TWITTER, msgTitle, "", msgText);
                    }
                }
                if (pkg.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_SKYPE)) {
                    success = Boolean.valueOf(iBraceletplusHelper.getRunningData(
                            "P_ENABLE_NEW_SKYPE", String.valueOf(false)));
                    if (success) {
                        callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_SKYPE, msgTitle, "", msgText);
                    }
                }
                if (pkg.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_WHATSAPP)) {
                    success = Boolean.valueOf(iBraceletplusHelper.getRunningData(
                            "P_ENABLE_NEW_WHATSAPP", String.valueOf(false)));
                    if (success) {
                        callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_WHATISAPP, msgTitle, "", msgText);
                    }
                }
                if (pkg.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_LINE)) {
                    success = Boolean.valueOf(iBraceletplusHelper.getRunningData(
                            "P_ENABLE_NEW_LINE", String.valueOf(false)));
                    if (success) {
                        callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_LINE, msgTitle, "", msgText);
                    }
                }
                if (pkg.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_KAKAOTALK)) {
                    success = Boolean.valueOf(iBraceletplusHelper.getRunningData(
                            "P_ENABLE_NEW_KAKAOTALK", String.valueOf(false)));
                    if (success) {
                        callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_KAKAOTALK, msgTitle, "", msgText);
                    }
                }
                // The second group also needs the general notify function flag, matches the
                // package exactly, and uses the package name itself as its enable key.
                boolean bNF = Boolean.parseBoolean(iBraceletplusHelper.getRunningData(
                        "FUNCTION_NOTIFY", String.valueOf(false)));
                if (bNF) {
                    if (pkg.equals(CommonAttributes.NOTIFICATION_PACKAGE_DINGDING)) {
                        success = Boolean.valueOf(iBraceletplusHelper.getRunningData(pkg, String.valueOf(false)));
                        if (success) {
                            callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_DING, msgTitle, "", msgText);
                        }
                    }
                    if (pkg.equals(CommonAttributes.NOTIFICATION_PACKAGE_WANGWANG)) {
                        success = Boolean.valueOf(iBraceletplusHelper.getRunningData(pkg, String.valueOf(false)));
                        if (success) {
                            callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_WANG, msgTitle, "", msgText);
                        }
                    }
                    if (pkg.equals(CommonAttributes.NOTIFICATION_PACKAGE_INSTAGRAM)) {
                        success = Boolean.valueOf(iBraceletplusHelper.getRunningData(pkg, String.valueOf(false)));
                        if (success) {
                            callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_INSTAGRAM, msgTitle, "", msgText);
                        }
                    }
                    if (pkg.equals(CommonAttributes.NOTIFICATION_PACKAGE_LINKEDIN)) {
                        success = Boolean.valueOf(iBraceletplusHelper.getRunningData(pkg, String.valueOf(false)));
                        if (success) {
                            callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_LINKEDIN, msgTitle, "", msgText);
                        }
                    }
                    if (pkg.equals(CommonAttributes.NOTIFICATION_PACKAGE_SNAPCHAT)) {
                        success = Boolean.valueOf(iBraceletplusHelper.getRunningData(pkg, String.valueOf(false)));
                        if (success) {
                            callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_SNAPCHAT, msgTitle, "", msgText);
                        }
                    }
                    if (pkg.equals(CommonAttributes.NOTIFICATION_PACKAGE_WEIBO)) {
                        success = Boolean.valueOf(iBraceletplusHelper.getRunningData(pkg, String.valueOf(false)));
                        if (success) {
                            callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_WEIBO, msgTitle, "", msgText);
                        }
                    }
                    if (pkg.equals(CommonAttributes.NOTIFICATION_PACKAGE_TUMBLR)) {
                        success = Boolean.valueOf(iBraceletplusHelper.getRunningData(pkg, String.valueOf(false)));
                        if (success) {
                            callRemoteSendNotification(currentTimeMillis, CommonAttributes.ANCS_CATEGORYID_TUMBLR, msgTitle, "", msgText);
                        }
                    }
                }
            } else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                // Phone-state broadcasts are only logged; call alerts come from the
                // PhoneStateListener.
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                Log.i(TAG, action + " " + state + " " + incomingNumber);
            } else if (action.equals("tecnobandACTION_NOTIFY_PERMISSION")) {
                String permission = intent.getStringExtra("permission");
                // Re-registers the call listener once the read-call-log grant is reported.
                if (permission.equals(android.Manifest.permission.READ_CALL_LOG)) {
                    listenCall();
                }
            } else if (action.equals("tecnobandECG_DATA_BROADCAST")) {
                int state = intent.getIntExtra("state", 0);
                int[] values = intent.getIntArrayExtra("values");
                // Each raw value is fed to the DSP one at a time; results come back through the
                // callback set in initEcg.
                for (int i = 0; i < values.length; ++i) {
                    ecgDspProxy.parseEcgRawDataByInt(values[i]);
                }
            } else if ("tecnobandACTION_ECG_FUNCTION".equals(action)) {
                String functionName = intent.getStringExtra("function_name");
                int val1 = intent.getIntExtra("val1", 0);
                // function_name picks one DSP call, and val1 (0 when absent) is its only argument;
                // names not listed do nothing.
                switch (functionName) {
                    case "setFilterBaseCForder":
                        ecgDspProxy.setFilterBaseCForder(val1);
                        break;
                    case "setFilterBaseCFcuff":
                        ecgDspProxy.setFilterBaseCFcuff(val1);
                        break;
                    case "selectFilter":
                        ecgDspProxy.selectFilter(val1);
                        break;
                    case "setWindowHeight":
                        ecgDspProxy.setWindowHeight(val1);
                        break;
                    case "startDSP":
                        // the DSP is shared: take its callback back from whoever used it last
                        initEcg();
                        ecgDspProxy.startDSP();
                        ecgDspProxy.reSetArrhythmiaParameter();
                        ecgDspProxy.startInterval();
                        break;
                    case "stopDSP":
                        ecgDspProxy.stopDSP();
                        break;
                    case "parseEcgRawDataByInt":
                        ecgDspProxy.parseEcgRawDataByInt(val1);
                        break;
                    case "getReportData":
                        // The report goes back by broadcast, since the sender of this action gets
                        // no return value.
                        ReportData reportData = ecgDspProxy.getReportData();
                        Intent intent1 = new Intent("tecnobandACTION_ECG_GET_REPORT_DATA");
                        intent1.putExtra("reportData", reportData);
                        sendBroadcast(intent1);
                        break;
                    case "startInterval":
                        ecgDspProxy.startInterval();
                        break;
                    case "createIntervalHRVReport":
                        ecgDspProxy.createIntervalHRVReport(val1);
                        break;
                    case "startXtRecord":
                        // Each recording gets a new random session id, carried by every record and
                        // history row of this run.
                        curUUID = UUID.randomUUID().toString();
                        String macid = getMacid();
                        String mid = getMid();
                        ecgSession2.memberid = mid;
                        ecgSession2.macid = macid;
                        ecgSession2.count = 0;
                        // Start and end are both set to now in seconds; end moves forward with
                        // each saved cycle and on stop.
                        ecgSession2.starttime = System.currentTimeMillis() / 1000;
                        ecgSession2.endtime = System.currentTimeMillis() / 1000;
                        ecgSession2.issync = 0;
                        ecgSession2.fasttimes = 0;
                        ecgSession2.pvctimes = 0;
                        ecgSession2.slowtimes = 0;
                        ecgSession2.stoptimes = 0;
                        ecgSession2.type = CommonAttributes.ECG_TYPE_XT;
                        ecgSession2.vesstimes = 0;
                        ecgSession2.sessionid = curUUID;
                        // Written at once so the session exists before any record refers to it.
                        iBraceletplusHelper.insertSession2(ecgSession2);
                        alEcg.clear();
                        // Starting the timer begins the first cycle; collection phases and records
                        // then follow on their own until stopXtRecord.
                        countDownTimer.start();
                        // The guard keeps a second start from posting another ticker or resetting
                        // recordStartTime.
                        if (null == mRecordRunnable) {
                            recordStartTime = System.currentTimeMillis();
                            mRecordRunnable = new RecordEcgRunnable();
                            mHandler.postDelayed(mRecordRunnable, 0l);
                        }
                        break;
                    case "stopXtRecord":
                        // The final end time is saved before the id is cleared.
                        ecgSession2.endtime = System.currentTimeMillis() / 1000;
                        iBraceletplusHelper.insertSession2(ecgSession2);
                        curUUID = "";
                        alEcg.clear();
                        // cancel does not call onFinish, so it is called by hand to broadcast the
                        // finish and leave the collection phase.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                        // Stops the ticker; clearing the field lets the next startXtRecord create
                        // a new one.
                        mHandler.removeCallbacks(mRecordRunnable);
                        mRecordRunnable = null;
                        recordStartTime = 0;
                        break;
                }
            }
        }
    };
    /* END Message */

    private void initEcg() {
        // Sets this service as the DSP's ECG callback, replacing any earlier one; called from
        // onCreate and before each startDSP.
        ecgDspProxy.setEcgCallBack(new EcgCallBackInterface() {
            @Override
            public void receiveEcgInfo(EcgInfo ecgInfo) {
                // Converts the base-filtered value into the value used for drawing, which is sent
                // along with the info.
                double filterData= ecgDspProxy.getDrawData(ecgInfo.baseFilterData);

                int fastBeatTimes = ecgInfo.fastBeatTimes;
                int slowBeatTimes = ecgInfo.slowBeatTimes;
                int beatStopTimes = ecgInfo.beatStopTimes;
                int vescTimes = ecgInfo.vescTimes;
                int pvcTimes = ecgInfo.pvcTimes;

                // Samples are kept only during the collection phase, so the saved history covers
                // the last startIntervalDuration ms of a cycle.
                if (bStartInterval) {
                    alEcg.add(ecgInfo);
                }
                // The arrhythmia counts are copied as reported, overwriting rather than adding,
                // and reach the database with the next session write.
                ecgSession2.fasttimes = fastBeatTimes;
                ecgSession2.pvctimes = pvcTimes;
                ecgSession2.slowtimes = slowBeatTimes;
                ecgSession2.stoptimes = beatStopTimes;
                ecgSession2.vesstimes = vescTimes;
                // Every sample is broadcast, whether or not a collection phase is running.
                Intent intents = new Intent("tecnobandACTION_ECG_CALLBACK_RECEIVE_ECG_INFO");
                intents.putExtra("ecgInfo", ecgInfo);
                intents.putExtra("baseFilterData", filterData);
                sendBroadcast(intents);
            }

            @Override
            public void receiveBaseFilterData(double baseFilterData) {
            }

            @Override
            public void receiveAutoFilterData(double autoFilterData) {
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w(TAG, "onCreate");

        // The system actions are registered with the SMS broadcast permission, so only senders
        // holding it reach the receiver through this filter.
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction(strSmsReceived);
        systemFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(NLServerReceiver, systemFilter, android.Manifest.permission.BROADCAST_SMS, null);

        // App-internal actions use a second registration of the same receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("tecnobandACTION_NOTIFY_NLS");
        filter.addAction("tecnobandACTION_NOTIFY_PERMISSION");
        filter.addAction("tecnobandACTION_ECG_FUNCTION");
        filter.addAction("tecnobandECG_DATA_BROADCAST");
        // From TIRAMISU on the receiver is not exported; on earlier versions senders must hold the
        // app's internal permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(NLServerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(NLServerReceiver, filter, getPackageName() + ".permission.INTERNAL", null);
        }

        // Call listening and the DSP callback are both set up at creation.
        listenCall();
        initEcg();
    }

    /**
     * Called from onCreate and again when the call-log permission broadcast arrives; it does
     * nothing if the telephony service is unavailable.
     */
    public void listenCall() {
        TelephonyManager systemService = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (null != systemService) {
            systemService.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w(TAG, "onStartCommand");

        String channelId = getPackageName();
        String channelName = getClass().getSimpleName();
        // A notification channel is required from Android O on; its id is the package name and its
        // name is the class name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager service = (NotificationManager)
                    getSystemService(NOTIFICATION_SERVICE);
            service.createNotificationChannel(channel);
        }

        // Tapping the notification brings the main activity forward instead of starting a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, DupMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.ecg_enter))
                .build();

        // FLAG_ONGOING_EVENT | FLAG_NO_CLEAR | FLAG_FOREGROUND_SERVICE
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR
                | Notification.FLAG_FOREGROUND_SERVICE;

        // The class hash code serves as the notification id and stays the same for the life of the
        // process.
        startForeground(getClass().hashCode(), notification);

        // The restart behaviour is left to the base class.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.w(TAG, "onBind");
        // The base class supplies the binder; wrapping it here gives callRemoteSendNotification
        // its remote interface.
        IBinder binder = super.onBind(intent);
        iRemoteService = IRemoteService.Stub.asInterface(binder);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.w(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "onDestroy");
        // One call removes both registrations, since the two filters share one receiver.
        unregisterReceiver(NLServerReceiver);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
        // The timer and ticker are stopped so neither fires after the service is gone.
        countDownTimer.cancel();
        mHandler.removeCallbacks(mRecordRunnable);
        if (null != thread) {
            thread.interrupt();
            thread = null;
        }
        super.onDestroy();
    }

    /**
     * Logs every request, then sends only if a remote interface exists and at least 300 ms have
     * passed since the last sent one. After a send at 1000, one at 1200 is dropped and one at 1300
     * goes through; a dropped request does not move notifyLast. A non-empty title replaces the
     * address shown on the band.
     */
    private void callRemoteSendNotification(long timeMillis, int key, String address, String title, String message) {
        try {
            logSave(timeMillis + " " + key + " " + address + " " + title + " " + message);
            if (!title.isEmpty()) address = title;
            if (null != iRemoteService && (timeMillis - notifyLast) >= 300) {
                iRemoteService.setNotify(timeMillis + "", key, address, message);
                notifyLast = timeMillis;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always logs to logcat, and appends to a daily file under the app files directory only when
     * the storage-read permission is held; the file name is the date string plus a fixed suffix.
     */
    private void logSave(String content) {
        Log.i(TAG, content);
        if (CheckUtil.hasPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            SysUtil.writeTxtToFile(content, new File(getFilesDir(), "/TECNOBand/log/")
                    , DateUtil.getDateString(new Date(), 0, 2)
                            + "-notify.log");
        }
    }

    /**
     * Member id from the running-data store, empty when unset.
     */
    public String getMid() {
        return iBraceletplusHelper.getRunningData("memberid", "");
    }

    /**
     * Address of the stored device, or empty when none is stored.
     */
    public String getMacid() {
        String macid = "";
        BleDeviceItem bleDeviceInfo = iBraceletplusHelper.getBleDeviceInfo();
        if (null != bleDeviceInfo) {
            macid = bleDeviceInfo.getBleDeviceAddress();
        }
        return macid;
    }

    /**
     * Reposts itself every second on mHandler until removed, each time broadcasting whole seconds
     * since recordStartTime; 65400 ms elapsed gives 65.
     */
    private class RecordEcgRunnable implements Runnable {
        @Override
        public void run() {
            Intent recordInfo = new Intent("tecnobandACTION_ECG_RECORD_TIMER");
            recordInfo.putExtra("recordtime", (System.currentTimeMillis() - recordStartTime) / 1000);
            sendBroadcast(recordInfo);
            mHandler.postDelayed(this, 1000);
        }
    }
}
