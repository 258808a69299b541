/*
 * Runs the app's home dashboard. A grid of tabs (steps, sleep, either a combined health tab or
 * separate heart and blood tabs, and sport) selects which summary panel and ring gauge `vSport`
 * show, all filled from the SQLite running-data store and history tables. `initData` registers one
 * broadcast receiver for device events. During a sync it buffers history records in `alSport`; at
 * sync end it writes them in one transaction and pushes step and heart data to Google Fit.
 * `updateType` decides tab positions, `OnItemClickGvMain` switches panels and calls `initMain`,
 * and each `init*` method there only paints when its tab is current. Heart, blood and temperature
 * measurements are toggled through the service held by `DupMainActivity`, and `setBTest` mirrors
 * their on/off state on the test button.
 */
package com.lanratra.ibraceletplus.tecnoband.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.tecnoband.BaseFragment;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.adapter.SimpleAdapterMain;
import com.lanratra.ibraceletplus.tecnoband.bean.BodyInfoItem;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgRecord2;
import com.lanratra.ibraceletplus.tecnoband.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.tecnoband.detail.DetailBloodActivity;
import com.lanratra.ibraceletplus.tecnoband.detail.DetailBodyTemperatureActivity;
import com.lanratra.ibraceletplus.tecnoband.detail.DetailHeartActivity;
import com.lanratra.ibraceletplus.tecnoband.detail.DetailSleepActivity;
import com.lanratra.ibraceletplus.tecnoband.detail.DetailSportActivity;
import com.lanratra.ibraceletplus.tecnoband.detail.DetailWalkActivity;
import com.lanratra.ibraceletplus.tecnoband.ecg.EcgSessionHistoryActivity;
import com.lanratra.ibraceletplus.tecnoband.ecg.EcgTestActivity;
import com.lanratra.ibraceletplus.tecnoband.ecg.EcgXtTestActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.BpAdjustActivity;
import com.lanratra.ibraceletplus.tecnoband.util.ConvertUtil;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ImageUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.HeartPolylineView;
import com.lanratra.ibraceletplus.tecnoband.widget.ProgressView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * The `index*` fields hold grid positions chosen by `updateType`, and almost every method compares
 * them with `indexCurrent` to decide whether it may write to the shared ring view and panels.
 */
public class FragmentMain extends BaseFragment {

	/**
	 * Log tag taken from the runtime class name, so a subclass logs under its own name.
	 */
	private String TAG = getClass().getSimpleName();
	/**
	 * Host activity cast in `initCommon`; besides ids it holds the shared sync flag `bSync` and
	 * the `timeSyncStart`/`timeSyncEnd` window that the receiver uses to turn record timestamps
	 * into a sync percentage.
	 */
	private DupMainActivity dupMainActivity;
	@BindView(R.id.ivState) ImageView ivState;
	@BindView(R.id.tvBPAdjust) TextView tvBPAdjust;
	@BindView(R.id.tvEmptySport) TextView tvEmptySport;
	@BindView(R.id.tvEmpty) TextView tvEmpty;
	@BindView(R.id.ctvCountDeep) TextView ctvCountDeep;
	@BindView(R.id.ctvCountLight) TextView ctvCountLight;
	@BindView(R.id.ctvCountWake) TextView ctvCountWake;
	@BindView(R.id.llDetail) LinearLayout llDetail;
	@BindView(R.id.llHeart) LinearLayout llHeart;
	@BindView(R.id.llBlood) LinearLayout llBlood;
	@BindView(R.id.llSleep) LinearLayout llSleep;
	@BindView(R.id.llWalk) LinearLayout llWalk;
	@BindView(R.id.llEcg) LinearLayout llEcg;
	@BindView(R.id.llEcgXt) LinearLayout llEcgXt;
	@BindView(R.id.llTemperature) LinearLayout llTemperature;
	@BindView(R.id.llHealth) LinearLayout llHealth;
	@BindView(R.id.llSport) LinearLayout llSport;
	@BindView(R.id.llHealthSelect) LinearLayout llHealthSelect;
	@BindView(R.id.llCalor1) LinearLayout llCalor1;
	@BindView(R.id.llCalor2) LinearLayout llCalor2;
	@BindView(R.id.llCalor3) LinearLayout llCalor3;
	@BindView(R.id.llCalor4) LinearLayout llCalor4;
	@BindView(R.id.llBattery) LinearLayout llBattery;
	@BindView(R.id.llTemperatureText) LinearLayout llTemperatureText;
	@BindView(R.id.vBattery) View vBattery;
	@BindView(R.id.gvMain) GridView gvMain;
	@BindView(R.id.bTest) Button bTest;
	@BindView(R.id.llBackground) LinearLayout llBackground;
	@BindView(R.id.tvToday) TextView tvToday;
	@BindView(R.id.ivPre) ImageView ivPre;
	@BindView(R.id.ivNext) ImageView ivNext;
	@BindView(R.id.tvCount4) TextView tvCount4;
	@BindView(R.id.tvCount3) TextView tvCount3;
	@BindView(R.id.ivColor3) ImageView ivColor3;
	@BindView(R.id.tvName4) TextView tvName4;
	@BindView(R.id.tvName3) TextView tvName3;
	@BindView(R.id.tvCount2) TextView tvCount2;
	@BindView(R.id.ivColor2) ImageView ivColor2;
	@BindView(R.id.tvName2) TextView tvName2;
	@BindView(R.id.tvCount1) TextView tvCount1;
	@BindView(R.id.ivColor1) ImageView ivColor1;
	@BindView(R.id.tvName1) TextView tvName1;
	@BindView(R.id.tvCalor) TextView tvCalor;
	@BindView(R.id.tvDistance) TextView tvDistance;
	@BindView(R.id.tvUnitDistance) TextView tvUnitDistance;
	@BindView(R.id.tvCalorUnit) TextView tvCalorUnit;
	@BindView(R.id.tvTime) TextView tvTime;
	@BindView(R.id.ivAnimate) ImageView ivAnimate;
	@BindView(R.id.tvBlood) TextView tvBlood;
	@BindView(R.id.tvBloodOxygen) TextView tvBloodOxygen;
	@BindView(R.id.tvBloodFatigue) TextView tvBloodFatigue;
	@BindView(R.id.tvHeartMax) TextView tvHeartMax;
	@BindView(R.id.tvHeartAvg) TextView tvHeartAvg;
	@BindView(R.id.tvHeartMin) TextView tvHeartMin;
	@BindView(R.id.ivColor4) ImageView ivColor4;
	@BindView(R.id.pbCalor) ProgressBar pbCalor;
	@BindView(R.id.ccvSleep) ColumnChartView ccvSleep;
	@BindView(R.id.ccvSport) ColumnChartView ccvSport;
	@BindView(R.id.pbDistance) ProgressBar pbDistance;
	@BindView(R.id.pbTime) ProgressBar pbTime;
	@BindView(R.id.sport_tasks_view) ProgressView vSport;
	@BindView(R.id.heartPolylineView) HeartPolylineView heartPolylineView;
	@BindView(R.id.tvTemperatureMin) TextView tvTemperatureMin;
	@BindView(R.id.tvTemperatureMinUnit) TextView tvTemperatureMinUnit;
	@BindView(R.id.tvTemperatureMax) TextView tvTemperatureMax;
	@BindView(R.id.tvTemperatureMaxUnit) TextView tvTemperatureMaxUnit;
	@BindView(R.id.llTemperatureChart) LinearLayout llTemperatureChart;
	@BindView(R.id.tvHealthHeart) CheckedTextView tvHealthHeart;
	@BindView(R.id.tvHealthBlood) CheckedTextView tvHealthBlood;
	@BindView(R.id.tvHealthEcg) CheckedTextView tvHealthEcg;
	@BindView(R.id.tvHealthTemperature) CheckedTextView tvHealthTemperature;
	/**
	 * ButterKnife writes bound fields directly, so these color fields cannot be private.
	 */
	@BindColor(R.color.blue_deep) public int colorDeep;
	@BindColor(R.color.blue_light) public int colorLight;
	@BindColor(R.color.yellow) public int colorWake;

	/**
	 * Inflated root kept across `onCreateView` calls so the same view tree is reused when the
	 * fragment's view is recreated.
	 */
	private View view;
	private Unbinder unbinder;
	/**
	 * Set when the share button is tapped so that the `onPause` caused by the share dialog does
	 * not stop a running temperature measurement; `onResume` clears it.
	 */
	private boolean bClickShare = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.w(TAG, "onCreateView");
		// Inflate only once; later calls reuse the cached tree.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_tabhost_main, null);
		}
		// A reused view may still be attached to the container of a previous creation, and adding
		// a view that already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Binding must happen before `initData`/`initView` because both touch bound views such as
		// `tvToday` and `gvMain`.
		unbinder = ButterKnife.bind(this, view);
		// `initData` runs `initCommon`, which loads `macid` and `mid`; `initView` then builds the
		// tabs with `updateType`, which depends on `macid`.
		initData();
		initView();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.w(TAG, "onDestroyView");
		// Pairs with the registration in `initData`, which runs on every `onCreateView`, so each
		// view lifetime registers and unregisters the receiver exactly once.
		getActivity().unregisterReceiver(br);
		unbinder.unbind();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.w(TAG, "onPause");
		// Stops at most one running measurement, checked in the order heart, blood, temperature,
		// and resets the button. Temperature is left running while the share flow is in front.
		try {
			if (bHeart) {
				bHeart = false;
				DupMainActivity.mService.setHeartRateMode(false, 0);
				setBTest(false);
			} else if (bBlood) {
				bBlood = false;
				DupMainActivity.mService.setBloodPressureMode(false);
				setBTest(false);
			} else if (bTemperature && !bClickShare) {
				bTemperature = false;
				DupMainActivity.mService.setTemperatureMode(false);
				setBTest(false);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void autoSync() {
		// Time in seconds at which the last history sync ended, stored per device and member; "0"
		// when never synced, which makes the interval as large as the current epoch time.
		long timeCreateSync = Long.parseLong(this.iBraceletplusHelper.getRunningData("tecnobandACTION_START_HISTORY_END" + this.macid+this.mid, "0"));
		long interval = System.currentTimeMillis()/1000 - timeCreateSync;
		Log.i(TAG, String.format("sync: interval=%s mac=%s service=%s bSync=%s",
				interval, this.macid, DupMainActivity.mService, dupMainActivity.bSync));
		// A sync already in progress must not be restarted; the flag lives on the activity so
		// other screens see the same state.
		if(dupMainActivity.bSync) return;
		// Sync starts only when enough time has passed, a device is bound, the service exists and
		// the stored BLE state string equals "2".
		if (interval >= CommonAttributes.INTERVAL_SYNC && !this.macid.equals("")
				&& DupMainActivity.mService != null && this.iBraceletplusHelper.getRunningData("cur_ble_state", "0").equals("2")) {
			// `DateUtil.getDateOffset(date, n)` is used throughout this class as the start of the
			// day `n` days from `date`. Here the day count is whole days between the last sync's
			// day start and today's. For example, last sync on day D at 22:00 and now D+3 at 09:00
			// gives 3.
			long timeHistoryLast = DateUtil.getDateOffset(new Date(timeCreateSync * 1000), 0).getTime()/1000;
			int dayInterval = (int) (DateUtil.getDateOffset(new Date(), 0).getTime()/1000 - timeHistoryLast) / 86400;
			// The request is clamped to 0..6 days of history, so a device idle for weeks still
			// only fetches six days back.
			if (dayInterval > 6) dayInterval = 6;
			else if(dayInterval < 0) dayInterval = 0;
			// These bounds are what the `SYNC_DATE_TIME` handler divides by to show progress, so
			// they must be set before data requests go out.
			dupMainActivity.timeSyncEnd = System.currentTimeMillis()/1000;
			dupMainActivity.timeSyncStart = DateUtil.getDateOffset(new Date(), -1 * dayInterval).getTime()/1000;
			Log.i(TAG, dayInterval + " " + dupMainActivity.timeSyncStart + " -> " + dupMainActivity.timeSyncEnd);
			try {
				if (DupMainActivity.mService != null) {
					// Flag set before any service call so a broadcast arriving meanwhile cannot
					// start a second sync.
					dupMainActivity.bSync = true;
					DupMainActivity.mService.setDeviceTime();
					DupMainActivity.mService.getDataByDay(1, dayInterval);
					dupMainActivity.postClick();
					dupMainActivity.postSync();
					// The receiver reads this as `lastProgress`; resetting it to 0 makes the
					// weighted percentage start from zero.
					this.iBraceletplusHelper.addRunningData("tecnoband.SYNC_PROGRESS", "0");
				}
				// Remembers how many days were requested for this sync.
				this.iBraceletplusHelper.addRunningData("P_SYNC_HISTORY_DAY", String.valueOf(dayInterval));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.w(TAG, "onResume");
		// Returning to the screen ends any share flow, so `onPause` may stop temperature again.
		bClickShare = false;
		initCommon();
		// Daily reset of the live counters: if their timestamp is older than today's start, all
		// `P_TEMP_*` values for this device go back to 0. `initStep` then falls back to summed
		// history instead of yesterday's live totals.
		long dateTime = DateUtil.getDateOffset(new Date(), 0).getTime()/1000;
		long lastStepTime = Long.parseLong(this.iBraceletplusHelper.getRunningData("P_TEMP_STEP_TIMESTAMP"+this.macid, "0"));
		if(lastStepTime < dateTime){
			// Stamped with the current time rather than midnight; any value at or after today's
			// start prevents another reset today.
			this.iBraceletplusHelper.addRunningData("P_TEMP_STEP_TIMESTAMP"+this.macid, String.valueOf(System.currentTimeMillis()/1000));
			this.iBraceletplusHelper.addRunningData("P_TEMP_STEP"+this.macid, String.valueOf(0));
			this.iBraceletplusHelper.addRunningData("P_TEMP_DISTANCE"+this.macid, String.valueOf(0));
			this.iBraceletplusHelper.addRunningData("P_TEMP_CALORIE"+this.macid, String.valueOf(0));
			this.iBraceletplusHelper.addRunningData("P_TEMP_STEP_TIME"+this.macid, String.valueOf(0));
			this.iBraceletplusHelper.addRunningData("P_TEMP_HEARTRATE"+this.macid, String.valueOf(0));
		}
		// Panels are refreshed before `autoSync`, so the screen shows stored data even if a sync
		// then begins.
		initMain();
		autoSync();
	}

	@OnClick(R.id.ivShare)
	void onIvShareClick() {
		// Set first, because showing the share UI pauses this fragment and `onPause` checks this
		// flag.
		bClickShare = true;
		Bitmap bmpShare = ImageUtil.takeScreenShot(getActivity());
		// The file name uses the current milliseconds, so each share writes a new image rather
		// than overwriting the last one.
		String strImage = SysUtil.createSDCardDir("/TECNOBand/imgs") + "/" + System.currentTimeMillis() + "share.jpg";
		ImageUtil.saveBitmap(bmpShare, strImage);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setText("");
		oks.setImagePath(strImage);
		oks.show(getActivity());
	}

	@OnClick(R.id.ivState)
	void OnClickivState() {
		// Spins the state icon as feedback even when no sync follows.
		ViewUtil.startRotate(ivState);
		long timeCreateSync = Long.parseLong(this.iBraceletplusHelper.getRunningData("tecnobandACTION_START_HISTORY_END" + this.macid+this.mid, "0"));
		// Backdates the stored sync-end time to exactly `INTERVAL_SYNC` seconds ago when the last
		// sync was more recent. `autoSync` then computes an interval equal to `INTERVAL_SYNC` and
		// passes its `>=` check, so a manual tap forces a sync.
		if (System.currentTimeMillis()/1000 - timeCreateSync < CommonAttributes.INTERVAL_SYNC) {
			this.iBraceletplusHelper.addRunningData("tecnobandACTION_START_HISTORY_END" + this.macid+this.mid, String.valueOf(System.currentTimeMillis()/1000 - CommonAttributes.INTERVAL_SYNC));
		}
		// Only informs the user; `autoSync` below will itself return early while `bSync` is true.
		if(dupMainActivity.bSync){
			Toast.makeText(getActivity(), getString(R.string.device_syncing), Toast.LENGTH_SHORT).show();
		}
		autoSync();
	}

	/**
	 * With no health tab (`idHealth` 0), heart is a tab of its own at `indexHeart`. Otherwise it
	 * is a sub-choice of the health tab. The double negations are plain equality tests.
	 * `updateType` sets `indexHeart` to -1 when the health tab exists, so the first branch cannot
	 * match then.
	 */
	private boolean isHeart(){
		if(this.idHealth == 0){
			return !(this.indexCurrent != this.indexHeart);
		} else{
			return !(this.indexCurrent != this.indexHealth || this.idHealth != R.id.tvHealthHeart);
		}
	}

	/**
	 * Same rule as `isHeart` for blood pressure: its own tab at `indexBlood`, or the blood
	 * sub-choice of the health tab.
	 */
	private boolean isBlood(){
		if(this.idHealth == 0){
			return !(this.indexCurrent != this.indexBlood);
		}else{
			return !(this.indexCurrent != this.indexHealth || this.idHealth != R.id.tvHealthBlood);
		}
	}


	/**
	 * ECG is only reachable as a health sub-choice, so without a health tab it is never current.
	 */
	private boolean isEcg(){
		if(this.idHealth == 0){
			return false;
		} else{
			return (this.indexCurrent == this.indexHealth && this.idHealth == R.id.tvHealthEcg);
		}
	}


	/**
	 * Temperature likewise exists only under the health tab.
	 */
	private boolean isTemperature() {
		if(this.idHealth == 0){
			return false;
		}else{
			return (this.indexCurrent == this.indexHealth && this.idHealth == R.id.tvHealthTemperature);
		}
	}

	public void createData(){
		String strTime[] = {};
		String strStep[] = {};
		SimpleDateFormat simpleDataStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		for(int i = 0; i < strTime.length; i++){
			SportHistoryItem sportHistoryItem = new SportHistoryItem();
			sportHistoryItem.setStep(Integer.parseInt(strStep[i]));
			try {
				sportHistoryItem.setTimestamp(simpleDataStart.parse(strTime[i]).getTime()/1000);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			sportHistoryItem.setTimezone(this.timezone);
			sportHistoryItem.setType(2);
			this.alSport.add(sportHistoryItem);
		}
	}

	/**
	 * Main-thread handler used to send a delayed "stop" to the device 3 s after it reports a
	 * measurement ended; `onPvClicked` removes pending stops before toggling again.
	 */
	private Handler handlerClose = new Handler();
	/**
	 * Turns device heart-rate mode off; posted with a delay from the receiver.
	 */
	private Runnable runnableCloseHeart = new Runnable(){

		@Override
		public void run() {
			try {
				DupMainActivity.mService.setHeartRateMode(false, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Turns device blood-pressure mode off; posted with a delay from the receiver.
	 */
	private Runnable runnableCloseBlood = new Runnable(){

		@Override
		public void run() {
			try {
				DupMainActivity.mService.setBloodPressureMode(false);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Turns device temperature mode off and resets the button to its idle look.
	 */
	private Runnable runnableCloseTemperature = new Runnable(){

		@Override
		public void run() {
			try {
				DupMainActivity.mService.setTemperatureMode(false);
				setBTest(false);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Device address and member id, both empty until `initCommon` reads them from the activity. An
	 * empty `macid` means no bound device, so `updateType` shows only the step and sleep tabs.
	 */
	private String macid = "", mid = "";
	/**
	 * User profile defaults of 170 and 60 when unset; every distance and calorie conversion in
	 * this class uses them.
	 */
	private float height = 0, weight = 0;
	/**
	 * Status-bar color per tab. This list, `alBack`, `alAnimate0` and `alAnimate1` are parallel to
	 * `alhmMain` and are filled in the same order by `updateType`, so one tab index selects from
	 * all of them.
	 */
	private ArrayList<Integer> alColorBar = new ArrayList<>();
	private ArrayList<Integer> alAnimate0 = new ArrayList<>(), alAnimate1 = new ArrayList<>(), alBack= new ArrayList<>();
	/**
	 * 0 when there is no combined health tab; otherwise the view id of the selected health
	 * sub-choice, which keys the four maps below.
	 */
	private int idHealth = 0;
	/**
	 * Health sub-choice resources keyed by view id. `updateType` only adds entries and never
	 * clears them.
	 */
	private HashMap<Integer, Integer> hmBackground = new HashMap<>();
	private HashMap<Integer, Integer> hmAnimate0 = new HashMap<>();
	private HashMap<Integer, Integer> hmAnimate1 = new HashMap<>();
	private HashMap<Integer, Integer> hmBarColor = new HashMap<>();
	private boolean bHeart = false;
	/**
	 * Grid positions of each tab, reassigned by `updateType` from the list size at insertion time;
	 * -1 marks heart or blood as folded into the health tab.
	 */
	private int indexStep = 0, indexSleep = 1, indexHealth = 2, indexHeart = 2, indexBlood = 3, indexSport = 4;
	/**
	 * True while the simulated temperature countdown runs.
	 */
	private boolean isTest = false;
	/**
	 * Heart statistics for the heart panel: running sum and sample count for the average, plus
	 * extremes. They are reloaded from the database whenever no measurement is active.
	 */
	private float heartAll = 0, heartCount = 0, heartMax = 0, heartMin = 0;
	private boolean bTemperature = false;
	/**
	 * Highest temperature seen for the panel, raised as new readings arrive.
	 */
	private float temperatureMax = 0;
	/**
	 * Last temperature passed to the live chart.
	 */
	private float data = 0;
	@SuppressLint("HandlerLeak")
	private Handler calcDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
			}else if(msg.what == 2){
				data = (float) msg.obj;
				if(data == 0) return;
				heartPolylineView.setHeartValue(data);
			}
		}
	};
	private boolean bBlood = false;
	/**
	 * Ten sport colors and, on the next line, ten names. Both are indexed by sport number `type -
	 * mode_sport_id - 1` in `initSport`, and that index must stay in 0..9.
	 */
	private int[] iaColorSport = new int[]{R.color.blue_deep, R.color.orange_deep, R.color.yellow_deep, R.color.green, R.color.blue_all, R.color.blue_all, R.color.blue_all, R.color.blue_all, R.color.blue_all, R.color.blue_all};
	private int[] iaNameSport = new int[]{R.string.sport_hike, R.string.sport_run, R.string.sport_cycle, R.string.sport_climb, R.string.sport_swim, R.string.sport_badmiton, R.string.sport_tabletennis, R.string.sport_basketball, R.string.sport_football, R.string.sport_ropeskipping};
	/**
	 * Four minutes in steps of one second.
	 */
	private int timeTest = 4*60*1000, timeInterval = 1000;
	/**
	 * Each tick broadcasts a random temperature pair on the same action the receiver handles.
	 * `nextFloat()` is below 1, so the values are 2500..2699 and 3500..3699. The receiver divides
	 * them by 100, giving 25.00–26.99 and 35.00–36.99.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(timeTest, timeInterval) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Time left after the coming interval; once less than one interval remains, the timer
			// is stopped and finished by hand. For example, 1800 ms left gives 800, which is below
			// 1000.
			long millis = millisUntilFinished - timeInterval;
			Log.i(TAG, "onTick "+millis);

			//自己模拟数据
			Random random = new Random();
			int surfaceTemp = (int)(random.nextFloat()*200) + 2500;
			int bodyTemp = (int)(random.nextFloat()*200)+ 3500;
			Intent intent = new Intent("tecnobandTEMPERATURE_DATA_BROADCAST");
			intent.putExtra("surfaceTemp", surfaceTemp);
			intent.putExtra("bodyTemp", bodyTemp);
			dupMainActivity.sendBroadcast(intent);


			if (millis < timeInterval) {
				countDownTimer.cancel();
				countDownTimer.onFinish();
			}
		}

		@Override
		public void onFinish() {
			Log.i(TAG, "onFinish");
			isTest = false;
		}
	};
	/**
	 * Last sync percentage shown, 0..100. It only increases during a sync and is reset to 0 when a
	 * sync that reached today ends.
	 */
	private int progress = 0;
	/**
	 * Records collected from `SYNC_DATE_TIME` broadcasts during a sync; written and cleared at
	 * sync end. `initSport` declares a local list with the same name.
	 */
	private ArrayList<SportHistoryItem> alSport = new ArrayList<SportHistoryItem>();
	/**
	 * Offset of the current default time zone in "Z" pattern form, e.g. "+0100", captured once
	 * when the fragment is created and stored on every record.
	 */
	private String timezone = new SimpleDateFormat("Z").format(new Date());

	private BroadcastReceiver br = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				case "tecnobandBATTERYDATA_BROADCAST":
					 // A battery report re-runs the sync check, so a newly connected device can
					 // start its catch-up sync.
					 autoSync();
					break;
				case "tecnobandWALK_DATA_BROADCAST":
					initStep();
					break;
				case "tecnobandRUN_DATA_BROADCAST":
					// Elapsed time in seconds shown as hours'minutes"; 3725 s becomes 1'2".
					int time = intent.getIntExtra("time_walk", 0);
					tvTime.setText(time/3600+"'"+(time%3600)/60+"\"");
					pbTime.setProgress(time);
					break;
				case "tecnobandSENSORDATA_BROADCAST":
					// Heart data is ignored unless the heart panel is showing.
					if(!isHeart()) return;
					// State 0 means the device finished measuring. The stop command is sent 3 s
					// later, only if this screen had started it, and the button resets at once.
					if(intent.getIntExtra("state", 1) == 0){ // 检测结束
						if(isHeart()) {
							if(bHeart) handlerClose.postDelayed(runnableCloseHeart, 3000);
							bHeart = false;
							setBTest(bHeart);
						}
					}else {
						int sensorvalue = intent.getIntExtra("data", 0);
						initHeart(sensorvalue);
					}
					break;
				// Same flow as heart: end state schedules a delayed stop; otherwise the four
				// readings refresh the blood panel.
				case "tecnobandBLOOD_DATA_BROADCAST":
					if(!isBlood()) return;
					if(intent.getIntExtra("state", 1) == 0){ // 检测结束
						if(isBlood()) {
							if(bBlood) handlerClose.postDelayed(runnableCloseBlood, 3000);
							bBlood = false;
							setBTest(bBlood);
						}
					}else {
						int systolic = intent.getIntExtra("systolic", 0);
						int diastolic = intent.getIntExtra("diastolic", 0);
						int oxygen = intent.getIntExtra("oxygen", 0);
						int fatigue = intent.getIntExtra("fatigue", 0);
						initBlood(systolic, diastolic, oxygen, fatigue);
					}
					break;
				// Device capabilities changed, so the tabs are rebuilt and the grid redrawn.
				case "tecnobandFUNCTION_CHANGED":
					updateType();
					saType.notifyDataSetChanged();
					break;
				case "tecnobandTEMPERATURE_DATA_BROADCAST":
					if(!isTemperature()) return;
					// Values arrive in hundredths of a degree. The default -32767 becomes -327.67
					// after dividing by 100, which `initTemerature` shows as "--".
					int surfaceTemp = intent.getIntExtra("surfaceTemp", -32767);
					int bodyTemp = intent.getIntExtra("bodyTemp", -32767);
					initTemerature(false, surfaceTemp/100f, bodyTemp/100f);
					break;
				case "tecnobandACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_SUCCESS":{
					int state = intent.getIntExtra("state", 0);
				}
				break;
				// Mirrors the device's temperature-mode state (non-zero means on) on the local
				// flag and button.
				case "tecnobandACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_CHANGED" :{
					if(!isTemperature()) return;
					int state = intent.getIntExtra("state", 0);
					bTemperature = (state==0?false:true);
					setBTest(bTemperature);
				}
				break;
				case "tecnobandACTION_NOTIFY_BLE_SYNC_DATA_START": {
					// Shows the current percentage as soon as a sync starts.
					tvToday.setText(getString(R.string.device_sync)+" "+progress+"%");
				}
				break;
				case "tecnobandBLESTATECHANGED_BROADCAST": {
					int state = intent.getIntExtra("state", 0);
					setBle(state);
				}
				break;
				case "tecnobandACTION_NOTIFY_BLE_SYNC_DATA_END":{
					// Stamps the last successful sync with the local time in seconds;
					// `timeSyncEnd` is the device's timestamp for the final record.
					long timeInsert = System.currentTimeMillis()/1000;
					long timeSyncEnd = intent.getLongExtra("timestamp", 0);
					// Stores the reached percentage so later progress weighting starts from it.
					iBraceletplusHelper.addRunningData("tecnoband.SYNC_PROGRESS", String.valueOf(progress));
					// All buffered records go into one transaction so a sync is saved as a unit.
					// Type 3 becomes a heart value. Type 12 becomes a body-temperature row with
					// both values scaled from hundredths. Everything else goes into sport history.
					iBraceletplusHelper.getWritableDatabase().beginTransaction();
					iBraceletplusHelper.addRunningData("P_LAST_TIME_SYNC"+macid, String.valueOf(timeInsert));
					for(int i = 0; i < alSport.size(); i++){
						int type = alSport.get(i).getType();
						if(type == 3){
							iBraceletplusHelper.insertHeart(mid, macid, CommonAttributes.TYPE_HEART, alSport.get(i).getHeartrate(), 0, alSport.get(i).getTimestamp());
						}else if(type == 12){
							Log.i(TAG, "insert body temperature "+(alSport.get(i).getStep() / 100f)+" , "+(alSport.get(i).getHeartrate() / 100f));
							iBraceletplusHelper.insertHeart(mid, macid, CommonAttributes.TYPE_BODY_TEMPERATURE, alSport.get(i).getStep() / 100f, alSport.get(i).getHeartrate() / 100f, alSport.get(i).getTimestamp());
						}
						else{
							iBraceletplusHelper.insertSportHistory(macid, mid, alSport.get(i));
						}
					}
					iBraceletplusHelper.getWritableDatabase().setTransactionSuccessful();
					iBraceletplusHelper.getWritableDatabase().endTransaction();
					// If the sync reached today, or the device sent no timestamp, the date label,
					// ring and panels return to today's state. The refresh is delayed 1 s and
					// progress restarts at 0 for the next sync.
					if(DateUtil.getDateYMD(new Date(timeSyncEnd*1000)).equals(DateUtil.getDateYMD(new Date())) || timeSyncEnd==0){
						tvToday.setText(DateUtil.getDateYMD(new Date()));
						vSport.setProgress(0, 0, 0);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								initMain();
							}
						}, 1000);
						progress = 0;
					}
					// Must run before `alSport.clear()`, since it builds the Google Fit data sets
					// from the buffer.
					insertGoogleFit();
					alSport.clear();
				}break;
				case "tecnobandACTION_NOTIFY_BLE_SYNC_DATE_TIME":{
					int type = intent.getIntExtra("type", 0);
					long timestamp = intent.getLongExtra("timestamp", 0);
					int step = intent.getIntExtra("step", 0);
					int heart = intent.getIntExtra("heart", 0);
					int offset = 0;
					float distance;
					// Sync progress is derived from where the record's timestamp lies in the
					// requested window. With start 1000, end 11000 and timestamp 6000,
					// `currentProgress` is 50.
					int lastProgress = Integer.parseInt(iBraceletplusHelper.getRunningData("tecnoband.SYNC_PROGRESS", "0"));
					int currentProgress = (int)((timestamp-dupMainActivity.timeSyncStart)*100.0f/(dupMainActivity.timeSyncEnd-dupMainActivity.timeSyncStart));
					// The display only moves forward. The new value is weighted by record kind:
					// offset 1 for types 1 and 2, 2 for 3 and 12, 3 otherwise. Starting from
					// `lastProgress` 0 at 60%, a step record shows 20, a heart record 40 and any
					// other 60.
					if(currentProgress > progress) {
						progress = currentProgress>100?100:currentProgress;
						switch (type) {
							case 1:
							case 2:
								offset = 1;
								break;
							case 3:
							case 12:
								offset = 2;
								break;
							default:
								offset = 3;
						}
						progress = (progress-lastProgress)*offset/3+lastProgress;
						tvToday.setText(getString(R.string.device_sync)+" "+progress+"%");
					}
					if(type == 1 || type == 2){
						// Step records with zero steps are not kept; the `return` leaves
						// `onReceive` entirely.
						if(type == 1 && step == 0) return;
						SportHistoryItem sportHistoryItem = new SportHistoryItem();
						sportHistoryItem.setStep(step);
						// Distance from steps and height, calories from that distance and weight,
						// both truncated to int for storage.
						distance = ConvertUtil.getDistance(step, height);
						sportHistoryItem.setDistance((int)distance);
						sportHistoryItem.setCalorie((int)ConvertUtil.getCalorie(distance, weight));
						sportHistoryItem.setTimestamp(timestamp);
						sportHistoryItem.setTimezone(timezone);
						sportHistoryItem.setType(type);
						alSport.add(sportHistoryItem);
					}else if(type == 3){
						SportHistoryItem sportHistoryItem = new SportHistoryItem();
						sportHistoryItem.setHeartrate(heart);
						sportHistoryItem.setTimestamp(timestamp);
						sportHistoryItem.setTimezone(timezone);
						sportHistoryItem.setType(type);
						alSport.add(sportHistoryItem);
					}else if(type == 12){
						// Type 12 keeps both raw values (the `step` and `heart` extras) in
						// hundredths; they are scaled when written at sync end.
						SportHistoryItem sportHistoryItem = new SportHistoryItem();
						sportHistoryItem.setStep(step);
						sportHistoryItem.setHeartrate(heart);
						sportHistoryItem.setTimestamp(timestamp);
						sportHistoryItem.setTimezone(timezone);
						sportHistoryItem.setType(12);
						alSport.add(sportHistoryItem);
					}else if(type == CommonAttributes.sport_bike || type == CommonAttributes.sport_swim || type == CommonAttributes.sport_badmiton || type == CommonAttributes.sport_tabletennis ||
							 type == CommonAttributes.sport_basketball || type == CommonAttributes.sport_football || type == CommonAttributes.sport_ropeskipping){
						SportHistoryItem sportHistoryItem = new SportHistoryItem();
						sportHistoryItem.setType(type);
						sportHistoryItem.setTimestamp(timestamp);
						sportHistoryItem.setTimezone(timezone);
						sportHistoryItem.setCalorie(step*10);
						alSport.add(sportHistoryItem);
					}else if(type == CommonAttributes.sport_walk || type == CommonAttributes.sport_run || type == CommonAttributes.sport_climb){
						SportHistoryItem sportHistoryItem = new SportHistoryItem();
						sportHistoryItem.setType(type);
						sportHistoryItem.setTimestamp(timestamp);
						sportHistoryItem.setTimezone(timezone);
						sportHistoryItem.setStep(step);
						distance = ConvertUtil.getDistance(step, height);
						sportHistoryItem.setDistance((int)distance);
						if(type == CommonAttributes.sport_run){
							distance = distance*10f/6;
						}else if(type == CommonAttributes.sport_climb){
							distance = distance*9f/6;
						}
						sportHistoryItem.setCalorie((int)ConvertUtil.getCalorie(distance*1000, weight));
						alSport.add(sportHistoryItem);
					}
				}break;
			}

		}
	};
	/**
	 * Shared database helper for running key/value data and history tables.
	 */
	private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
	/**
	 * Adapter rows for the tab grid; each map holds the label under "tvName" and the highlight
	 * flag under "bSelect".
	 */
	private ArrayList<HashMap<String, Object>> alhmMain = new ArrayList<HashMap<String,Object>>();
	/**
	 * Day shown in the panels. Prev/next arrows move it; `initCommon` resets it to now.
	 */
	private Calendar calenderToday = Calendar.getInstance();
	private int indexCurrent = 0;
	/**
	 * Daily step goal, used as a divisor for the ring angle and finish percentage.
	 */
	private int stepGoal = 0;
	private SimpleAdapterMain saType;

	/**
	 * Loads ids and profile first, then subscribes to every device action the receiver switches
	 * on. Any action added to the receiver must also be listed here.
	 */
	private void initData(){
		initCommon();
		String action[] = {
				"tecnobandBATTERYDATA_BROADCAST",
				"tecnobandBLESTATECHANGED_BROADCAST",
				"tecnobandWALK_DATA_BROADCAST",
				"tecnobandRUN_DATA_BROADCAST",
				"tecnobandACTION_NOTIFY_BLE_SYNC_DATA_START",
				"tecnobandACTION_NOTIFY_BLE_SYNC_DATE_TIME",
				"tecnobandACTION_NOTIFY_BLE_SYNC_DATA_END",
				"tecnobandSENSORDATA_BROADCAST",
				"tecnobandBLOOD_DATA_BROADCAST",
				"tecnobandFUNCTION_CHANGED",
				"tecnobandTEMPERATURE_DATA_BROADCAST",
				"tecnobandACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_SUCCESS",
				"tecnobandACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_CHANGED",
		};
		IntentFilter filter = new IntentFilter();
		for (String strAction : action) {
			filter.addAction(strAction);
		}
		// From Android 13 the flagged overload is used; `RECEIVER_NOT_EXPORTED` keeps broadcasts
		// from other apps out of this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(br, filter);
		}
	}

	/**
	 * Re-reads everything that can change while the screen is away. Defaults are 170 cm, 60 kg and
	 * a goal of 4000 steps when unset. `macid` must be loaded before `updateType` or any query
	 * runs.
	 */
	private void initCommon(){
		calenderToday = Calendar.getInstance();
		// Resets the browsed day to today, discarding any prev/next navigation.
		calenderToday.setTime(new Date());
		dupMainActivity = (DupMainActivity) getActivity();
		this.height = Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170"));
		this.weight = Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));
		this.mid = dupMainActivity.getMid();
		this.macid = dupMainActivity.getMacid();
		this.stepGoal = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
		this.tvToday.setText(DateUtil.getDateYMD(calenderToday.getTime()));
		this.lastReceiveTimestamp = 0L;
		this.receiveCnt = 0;
	}

	/**
	 * Highlights the chosen health sub-choice (white text, own color) and greys out the rest, then
	 * replays a grid click on the current tab so panels, background and gauge switch to it.
	 * `updateType` also calls this programmatically.
	 */
	@OnClick({R.id.tvHealthHeart, R.id.tvHealthBlood, R.id.tvHealthEcg, R.id.tvHealthTemperature})
	void OnClicktvHealth(View view){
		int id = view.getId();
		tvHealthHeart.setTextColor(id == R.id.tvHealthHeart?getResources().getColor(R.color.white):getResources().getColor(R.color.grey_dark));
		tvHealthBlood.setTextColor(id == R.id.tvHealthBlood?getResources().getColor(R.color.white):getResources().getColor(R.color.grey_dark));
		tvHealthEcg.setTextColor(id == R.id.tvHealthEcg?getResources().getColor(R.color.white):getResources().getColor(R.color.grey_dark));
		tvHealthTemperature.setTextColor(id == R.id.tvHealthTemperature?getResources().getColor(R.color.white):getResources().getColor(R.color.grey_dark));
		tvHealthHeart.setBackgroundColor(id == R.id.tvHealthHeart?getResources().getColor(R.color.red):getResources().getColor(R.color.grey_light));
		tvHealthBlood.setBackgroundColor(id == R.id.tvHealthBlood?getResources().getColor(R.color.purple_light):getResources().getColor(R.color.grey_light));
		tvHealthEcg.setBackgroundColor(id == R.id.tvHealthEcg?getResources().getColor(R.color.green):getResources().getColor(R.color.grey_light));
		tvHealthTemperature.setBackgroundColor(id == R.id.tvHealthTemperature?getResources().getColor(R.color.temperature_bg):getResources().getColor(R.color.grey_light));
		idHealth = id;
		// Called with a null parent; `OnItemClickGvMain` only uses the position.
		OnItemClickGvMain(null, view, indexCurrent, indexCurrent);
	}

	/**
	 * Rebuilds the tab list from stored capability flags. Steps and sleep always take positions 0
	 * and 1. If ECG or temperature is supported, one health tab holds heart, blood, ECG and
	 * temperature as sub-choices; otherwise heart and blood get tabs of their own. Sport is
	 * appended when supported.
	 */
	private void updateType(){
		this.alhmMain.clear();
		this.alColorBar.clear();
		this.alBack.clear();
		this.alAnimate0.clear();
		this.alAnimate1.clear();
		// 步数信息
		if(true){
			this.indexStep = this.alhmMain.size();
			HashMap<String, Object> hmNew = new HashMap<>();
			hmNew.put("tvName", getString(R.string.walk_name));// 活动名称
			hmNew.put("bSelect", false);// 被选中标志
			this.alhmMain.add(hmNew);
			this.alColorBar.add(R.color.orange);
			this.alBack.add(R.mipmap.main_bg_step);
			this.alAnimate0.add(R.mipmap.main_walk);
			this.alAnimate1.add(R.mipmap.main_walk_1);
		}
		// 睡眠信息
		if(true){
			this.indexSleep = this.alhmMain.size();
			HashMap<String, Object> hmNew = new HashMap<>();
			hmNew.put("tvName", getString(R.string.sleep_name));// 活动名称
			hmNew.put("bSelect", false);// 被选中标志
			this.alhmMain.add(hmNew);
			this.alColorBar.add(R.color.purple_deep);
			this.alBack.add(R.mipmap.main_bg_sleep);
			this.alAnimate0.add(R.mipmap.main_sleep);
			this.alAnimate1.add(R.mipmap.main_sleep_1);
		}
		// Without a bound device, only the step and sleep tabs exist.
		if(!this.macid.equals("")){
			boolean bFunctionBlood = Boolean.parseBoolean(this.iBraceletplusHelper.getRunningData("FUNCTION_BLOOD", "false"));
			boolean bFunctionHeart = Boolean.parseBoolean(this.iBraceletplusHelper.getRunningData("FUNCTION_HEART", "false"));
			boolean bFunctionEcg = Boolean.parseBoolean(this.iBraceletplusHelper.getRunningData("FUNCTION_ECG", "false"));
			boolean bFunctionSport = Boolean.parseBoolean(this.iBraceletplusHelper.getRunningData("FUNCTION_SPORT", "false"));
			boolean bFunctionEcgXt = Boolean.parseBoolean(this.iBraceletplusHelper.getRunningData("FUNCTION_ECG_XT", "false"));
			boolean bFunctionBloodAdjust = Boolean.parseBoolean(this.iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_ADJUST", "false"));
			boolean bFunctionTemperature = Boolean.parseBoolean(this.iBraceletplusHelper.getRunningData("FUNCTION_TEMPERATURE", "false"));

			if(bFunctionEcg || bFunctionTemperature){
				llHealthSelect.setVisibility(View.VISIBLE);
				this.indexHealth = this.alhmMain.size();
				// Heart and blood are not tabs now, so their indices are set to -1 to keep them
				// from matching any position.
				indexHeart = indexBlood = -1;
				// 健康信息 子内容可以有心率、血压、心电、体温
				if(true){
					HashMap<String, Object> hmNew = new HashMap<>();
					hmNew.put("tvName", getString(R.string.health));// 活动名称
					hmNew.put("bSelect", false);// 被选中标志
					this.alhmMain.add(hmNew);
					this.alColorBar.add(R.color.red);
					this.alBack.add(R.color.red);
					this.alAnimate0.add(R.mipmap.main_heart);
					this.alAnimate1.add(R.mipmap.main_heart_1);
				}
				if(bFunctionHeart){
					this.hmBackground.put(R.id.tvHealthHeart, R.color.red);
					this.hmAnimate0.put(R.id.tvHealthHeart, R.mipmap.main_heart);
					this.hmAnimate1.put(R.id.tvHealthHeart, R.mipmap.main_heart_1);
					this.hmBarColor.put(R.id.tvHealthHeart, R.color.red);
				}
				if(bFunctionBlood){
					this.hmBackground.put(R.id.tvHealthBlood, R.color.purple_light);
					this.hmAnimate0.put(R.id.tvHealthBlood, R.mipmap.main_blood);
					this.hmAnimate1.put(R.id.tvHealthBlood, R.mipmap.main_blood_1);
					this.hmBarColor.put(R.id.tvHealthBlood, R.color.purple_light);
				}
				if(bFunctionEcg){
					this.hmBackground.put(R.id.tvHealthEcg, R.color.green);
					this.hmAnimate0.put(R.id.tvHealthEcg, R.mipmap.main_ecg);
					this.hmAnimate1.put(R.id.tvHealthEcg, R.mipmap.main_ecg_1);
					this.hmBarColor.put(R.id.tvHealthEcg, R.color.green);
				}
				if(bFunctionTemperature){
					this.hmBackground.put(R.id.tvHealthTemperature, R.color.temperature_bg);
					this.hmAnimate0.put(R.id.tvHealthTemperature, R.mipmap.main_temperature);
					this.hmAnimate1.put(R.id.tvHealthTemperature, R.mipmap.main_temperature_2);
					this.hmBarColor.put(R.id.tvHealthTemperature, R.color.temperature_bg);
				}
				tvHealthHeart.setVisibility(bFunctionHeart?View.VISIBLE:View.GONE);
				tvHealthBlood.setVisibility(bFunctionBlood?View.VISIBLE:View.GONE);
				tvHealthEcg.setVisibility(bFunctionEcg?View.VISIBLE:View.GONE);
				tvHealthTemperature.setVisibility(bFunctionTemperature?View.VISIBLE:View.GONE);
				// The heart sub-choice is selected by default the first time, even if heart itself
				// is unsupported. This click replays a grid click, which needs `saType`, so
				// `initView` creates the adapter before calling `updateType`.
				if(idHealth == 0) idHealth = R.id.tvHealthHeart;
				OnClicktvHealth(view.findViewById(idHealth));
			}else{
				llHealthSelect.setVisibility(View.GONE);
				// `idHealth` 0 switches `isHeart`/`isBlood` back to plain tab indices.
				// `indexHealth` keeps its old value, but every use of it also requires `idHealth
				// != 0`.
				idHealth = 0;
				if(bFunctionHeart){
					this.indexHeart = this.alhmMain.size();// 记录心率对应的排序位置
					HashMap<String, Object> hmNew = new HashMap<>();
					hmNew.put("tvName", getString(R.string.heartrate));// 活动名称
					hmNew.put("bSelect", false);// 被选中标志
					this.alhmMain.add(hmNew);
					this.alColorBar.add(R.color.red);
					this.alBack.add(R.mipmap.main_bg_heart);
					this.alAnimate0.add(R.mipmap.main_heart);
					this.alAnimate1.add(R.mipmap.main_heart_1);
				}
				if(bFunctionBlood){
					this.indexBlood = this.alhmMain.size();
					HashMap<String, Object> hmNew = new HashMap<>();
					hmNew.put("tvName", getString(R.string.blood_pressure));// 活动名称
					hmNew.put("bSelect", false);// 被选中标志
					this.alhmMain.add(hmNew);
					this.alColorBar.add(R.color.purple_light);
					this.alBack.add(R.mipmap.main_bg_blood);
					this.alAnimate0.add(R.mipmap.main_blood);
					this.alAnimate1.add(R.mipmap.main_blood_1);
				}
			}
			if(bFunctionSport){
				this.indexSport = this.alhmMain.size();
				HashMap<String, Object> hmNew = new HashMap<>();
				hmNew.put("tvName", getString(R.string.dup_main_sport));
				hmNew.put("bSelect", false);// 被选中标志
				this.alhmMain.add(hmNew);
				this.alColorBar.add(R.color.blue_middle);
				this.alBack.add(R.mipmap.main_bg_sport);
				this.alAnimate0.add(R.mipmap.main_sport);
				this.alAnimate1.add(R.mipmap.main_sport_1);
			}
		}

		// Falls back to the first tab when the previous selection no longer exists or no device is
		// bound.
		if(this.indexCurrent >= this.alhmMain.size() || this.alhmMain.size() == 0 || this.macid.equals("") || this.indexCurrent >= this.alColorBar.size()){
			this.indexCurrent = 0; // 设置默认值
		}
		// Marks only the chosen tab; the others were just created with `bSelect` false.
		this.alhmMain.get(this.indexCurrent).put("bSelect", true);
		this.gvMain.setNumColumns(this.alhmMain.size());
	}

	/**
	 * Press dims the arrow; release restores it and moves the browsed day by one. Only the sleep
	 * panel is refreshed here. Returning true consumes the whole gesture, so no click fires.
	 */
	@OnTouch({R.id.ivPre, R.id.ivNext})
	boolean onTouchivNext(View view, MotionEvent event){
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			view.setAlpha(0.5f);
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			view.setAlpha(1.0f);
			if(view.getId() == R.id.ivPre){
				calenderToday.add(Calendar.DAY_OF_YEAR, -1);
			} else if(view.getId() == R.id.ivNext){
				calenderToday.add(Calendar.DAY_OF_YEAR, 1);
			}
			tvToday.setText(DateUtil.getDateYMD(calenderToday.getTime()));
			initSleep();
		}
		return true;
	}

	/**
	 * Tapping the large background opens the detail screen for whatever tab or health sub-choice
	 * is current; checks follow the same order as the panels.
	 */
	@OnClick(R.id.llBackground)
	public void	onViewClick(){
		if(this.indexCurrent == this.indexStep){
			onLlWalkClicked();
		}else if(this.indexCurrent == this.indexSleep){
			onLlSleepClicked();
		}else if(isHeart()){
			onLlHeartClicked();
		}else if(isBlood()){
			onLlBloodClicked();
		}else if(isEcg()){
			onLlEcgClicked();
		}else if(isTemperature()){
			onLlTemperatureClicked();
		}else if(this.indexCurrent == this.indexSport){
			onLlSportClicked();
		}
	}

	/**
	 * Central tab switch: status bar color, selection flags, background, visible panels, data
	 * refresh and header animation. A null `parent` means a programmatic call.
	 */
	@OnItemClick(R.id.gvMain)
	void OnItemClickGvMain(AdapterView<?> parent, View view, int position, long id){
		this.indexCurrent = position;
		// The health tab takes its colors from the sub-choice maps keyed by `idHealth`; other tabs
		// use the parallel lists by position.
		if(this.indexCurrent == this.indexHealth && this.idHealth != 0){
			StatusBarUtil.setColor(getActivity(), getActivity().getResources().getColor(this.hmBarColor.get(this.idHealth)), 0);
		}else{
			// Clamps an out-of-range position to 0 before it indexes the parallel lists.
			this.indexCurrent = this.indexCurrent>=this.alColorBar.size()?0:this.indexCurrent;
			StatusBarUtil.setColor(getActivity(), getActivity().getResources().getColor(this.alColorBar.get(this.indexCurrent)), 0);

		}
		for(int i = 0; i < this.alhmMain.size(); i++){
			this.alhmMain.get(i).put("bSelect", i==this.indexCurrent);
		}
		this.saType.notifyDataSetChanged();
		if(this.indexCurrent == this.indexHealth && this.idHealth != 0){
			this.llBackground.setBackgroundResource(this.hmBackground.get(this.idHealth));
		}else{
			this.llBackground.setBackgroundResource(this.alBack.get(this.indexCurrent));
		}
		this.llSport.setVisibility(this.indexCurrent==this.indexSport?View.VISIBLE:View.GONE);
		// 健康
		if(this.indexCurrent == this.indexHealth && this.idHealth != 0){
			this.llHeart.setVisibility(this.idHealth==R.id.tvHealthHeart?View.VISIBLE:View.GONE);
			this.llBlood.setVisibility(this.idHealth==R.id.tvHealthBlood?View.VISIBLE:View.GONE);
			this.llEcg.setVisibility(this.idHealth==R.id.tvHealthEcg?View.VISIBLE:View.GONE);
			this.llTemperature.setVisibility(this.idHealth==R.id.tvHealthTemperature?View.VISIBLE:View.GONE);
			// The adjust link is shown only under the blood sub-choice when supported; unsupported
			// hides it but keeps its space (INVISIBLE).
			boolean bFunctionBloodAdjust = Boolean.parseBoolean(this.iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_ADJUST", "false"));
			if(bFunctionBloodAdjust){
				tvBPAdjust.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
				tvBPAdjust.getPaint().setAntiAlias(true);//抗锯齿
				tvBPAdjust.setVisibility((this.idHealth==R.id.tvHealthBlood && bFunctionBloodAdjust)?View.VISIBLE:View.GONE);
			}else{
				tvBPAdjust.setVisibility(View.INVISIBLE);
			}
			boolean bFunctionEcgXt = Boolean.parseBoolean(this.iBraceletplusHelper.getRunningData("FUNCTION_ECG_XT", "false"));
			if(bFunctionEcgXt){
				this.llEcgXt.setVisibility(this.idHealth==R.id.tvHealthEcg?View.VISIBLE:View.GONE);
			}else{
				this.llEcgXt.setVisibility(View.GONE);
			}
		}else{
			this.llHeart.setVisibility(this.indexCurrent==this.indexHeart?View.VISIBLE:View.GONE);
			this.llBlood.setVisibility(this.indexCurrent==this.indexBlood?View.VISIBLE:View.GONE);
			this.llEcg.setVisibility(View.GONE);
			this.llTemperature.setVisibility(View.GONE);
		}
		// The health container is visible whenever any of its four child panels is.
		this.llHealth.setVisibility(this.llHeart.getVisibility()==View.VISIBLE||this.llBlood.getVisibility()==View.VISIBLE||this.llEcg.getVisibility()==View.VISIBLE||this.llTemperature.getVisibility()==View.VISIBLE?View.VISIBLE:View.GONE);
		this.llSleep.setVisibility(this.indexCurrent==this.indexSleep?View.VISIBLE:View.GONE);
		this.llWalk.setVisibility(this.indexCurrent==this.indexStep?View.VISIBLE:View.GONE);
		// Panels must be visible before `initMain` paints them, since each `init*` checks the
		// current tab.
		initMain();

		// Two frames of 500 ms each, repeating.
		AnimationDrawable animationDrawable = new AnimationDrawable();
		if(this.indexCurrent == this.indexHealth && this.idHealth != 0){
			animationDrawable.addFrame(getResources().getDrawable(this.hmAnimate0.get(this.idHealth)), 500);
			animationDrawable.addFrame(getResources().getDrawable(this.hmAnimate1.get(this.idHealth)), 500);
		}else {
			animationDrawable.addFrame(getResources().getDrawable(this.alAnimate0.get(this.indexCurrent)), 500);
			animationDrawable.addFrame(getResources().getDrawable(this.alAnimate1.get(this.indexCurrent)), 500);
		}
		animationDrawable.setOneShot(false); // 循环执行动画
		this.ivAnimate.setBackground(animationDrawable); // 添加到imageView显示
		animationDrawable.start(); // 启动动画
	}

	private long lastReceiveTimestamp;
	private int receiveCnt;

	/**
	 * Refreshes every panel in turn; each `init*` either returns or paints nothing unless its tab
	 * is current, so only one writes to the shared ring. `queryHeart(..., 1)` yields at most the
	 * latest record of each kind, and missing records leave 0. Any exception is logged so one
	 * failing query cannot crash the screen.
	 */
	private void initMain(){
		// Clears the sleep arcs left on the ring by an earlier sleep view.
		if (vSport != null) {
			vSport.setProgressBottom(new HashMap<>());
		}
		try {
			initStep(); // 刷新步数信息
			initSleep(); // 刷新睡眠信息
			ArrayList<HashMap<String, Object>> alHeartRate =  this.iBraceletplusHelper.queryHeart(this.mid, this.macid, CommonAttributes.TYPE_HEART, 1);
			int heartrate = 0;
			// Stored values come back as boxed floats, so they are unboxed to float before
			// narrowing to int.
			if(alHeartRate.size() > 0) heartrate = (int) (float) alHeartRate.get(0).get("value");
			initHeart(heartrate); // 刷新心率信息

			ArrayList<HashMap<String, Object>> alBlood =  this.iBraceletplusHelper.queryHeart(this.mid, this.macid, CommonAttributes.TYPE_BLOOD_PRESSURE, 1);
			int systolic = 0, diastolic = 0, oxygen = 0, fatigue = 0;
			if(alBlood.size() > 0) {
				systolic = (int) (float) alBlood.get(0).get("value");
				diastolic = (int) (float) alBlood.get(0).get("shrinkvalue");
			}
			ArrayList<HashMap<String, Object>> alBloodOxygen =  this.iBraceletplusHelper.queryHeart(this.mid, this.macid, CommonAttributes.TYPE_OXYGEN, 1);
			if(alBloodOxygen.size() > 0) {
				oxygen = (int) (float) alBloodOxygen.get(0).get("value");
			}
			ArrayList<HashMap<String, Object>> alBloodFatigue =  this.iBraceletplusHelper.queryHeart(this.mid, this.macid, CommonAttributes.TYPE_FATIGUE, 1);
			if(alBloodFatigue.size() > 0) {
				fatigue = (int) (float) alBloodFatigue.get(0).get("value");
			}
			initBlood(systolic, diastolic, oxygen, fatigue); // 刷新血压

			initSport(); // 刷新运动信息
			initEcg();// 心电
			// Sentinel values tell `initTemerature` to read the latest valid reading from the
			// database instead.
			initTemerature(true, -327.67f, -327.67f);// 体温
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	private TextView tvEcgHeart, tvEcgHealth;
	/**
	 * Shows the first ECG record of the browsed day. Its health score (0..100) is drawn as an arc:
	 * score 75 gives 75*360/100 = 270 degrees. With no record, the text stays 0.
	 */
	private void initEcg() {
		if(this.indexCurrent == this.indexHealth && this.idHealth == R.id.tvHealthEcg){
			if(vSport!=null)vSport.setBackground("0", "", getString(R.string.ecg_hrv_health), "");
			tvEcgHeart.setText(String.valueOf(0));
			long timeStart = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime()/1000;
			long timeEnd = DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime()/1000-1;
			ArrayList<EcgRecord2> alRecordDay = this.iBraceletplusHelper.queryEcgRecords2(this.macid, this.mid, timeStart, timeEnd); // 刷新心电信息
			if(alRecordDay.size() > 0){
				EcgRecord2 ecgRecord2Day = alRecordDay.get(0);
				tvEcgHeart.setText(String.valueOf(ecgRecord2Day.heartRate));
				vSport.setBackground(String.valueOf(ecgRecord2Day.healthScore), "", getString(R.string.ecg_hrv_health), "");
				vSport.setProgress(0, ecgRecord2Day.healthScore*360/100f, 0);
			}
			this.bTest.setVisibility(View.VISIBLE);
			setBTest(false);
		}
	}

	/**
	 * Sets the connection icon, binds the grid adapter before `updateType` (which needs it), and
	 * sets up empty sleep and sport charts that later refreshes fill. It then selects the current
	 * tab.
	 */
	private void initView() {

		setBle(Integer.valueOf(this.iBraceletplusHelper.getRunningData("cur_ble_state", "0")));
		saType = new SimpleAdapterMain(getActivity(), this.alhmMain, R.layout.item_gridview_main, new String[]{"tvName"}, new int[]{R.id.tvName});
		this.gvMain.setAdapter(saType);
		this.gvMain.setNumColumns(this.alhmMain.size());
		updateType();
			// 睡眠柱状图
		ColumnChartData ccdSleep = new ColumnChartData();
		Axis axisX = new Axis();
		List<AxisValue> alAvSleep = new ArrayList<AxisValue>();
		axisX.setValues(alAvSleep);
		axisX.setTextColor(getActivity().getResources().getColor(R.color.grey_dark));
		ccdSleep.setAxisXBottom(axisX);
		ccdSleep.setSubSpace(0);
		ccdSleep.setFillRatio(1.5f);
		this.ccvSleep.setInteractive(false);
		this.ccvSleep.setColumnChartData(ccdSleep);

		ColumnChartData ccdSport = new ColumnChartData();
		Axis axisXSport = new Axis();
		List<AxisValue> alAvSport = new ArrayList<AxisValue>();
		axisXSport.setValues(alAvSport);
		axisXSport.setTextColor(getActivity().getResources().getColor(R.color.grey_dark));
		ccdSport.setAxisXBottom(axisXSport);
		ccdSport.setSubSpace(0);
		ccdSport.setFillRatio(1.1f);
		this.ccvSport.setInteractive(false);
		this.ccvSport.setColumnChartData(ccdSport);

		Typeface typeFace = ViewUtil.getTypeface(getActivity());
		this.tvCalor.setTypeface(typeFace);
		this.tvDistance.setTypeface(typeFace);
		this.tvTime.setTypeface(typeFace);
		this.ctvCountDeep.setTypeface(typeFace);
		this.ctvCountLight.setTypeface(typeFace);
		this.ctvCountWake.setTypeface(typeFace);
		this.tvHeartMax.setTypeface(typeFace);
		this.tvHeartAvg.setTypeface(typeFace);
		this.tvHeartMin.setTypeface(typeFace);
		this.tvBlood.setTypeface(typeFace);
		this.tvBloodOxygen.setTypeface(typeFace);
		this.tvTemperatureMin.setTypeface(typeFace);
		this.tvTemperatureMax.setTypeface(typeFace);
		OnItemClickGvMain(null, this.gvMain.getChildAt(this.indexCurrent), this.indexCurrent, this.indexCurrent);
		this.tvEcgHeart = (TextView) view.findViewById(R.id.tvEcgHeart);
		this.tvEcgHealth = (TextView) view.findViewById(R.id.tvEcgHealth);
	}

	/**
	 * Today's total steps come from the day's type-1 history records. The live `P_TEMP_*` counters
	 * win when the step counter is non-zero, since they can be ahead of synced history.
	 */
	private void initStep() {
		if(this.indexCurrent != this.indexStep) return;
		long timeStart = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime()/1000;
		// Day window from start-of-day to 86399 s later, in seconds.
		long timeEnd = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime()/1000 + 24*3600 - 1;
		ArrayList<SportHistoryItem> alSportHistoryDay = this.iBraceletplusHelper.querySportHistory(this.macid, this.mid, 1, timeStart, timeEnd); // 刷新步数信息
		int counts = 0;
		for(int m=0;m<alSportHistoryDay.size();m++){
			counts+=alSportHistoryDay.get(m).getStep();
		}
		float distance = ConvertUtil.getDistance(counts, this.height);
		float calorie = ConvertUtil.getCalorie(distance, this.weight);
		int count = Integer.parseInt(this.iBraceletplusHelper.getRunningData("P_TEMP_STEP"+this.macid, "0"));
		int d = Integer.parseInt(this.iBraceletplusHelper.getRunningData("P_TEMP_DISTANCE"+this.macid, "0"));
		int cal = Integer.parseInt(this.iBraceletplusHelper.getRunningData("P_TEMP_CALORIE"+this.macid, "0"));
		// Number of per-minute step records, shown as active time; 90 records display as "01:30".
		int step = alSportHistoryDay.size();
		// 无临时步数时使用历史数据汇总
		if(count == 0) {
			count = counts;
			d =  (int)distance;
			cal = (int)calorie;
		}
		// Ring angle is count/goal of a full circle: 2000 of 4000 gives 180 degrees and a 50%
		// finish text. Above the goal the angle passes 360.
		int ratio = count*360/this.stepGoal;
		String strUnitDistance = this.iBraceletplusHelper.getRunningData("DistanceUnit", "0");
		String strDistanceUnit = getString(R.string.unit_km);
		// Distance unit "1" converts the value to miles before display.
		if(strUnitDistance.equals("1")){ // 英里
			d = (int)(d*CommonAttributes.KM2MILE);
			strDistanceUnit = getString(R.string.unit_mile);
		}
		String goal = this.iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000");
		String targetSet = getString(R.string.target)+" "+goal+" " + getString(R.string.unit_step);
		String targetFinish = getString(R.string.target_finish)+" "+(count*100/this.stepGoal)+"%";
		vSport.setBackground(String.valueOf(count), String.valueOf(R.mipmap.main_walk), targetSet, targetFinish);
		this.bTest.setVisibility(View.GONE);
		vSport.setProgress(0, ratio, 0);
		this.tvCalor.setText(cal+"");
		// Distance is shown in kilometres with two decimals, with the last digit truncated: 1234
		// becomes 123, then 1.23.
		this.tvDistance.setText((d/10)/100f+"");
		tvUnitDistance.setText(strDistanceUnit);
		this.tvTime.setText(String.format("%1$02d:%2$02d", step/60, step%60));
		if(this.pbCalor != null) this.pbCalor.setProgress(ratio);
		if(this.pbDistance != null) this.pbDistance.setProgress(ratio);
		if(this.pbTime != null) this.pbTime.setProgress(step);
	}

	/**
	 * A sleep day runs from start-of-day plus the activity's sleep offset to the next day's start
	 * plus that offset, minus one second. The overload below draws the bar chart and returns total
	 * sleep minutes. `getSleep` turns the records into arcs for the bottom of the ring.
	 */
	private void initSleep() { // 睡眠状态
		if(this.indexCurrent != this.indexSleep) return;
		long timeStart = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime()/1000;
		long timeSleepOffsetNow = timeStart + DupMainActivity.getSleepOffset();
		long timeEnd = DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime()/1000 + DupMainActivity.getSleepOffset() - 1;
		ArrayList<SportHistoryItem> alSleepHistoryDay = this.iBraceletplusHelper.querySportHistory(this.macid, this.mid, 2, timeSleepOffsetNow, timeEnd); // 刷新睡眠信息
		int sleepCount = initSleep(0, 1, 1440, 60*60); // count 为总睡眠时长 min
		int hours = sleepCount/60;
		int min = sleepCount%60;
		// Minutes as HH:MM; 425 becomes "07:05".
		String strSleep = String.format(Locale.getDefault(), "%1$02d:%2$02d", hours, min);
		// The ratio turns seconds into ring units; a 3600 s run becomes 15.
		HashMap<Float, Float> hmSleep = getSleep(alSleepHistoryDay, 1, 100, timeSleepOffsetNow, 0.004166667f);
		vSport.setBackground(strSleep, String.valueOf(R.mipmap.main_sleep), "", "");
		vSport.setProgress(45, 0, 0);
		this.bTest.setVisibility(View.GONE);
		this.vSport.setProgressBottom(hmSleep);
	}

	/**
	 * Draws one column per minute between the first and last sleep record of the window. Deep,
	 * light and wake counts are record counts, each shown as minutes, and the return value is deep
	 * plus light. The window comes from `daystart` and `dacount` days around the browsed day,
	 * shifted by the sleep offset.
	 */
	private int initSleep(int daystart, int dacount, int nummin, int mintime) {
		long timeStart = DateUtil.getDateOffset(calenderToday.getTime(), daystart).getTime()/1000 + DupMainActivity.getSleepOffset();
		long timeEnd = DateUtil.getDateOffset(calenderToday.getTime(), daystart+dacount).getTime()/1000 + DupMainActivity.getSleepOffset() -1;
		ArrayList<SportHistoryItem> alSleepHistory = this.iBraceletplusHelper.querySportHistory(this.macid, this.mid, 2, timeStart, timeEnd);
		ColumnChartData ccdSleep = this.ccvSleep.getChartData(); // 获取折线图数据
		int startInterval = 0, endInterval = 0, tempInterval = 0;
		int sleepData[]=new int[]{};
		int sleepLabel[] = new int[]{};
		int sumSleep=0, deep=0, light=0, wake=0;
		if(alSleepHistory.size() > 0){
			// Minute offsets of the first and last record. This relies on the query returning
			// records in ascending time order; otherwise an index below could fall outside
			// `sleepData`.
			startInterval = (int)((alSleepHistory.get(0).getTimestamp()-timeStart)/60);
			endInterval = (int)((alSleepHistory.get(alSleepHistory.size()-1).getTimestamp()-timeStart)/60);
			tempInterval = endInterval-startInterval;
			sleepData = new int[tempInterval+1];
			sleepLabel = new int[]{0, tempInterval/2, tempInterval};
		}
		for(int m=0;m<sleepData.length;m++){
			// -1 marks minutes with no record, which fall below every threshold and become empty
			// columns.
			sleepData[m] = -1;
		}
		for(int m = 0; m < alSleepHistory.size(); m++){
			tempInterval = (int)((alSleepHistory.get(m).getTimestamp()-timeStart)/60-startInterval);
			int v = alSleepHistory.get(m).getStep();
			// Two records in the same minute overwrite each other in the chart but are both
			// counted.
			sleepData[tempInterval] = v;
			// Thresholds are checked from deep downward, so a value at or above `sleepDeep` counts
			// only as deep.
			if(v >= CommonAttributes.sleepDeep){
				deep++;
			}else if(v >= CommonAttributes.sleepLight){
				light++;
			}else if(v >= CommonAttributes.sleepWake){
				wake++;
			}
		}
		sumSleep = deep + light;

		List<AxisValue> alAvSleep = new ArrayList<AxisValue>();
		// Three axis labels: first minute, midpoint and last minute, each converted by the
		// activity to a clock label.
		for(int m=0;m<sleepLabel.length;m++){ // 点状图横坐标刻度
			tempInterval = sleepLabel[m];
			alAvSleep.add(new AxisValue(tempInterval).setLabel(DupMainActivity.getSleepLabel(tempInterval+startInterval)));
		}
		List<Column> columns = new ArrayList<Column>();
		// 睡眠状态
		for (int i=0;i<sleepData.length;i++) {
				int v=sleepData[i];
				String strLabel = DupMainActivity.getSleepLabel(i+startInterval);
				List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
				// Column heights 3, 2 and 1 for deep, light and wake; the viewport below is fixed
				// to 0..4 so they keep a constant scale.
				if(v >= CommonAttributes.sleepDeep){
					values.add(new SubcolumnValue(3f, getResources().getColor(R.color.blue_deep)).setLabelTop(true).setLabel(strLabel+getString(R.string.sleep_deep)));
				}else if(v >= CommonAttributes.sleepLight){
					values.add(new SubcolumnValue(2f, getResources().getColor(R.color.blue_light)).setLabelTop(true).setLabel(strLabel+getString(R.string.sleep_light)));
				}else if(v >= CommonAttributes.sleepWake){
					values.add(new SubcolumnValue(1f, getResources().getColor(R.color.yellow)).setLabelTop(true).setLabel(strLabel+getString(R.string.sleep_wake)));
				}
				columns.add(new Column(values).setHasLabels(true).setHasLabelsOnlyForSelected(true));
		}
		ccdSleep.setColumns(columns);
		ccdSleep.getAxisXBottom().setValues(alAvSleep);
		this.ccvSleep.setColumnChartData(ccdSleep); // 赋值更新
		Viewport viewPort = this.ccvSleep.getCurrentViewport();
		viewPort.top = 4;
		viewPort.bottom = 0;
		this.ccvSleep.setMaximumViewport(viewPort);
		this.ctvCountDeep.setText(DateUtil.getHM(deep));
		this.ctvCountLight.setText(DateUtil.getHM(light));
		this.ctvCountWake.setText(DateUtil.getHM(wake));
		// An empty window hides the chart and shows the empty-state text instead.
		if(alSleepHistory.size() == 0){
			this.ccvSleep.setVisibility(View.GONE);
			this.tvEmpty.setVisibility(View.VISIBLE);
		}else{
			this.tvEmpty.setVisibility(View.GONE);
			this.ccvSleep.setVisibility(View.VISIBLE);
		}
		return sumSleep;
	}

	/**
	 * Groups records whose value lies in [`downvalue`, `topvalue`] into runs. Each run maps its
	 * start (seconds after `sleepstart` times `ratio`) to its length (seconds times `ratio`). A
	 * gap over 60 s between in-range records starts a new run. Records outside the range do not
	 * end a run.
	 */
	private HashMap<Float, Float> getSleep(ArrayList<SportHistoryItem> alSleepHistory, int downvalue, int topvalue, long sleepstart, float ratio){
		HashMap<Float, Float> hmReturn = new HashMap<>();
		long countsleep = 0;
		long tempsleep = 0;
		long tempTime=0;
		for(int m = 0; m < alSleepHistory.size(); m++){
			long v = alSleepHistory.get(m).getStep();
			long timestamp = alSleepHistory.get(m).getTimestamp();
			if(v >= downvalue && v <= topvalue){
				// The first in-range record opens a run counted as one minute.
				if(countsleep == 0){
					tempTime = timestamp;
					countsleep+=60;
				}else{
					long tempInterval = timestamp- tempsleep;
					// 间隔大于一分钟的睡眠时 记录为新的时间戳
					if(tempInterval <= 60){
						countsleep+=tempInterval;
					}else{
						// Closes the finished run and opens the next at this record. For example,
						// records at 0, 60, 120 and 300 s give runs (0, 180) and (300, 60) before
						// scaling.
						hmReturn.put((tempTime-sleepstart)*ratio, countsleep*ratio);
						countsleep = 60;
						tempTime = timestamp;
					}
				}
				tempsleep = timestamp;
			}
			// The open run is written after the last record, whether or not that record was in
			// range.
			if( m == alSleepHistory.size() - 1){
				hmReturn.put((tempTime-sleepstart)*ratio, countsleep*ratio);
			}
		}
		return hmReturn;
	}

	/**
	 * The test button toggles the measurement for the current panel through the service; ECG
	 * instead opens its own test screen. Pending delayed stops are removed so a stop from the
	 * previous session cannot end the new one.
	 */
	@OnClick(R.id.bTest)
	void onPvClicked() {
		try {
			if(isHeart()){ // 心率
				this.bHeart = !this.bHeart; // 切换状态
				DupMainActivity.mService.setHeartRateMode(this.bHeart, 180);
				setBTest(this.bHeart);
				this.handlerClose.removeCallbacks(this.runnableCloseHeart);
			}else if(isBlood()){ // 血压
				this.bBlood = !this.bBlood; // 切换状态
				DupMainActivity.mService.setBloodPressureMode(this.bBlood);
				setBTest(this.bBlood);
				this.handlerClose.removeCallbacks(this.runnableCloseBlood);
			}else if(isEcg()){ // 心电
				startActivity(new Intent(getActivity(), EcgTestActivity.class));
				setBTest(false);
			}else if(isTemperature()){ // 体温
				this.bTemperature = !this.bTemperature; // 切换状态
				DupMainActivity.mService.setTemperatureMode(this.bTemperature);
				setBTest(this.bTemperature);
				this.handlerClose.removeCallbacks(this.runnableCloseTemperature);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Active state uses half-transparent text and border with a "stop" label, idle uses "start".
	 * ECG always shows its "enter" label in white. For temperature, an active state swaps the text
	 * panel for the live chart, and stopping clears the chart.
	 */
	private void setBTest(boolean bState){
		bTest.setTextColor((bState?getResources().getColor(R.color.white_50):getResources().getColor(R.color.white)));
		bTest.setBackgroundResource((bState?R.drawable.button_stroken_white_50:R.drawable.button_stroken_white));
		this.bTest.setText(getString(bState?R.string.action_stop:R.string.action_start));
		if(isEcg()){
			bTest.setText(R.string.ecg_enter);
			bTest.setTextColor(getResources().getColor(R.color.white));
		}
		if(isTemperature()){
			if(bState){
				llTemperatureText.setVisibility(View.INVISIBLE);
				llTemperatureChart.setVisibility(View.VISIBLE);
			}else{
				llTemperatureText.setVisibility(View.VISIBLE);
				heartPolylineView.resetData();
				llTemperatureChart.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Updates the heart panel from one value; 0 means no reading and shows "--". When idle,
	 * statistics come from the database as max, min, average and count, and the sum is rebuilt as
	 * average times count so new samples continue the mean. Example: average 70 over 10 is 700;
	 * adding 80 gives 780/11, shown as 70.
	 */
	private void initHeart(int sensorvalue){
		try{
			if(isHeart()){
				bTest.setVisibility(View.VISIBLE);
				vSport.setBackground((sensorvalue==0?"--":String.valueOf(sensorvalue)), "", getString(R.string.unit_bpm), "");
				if(!this.bHeart){ // 未测试状态
					float[] fTemp = this.iBraceletplusHelper.queryHeartStats(this.mid, this.macid, CommonAttributes.TYPE_HEART);
					heartMax = fTemp[0];
					heartMin = fTemp[1];
					heartCount = fTemp[3];
					heartAll = fTemp[2]*fTemp[3];
				}else{
					heartAll+=sensorvalue;
					heartCount++;
				}
				if(heartCount != 0) tvHeartAvg.setText(""+(int)(heartAll/heartCount));
				if(sensorvalue > heartMax){heartMax = sensorvalue;}
				tvHeartMax.setText(""+(int)heartMax);
				// Zero readings never become the minimum; a stored minimum of 0 is replaced by the
				// first positive reading.
				if(sensorvalue > 0 && (heartMin == 0 || sensorvalue < heartMin)){heartMin = sensorvalue;}
				tvHeartMin.setText(""+(int)heartMin);
				// 设置心率
				int ratio = sensorvalue*360/160;
				vSport.setProgress(0, ratio, 0);
			}else{
				// Leaving the heart panel while measuring turns the device mode off.
				if(this.bHeart){
					this.bHeart = false;
					DupMainActivity.mService.setHeartRateMode(false, 0);
				}
			}
			setBTest(this.bHeart);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows surface and body temperature in °C, or °F when unit setting "1" is chosen. Values at
	 * or beyond ±327 mean no reading and display "--". With `bDb` set, today's records are scanned
	 * from the end of the list and the first one with a valid body value is used.
	 */
	private void initTemerature(boolean bDb, float surfaceTemp, float bodyTemp){
		try{
			if(isTemperature()){
				float surface = surfaceTemp;
				float temp = bodyTemp;
				if(bDb){
					long timeStart = DateUtil.getDateOffset(new Date(), 0).getTime()/1000;
					long timeEnd = DateUtil.getDateOffset(new Date(), 1).getTime()/1000 -1;
					Log.d(TAG, String.format("%s %s", DateUtil.getDateYMDHMS(new Date(timeStart*1000)), DateUtil.getDateYMDHMS(new Date(timeEnd*1000))));
					ArrayList<BodyInfoItem> alTemerature = this.iBraceletplusHelper.queryBodyHistory2(this.macid, this.mid, CommonAttributes.TYPE_BODY_TEMPERATURE, timeStart, timeEnd);
					for(int i = alTemerature.size()-1; i >= 0; i--){
						BodyInfoItem bodyInfoItem = alTemerature.get(i);
						float bodyValue = bodyInfoItem.getValue2();
						float surfaceValue = bodyInfoItem.getValue1();
						if( !(bodyValue <= -327 || bodyValue >= 327)){
							surface = surfaceValue;
							temp = bodyValue;
							break;
						}
					}
				}
				bTest.setVisibility(View.VISIBLE);
				DecimalFormat decimalFormat=new DecimalFormat("0.00");
				// 50 °C fills the ring and is converted along with the readings for °F.
				float maxValue = 50;
				String strUnitTemperature = this.iBraceletplusHelper.getRunningData("DistanceUnit", "0");
				String strTempertureUnit = getString(R.string.unit_temperature);
				if(strUnitTemperature.equals("1")){ // ℉
					surface = ConvertUtil.getFahrenheit(surface);
					temp = ConvertUtil.getFahrenheit(temp);
					maxValue = ConvertUtil.getFahrenheit(maxValue);
					strTempertureUnit = getString(R.string.unit_temperature_f);
				}
				String tempMin = decimalFormat.format(surface);
				String tempMax = decimalFormat.format(temp);
				vSport.setBackground(temp<=-327||temp>=327?"--"+strTempertureUnit:tempMax+strTempertureUnit, "", "", "");
				if(!this.bTemperature){ // 未测试状态
					float[] fTemp = this.iBraceletplusHelper.queryHeartStats(this.mid, this.macid, CommonAttributes.TYPE_HEART);
					temperatureMax = fTemp[0];
				}
				if(temp > temperatureMax){ temperatureMax = temp;}
				tvTemperatureMinUnit.setText(strTempertureUnit);
				tvTemperatureMaxUnit.setText(strTempertureUnit);
				tvTemperatureMin.setText(surface<=-327||surface>=327?"--":tempMin);
				tvTemperatureMax.setText(temp<=-327||temp>=327?"--":tempMax);
				// 设置体温
				int ratio = temp>-327&&temp<327?(int)temp*360/(int)maxValue:0;
				vSport.setProgress(0, ratio, 0);
				// Each displayed value is also posted to the live chart through `calcDataHandler`,
				// which drops zeros.
				Message msg = Message.obtain();
				msg.obj = temp;
				msg.what = 2;
				calcDataHandler.sendMessage(msg);
				setBTest(this.bTemperature);
			}else{
				// Leaving the temperature panel while measuring turns the device mode off.
				if(this.bTemperature){
					this.bTemperature = false;
					DupMainActivity.mService.setTemperatureMode(false);
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Paints the blood panel. "--/--" appears only when both pressures are 0. Both arcs scale so
	 * 180 mmHg fills the ring: 120/80 gives 240 and 160 degrees.
	 */
	private void initBlood(int systolic, int diastolic, int oxygen, int fatigue){
		try {
			if(isBlood()){
				bTest.setVisibility(View.VISIBLE);
				int systolicRatio = systolic*360/180;
				int diastolicRatio = diastolic*360/180;
				String blood = "--/--";
				if( !(systolic==0 && diastolic==0)){
					blood = systolic+"/"+diastolic;
				}
				vSport.setBackground(blood, "", getString(R.string.unit_mmhg), "");
				vSport.setProgress(0, systolicRatio, diastolicRatio);
				this.tvBlood.setText(blood);
				this.tvBloodOxygen.setText(String.format("%s", oxygen));

				// Fatigue bands: 67 and above heavy, 34–66 middle, 1–33 light, 0 or less "--".
				if(fatigue>=67){ // 疲劳度
					this.tvBloodFatigue.setText(R.string.blood_fatigue_heavy);
				}else if(fatigue>=34){
					this.tvBloodFatigue.setText(R.string.blood_fatigue_middle);
				}else if(fatigue>0){
					this.tvBloodFatigue.setText(R.string.blood_fatigue_light);
				}else{
					this.tvBloodFatigue.setText("--");
				}
			}else{
				// Leaving the blood panel while measuring turns the device mode off.
				if(this.bBlood){
					this.bBlood = false;
					DupMainActivity.mService.setBloodPressureMode(false);
				}
			}
			setBTest(this.bBlood);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds per-minute arrays of sport kind and calories for the browsed day, and a total for
	 * each of ten sports. Record timestamps must fall inside the day (minute 0..1439) and record
	 * types must map to index 0..9. The top three sports by calories get their own rows, and the
	 * fourth row shows the remainder.
	 */
	private void initSport(){
		if(this.indexCurrent != this.indexSport) return;
		long timeStart = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime()/1000;
		long timeEnd = DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime()/1000 - 1;
		final ArrayList<SportHistoryItem> alSport = this.iBraceletplusHelper.querySportHistory(this.macid, this.mid, CommonAttributes.mode_sport_id, timeStart, timeEnd); // 获取当天的运动数据
		final int size = 24*60;
		final int[] iaSport = new int[ size ];// 存储运动的类型
		final int[] iaSportCalor = new int[ size ];// 存储卡路里分时数据
		final int[] iaCalor = new int[10];// 存储卡路里总数 总10个运动项目
		int sumSport = 0;
		int calorAll = 0;
		for(int i = 0; i < alSport.size(); i++){
			int index = alSport.get(i).getType() - CommonAttributes.mode_sport_id - 1;
			int value = (int) ((alSport.get(i).getTimestamp()-timeStart)/60);
			int calor = alSport.get(i).getCalorie();
			// A later record in the same minute overwrites the earlier one's kind and calories in
			// the chart arrays, but both still add to the totals.
			iaSport[value] = index;
			iaSportCalor[value] = calor;
			iaCalor[index]+=calor;
			calorAll+=calor;
			sumSport++;
		}
		this.bTest.setVisibility(View.GONE);
		// The ring uses the current value of the sync `progress` field.
		this.vSport.setProgress(0, this.progress, 0);

		// One record per minute, so the record count is shown as active time.
		String runningCalor = DateUtil.getHM(sumSport);
		this.vSport.setBackground(ConvertUtil.formatCalor(calorAll), "", getString(R.string.unit_kcal), runningCalor);

		List<HashMap<String, Integer>> alHm = new ArrayList<HashMap<String, Integer>>();
		for(int i = 0; i < iaCalor.length; i++){
			HashMap<String, Integer> hmNew = new HashMap<String, Integer>();
			hmNew.put("mode", i);
			hmNew.put("calor", iaCalor[i]);
			hmNew.put("color", this.iaColorSport[i]);
			hmNew.put("name", this.iaNameSport[i]);
			alHm.add(hmNew);
		}
		// Sorts descending by calories; ties keep list order, since `Collections.sort` is stable.
		Collections.sort(alHm, new Comparator<HashMap<String, Integer>>(){
			@Override
			public int compare(HashMap<String, Integer> hm1, HashMap<String, Integer> hm2) {
				int calor1 = hm1.get("calor");
				int calor2 = hm2.get("calor");
				return calor2-calor1;
			}
		});
		// Row four is whatever is left after the top three. It is shown only if the fourth sport
		// has calories.
		tvCount4.setText(ConvertUtil.formatCalor(calorAll-alHm.get(2).get("calor")-alHm.get(1).get("calor")-alHm.get(0).get("calor")));
		llCalor4.setVisibility(alHm.get(3).get("calor")>0?View.VISIBLE:View.INVISIBLE);
		llCalor3.setVisibility(alHm.get(2).get("calor")>0?View.VISIBLE:View.INVISIBLE);
		llCalor2.setVisibility(alHm.get(1).get("calor")>0?View.VISIBLE:View.INVISIBLE);
		llCalor1.setVisibility(alHm.get(0).get("calor")>0?View.VISIBLE:View.INVISIBLE);
		ivColor3.setImageResource(alHm.get(2).get("color"));
		tvCount3.setText(ConvertUtil.formatCalor(alHm.get(2).get("calor")));
		tvName3.setText(alHm.get(2).get("name"));
		ivColor2.setImageResource(alHm.get(1).get("color"));
		tvCount2.setText(ConvertUtil.formatCalor(alHm.get(1).get("calor")));
		tvName2.setText(alHm.get(1).get("name"));
		ivColor1.setImageResource(alHm.get(0).get("color"));
		tvCount1.setText(ConvertUtil.formatCalor(alHm.get(0).get("calor")));
		tvName1.setText(alHm.get(0).get("name"));
		if(alSport.size() == 0){
			this.ccvSport.setVisibility(View.GONE);
			this.tvEmptySport.setVisibility(View.VISIBLE);
		}else{
			this.tvEmptySport.setVisibility(View.GONE);
			this.ccvSport.setVisibility(View.VISIBLE);
			// The chart is filled in a post to the view's queue, after this layout pass; it
			// captures the final local arrays and day start.
			this.ccvSport.post(new Runnable() {
				@Override
				public void run() {
					int startData = 0, endData = 1439;
					if(alSport.size() > 0){
						startData = (int)((alSport.get(0).getTimestamp()-timeStart)/60);
						endData = (int)((alSport.get(alSport.size()-1).getTimestamp()-timeStart)/60);
					}
					List<AxisValue> alAvSport = new ArrayList<AxisValue>();
					List<Column> columns = new ArrayList<Column>(); // 多项数据的集合
					// 运动时长分布
					for (int m = 0; m < iaSport.length; m++) {// 其中每一项里面存储着运动的种类
						// Axis labels at first, last and middle minute, where the middle is
						// computed from halves: 301 and 901 give 150+450 = 600.
						if(m == startData || m == endData || m == startData/2+endData/2){
							alAvSport.add(new AxisValue(m).setLabel(DateUtil.getHM(m)));
						}
						List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
						// Minutes with no record keep kind 0 and calories 0, so they get height 0.
						// A minute with calories is drawn at that sport's whole-day total.
						int index = iaSport[m];
						int color = getResources().getColor(iaColorSport[index]);
						int value = iaSportCalor[m]==0?0:iaCalor[index];
						values.add(new SubcolumnValue(value, color));
						columns.add(new Column(values));
					}
					ColumnChartData ccdSport = ccvSport.getColumnChartData();
					ccdSport.getAxisXBottom().setValues(alAvSport);
					ccdSport.setColumns(columns);
					ccvSport.setColumnChartData(ccdSport); // 赋值更新
					Viewport viewPort = ccvSport.getCurrentViewport();
					// The viewport is limited to the span from first to last record minute.
					viewPort.left = startData;
					viewPort.right = endData;
					ccvSport.setMaximumViewport(viewPort);
				}
			});
		}
	}

	/**
	 * Bar width in dp is a fifth of the percentage: 100% gives 20 dp, 45% gives 9 dp.
	 */
	private void setBattery(int battery) {
		ViewGroup.LayoutParams layoutParams = this.vBattery.getLayoutParams();
		layoutParams.width = ViewUtil.dp2px(getActivity(), battery * 20/100f);
		this.vBattery.setLayoutParams(layoutParams);
	}

	/**
	 * The sync icon shows only when connected; otherwise it hides, and the date label is replaced
	 * by a `DateUtil.getDateString` form of the browsed day.
	 */
	private void setBle(int state){
		if(state==CommonAttributes.BLE_CONNECTED){
			this.ivState.setVisibility(View.VISIBLE);
		}else{
			this.ivState.setVisibility(View.INVISIBLE);
			this.tvToday.setText(DateUtil.getDateString(this.calenderToday.getTime(), 0, 2));
		}
	}

	/**
	 * Pushes the buffered sync records to Google Fit when the shared client is connected and the
	 * user enabled it. Type 3 records become heart-rate points. Type 1 records become step,
	 * distance and calorie points, each covering one minute from its timestamp to 59 s later. The
	 * data sets are filled here, before the buffer is cleared.
	 */
	private void insertGoogleFit(){
		final GoogleApiClient googleApiClient = DupMainActivity.gac;
		boolean bGoogleApi = Boolean.parseBoolean(this.iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));
		Log.i(TAG, "googleApiClient "+googleApiClient.isConnected()+" bGoogleApi "+bGoogleApi);
		if(googleApiClient.isConnected() && bGoogleApi){
			final DataSet dataSetStep = DataSet.create(new DataSource.Builder()
					.setAppPackageName(getActivity())
					.setDataType(DataType.TYPE_STEP_COUNT_DELTA)
					.setStreamName("P_TEMP_STEP")
					.setType(DataSource.TYPE_RAW)
					.build());
			final DataSet dataSetHeart = DataSet.create(new DataSource.Builder()
					.setAppPackageName(getActivity())
					.setDataType(DataType.TYPE_HEART_RATE_BPM)
					.setStreamName("P_TEMP_HEARTRATE")
					.setType(DataSource.TYPE_RAW)
					.build());
			final DataSet dataSetDistance = DataSet.create(new DataSource.Builder()
					.setAppPackageName(getActivity())
					.setDataType(DataType.TYPE_DISTANCE_DELTA)
					.setStreamName("P_TEMP_DISTANCE")
					.setType(DataSource.TYPE_RAW)
					.build());
			final DataSet dataSetCalorie = DataSet.create(new DataSource.Builder()
					.setAppPackageName(getActivity())
					.setDataType(DataType.TYPE_CALORIES_EXPENDED)
					.setStreamName("P_TEMP_CALORIE")
					.setType(DataSource.TYPE_RAW)
					.build());
			for(int i = 0; i < alSport.size(); i++){
				int type = alSport.get(i).getType();
				long timestamp = alSport.get(i).getTimestamp();
				if(type == 3){
					DataPoint dataPoint = dataSetHeart.createDataPoint().setTimeInterval(timestamp, timestamp + 59, TimeUnit.SECONDS);
					dataPoint.getValue(Field.FIELD_BPM).setFloat(alSport.get(i).getHeartrate());
					dataSetHeart.add(dataPoint);
				} else if(type == 1){
					DataPoint dataPointStep = dataSetStep.createDataPoint().setTimeInterval(timestamp, timestamp + 59, TimeUnit.SECONDS);
					dataPointStep.getValue(Field.FIELD_STEPS).setInt(alSport.get(i).getStep());
					dataSetStep.add(dataPointStep);
					DataPoint dataPointDistance = dataSetDistance.createDataPoint().setTimeInterval(timestamp, timestamp + 59, TimeUnit.SECONDS);
					dataPointDistance.getValue(Field.FIELD_DISTANCE).setFloat(alSport.get(i).getDistance());
					dataSetDistance.add(dataPointDistance);
					DataPoint dataPointCalorie = dataSetCalorie.createDataPoint().setTimeInterval(timestamp, timestamp + 59, TimeUnit.SECONDS);
					dataPointCalorie.getValue(Field.FIELD_CALORIES).setFloat(alSport.get(i).getCalorie());
					dataSetCalorie.add(dataPointCalorie);
				}
			}
			// Inserts run on a new thread because `await` blocks; each set waits up to one minute
			// and empty sets are skipped. Results are only logged.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Status status;
					if(!dataSetStep.isEmpty()){
						status = Fitness.HistoryApi.insertData(googleApiClient, dataSetStep).await(1, TimeUnit.MINUTES);
						Log.i(TAG, "P_TEMP_STEP: "+dataSetStep.getDataPoints().size()+" "+status.isSuccess());
					}
					if(!dataSetHeart.isEmpty()) {
						status = Fitness.HistoryApi.insertData(googleApiClient, dataSetHeart).await(1, TimeUnit.MINUTES);
						Log.i(TAG, "P_TEMP_HEARTRATE: "+dataSetHeart.getDataPoints().size()+" "+status.isSuccess());
					}
					if(!dataSetDistance.isEmpty()) {
						status = Fitness.HistoryApi.insertData(googleApiClient, dataSetDistance).await(1, TimeUnit.MINUTES);
						Log.i(TAG, "P_TEMP_DISTANCE: "+dataSetDistance.getDataPoints().size()+" "+status.isSuccess());
					}
					if(!dataSetCalorie.isEmpty()) {
						status = Fitness.HistoryApi.insertData(googleApiClient, dataSetCalorie).await(1, TimeUnit.MINUTES);
						Log.i(TAG, "P_TEMP_CALORIE: "+dataSetCalorie.getDataPoints().size()+" "+status.isSuccess());
					}
				}
			}).start();
		}
	}

	/**
	 * Opens the step detail screen; `onViewClick` reuses this and the other open-detail handlers
	 * below.
	 */
	@OnClick(R.id.llWalk)
	public void onLlWalkClicked() {
		startActivity(new Intent(getActivity(), DetailWalkActivity.class));
	}

	@OnClick(R.id.llSleep)
	public void onLlSleepClicked() {
		startActivity(new Intent(getActivity(), DetailSleepActivity.class));
	}

	@OnClick(R.id.llHeart)
	public void onLlHeartClicked() {
		startActivity(new Intent(getActivity(), DetailHeartActivity.class));
	}

	@OnClick(R.id.llBlood)
	public void onLlBloodClicked() {
		startActivity(new Intent(getActivity(), DetailBloodActivity.class));
	}

	@OnClick(R.id.llSport)
	public void onLlSportClicked() {
		startActivity(new Intent(getActivity(), DetailSportActivity.class));
	}

	@OnClick(R.id.llEcg)
	public void onLlEcgClicked() {
		startActivity(new Intent(getActivity(), EcgSessionHistoryActivity.class));
	}

	@OnClick(R.id.llTemperature)
	public void onLlTemperatureClicked() {
		startActivity(new Intent(getActivity(), DetailBodyTemperatureActivity.class));
	}

	@OnClick(R.id.tvBPAdjust)
	public void onBPAdjustClicked() {
		startActivity(new Intent(getActivity(), BpAdjustActivity.class));
	}

	@OnClick(R.id.llEcgXt)
	public void onLlEcgXtClicked() {
		startActivity(new Intent(getActivity(), EcgXtTestActivity.class));
	}

	/**
	 * Starts the four-minute timer that broadcasts random temperature readings; `isTest` stays
	 * true until `onFinish`.
	 */
	private void startTest(){
		this.isTest = true;
		this.countDownTimer.start();
	}

	@OnClick(R.id.tvToday)
	void OnClicktvToday(){
	}
}
