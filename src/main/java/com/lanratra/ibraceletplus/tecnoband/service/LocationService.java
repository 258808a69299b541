/*
 * Tracks a workout from location fixes and keeps its totals in the database. Clients bind through
 * LocationBinder, call runStart to create a run record and start a one-second timer, and call
 * runStop to close the record. Each accepted fix from the location client set up in onCreate
 * updates the current position. While a run is active, each fix also adds distance, pace, calories
 * and a history point. The timer counts running seconds and broadcasts the latest position and
 * totals to the app's own package.
 */
package com.lanratra.ibraceletplus.tecnoband.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.bean.RunHistoryItem;
import com.lanratra.ibraceletplus.tecnoband.bean.RunRecordItem;
import com.lanratra.ibraceletplus.tecnoband.util.CheckUtil;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocationService extends Service{
	private AMapLocationClient amlc = null;

	private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
	private String TAG = this.getClass().getSimpleName();				
	private float weight = 0;
	private String start = "";

	private float totalDistance = 0;
	private int totalTime = 0;
	private int totalPace = 0;
	private float totalCalor = 0;
	private LatLng llCurrent = new LatLng(0,0);
	/**
	 * Accuracy of the latest fix, -1 until one arrives. It and error are updated even for fixes
	 * that setLocation then rejects, so broadcasts still show them.
	 */
	private float gps = -1;
	/**
	 * True until the first fix passes the filter. That first fix must meet the stricter GPS_STRONG
	 * limit.
	 */
	private boolean bFirst = true;
	private int error = 0;
	
	/**
	 * Start time in seconds as a string. It links the run record to each history point.
	 */
	private String runid = "";
	private boolean bRun = false;		
	private Handler handler = new Handler();	
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			sendLocation();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		//init the gps.
		amlc = new AMapLocationClient(getApplicationContext());	
		AMapLocationClientOption aopt = new AMapLocationClientOption();
		aopt.setGpsFirst(true);
		aopt.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
		amlc.setLocationOption(aopt);
		amlc.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				setLocation(location);
			}
		});
		amlc.startLocation();	
		
		// Body weight for the calorie estimate, 60 when no value is stored.
		weight = Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		Date d = new Date(); 		
		// Names the per-day log file that setLocation writes to.
		start = "location_" + DateUtil.getDateString(d, 0, 5).replace(" ", "_");        
    		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocationBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(runnable);	
		amlc.onDestroy();
		super.onDestroy();
	}

	public class LocationBinder extends Binder
	{
		public LocationService getService() {
			return LocationService.this;
		}
	}

	public boolean getRun()
	{
		return bRun;
	}

	public void setRun(boolean run)
	{
		bRun = run;
	}

	private void setLocation(AMapLocation location) 
	{
		double lat = location.getLatitude();
		double lon = location.getLongitude();
		gps = location.getAccuracy();
		int status = location.getGpsAccuracyStatus();
		error = location.getErrorCode();

		String msg = String.format("setLocation %s %s %s %s %s", lat, lon,
				gps, status, error);
		Log.i(TAG, msg);
		
		if (CheckUtil.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE"))
			SysUtil.writeTxtToFile(msg, "/TECNOBand/log/", 
					DateUtil.getDateString(new Date(), 0, 2) + "-" + start + ".log");
		
		// Rejects a fix whose accuracy value is above the limit (GPS_STRONG before the first
		// accepted fix, GPS_MIDDLE after it), that has a negative speed or bearing, or that lies
		// at 0,0.
		if((bFirst&&gps>CommonAttributes.GPS_STRONG) || (!bFirst&&gps>CommonAttributes.GPS_MIDDLE) || location.getSpeed()<0 || location.getBearing()<0 
				|| (lat==0 && lon==0))
			return;

		bFirst = false;
		// ll keeps the previous position. While it is still the 0,0 start value, no distance is
		// added, so the first point adds no line from 0,0.
		LatLng	ll = llCurrent;
		llCurrent = new LatLng(lat,lon);

		if (bRun) {//running.
			//the first point.
			if (ll!=null&&ll.latitude!=0&&ll.longitude!=0) {
				totalDistance += AMapUtils.calculateLineDistance(ll, llCurrent);
			}

			// Pace is seconds per 1000 distance units. Calories scale distance by weight and a
			// mode factor (10 for modes 0 and 2, 9 for mode 8, else 6). For example, 600 s over
			// 2000 with weight 60 in mode 0 gives pace 600*1000/2000 = 300 and calories
			// 2000*60*10/10/1000 = 120.
			if (totalDistance>10) {
				totalPace = totalTime<=0?0:(int)(totalTime*1000.0f/totalDistance);
				
				int runtype = 6;
				switch (mode) {
				case 0:
				case 2:
					runtype = 10;
					break;
				case 8:
					runtype = 9;
					break;
				}
	            totalCalor = totalDistance*weight*runtype/10/1000;	            
			}
			
			RunHistoryItem rout = new RunHistoryItem();			 
			rout.setLatitude(llCurrent.latitude);
			rout.setLongitude(llCurrent.longitude);
			rout.setRunid(runid);
			rout.setAddtimestamp(System.currentTimeMillis() / 1000);
			rout.setAltitude(location.getAltitude());
			rout.setDirection(location.getBearing());
			rout.setRadius(location.getAccuracy());
			rout.setSpeed(location.getSpeed());
			rout.setSatellite(location.getSatellites());
			rout.setLocType(location.getLocationType());
			iBraceletplusHelper.insertRunHistory(rout);
			
			// Saves the running totals to the run record while keeping it marked as started.
			runUpdate(CommonAttributes.RUN_START);			
		}		
	}
	
	private void sendLocation()
	{
		if (bRun) {
			// Called once a second by runnable, so totalTime counts running seconds.
			totalTime++;
		}

		Intent intent = new Intent("tecnobandLOACTION_CHANGED");
		// Limits the broadcast to receivers in this app.
		intent.setPackage(getPackageName());
		intent.putExtra("lat", llCurrent.latitude);
		intent.putExtra("lon", llCurrent.longitude);
		intent.putExtra("gps", gps);
		intent.putExtra("totalDistance", totalDistance);
		intent.putExtra("totalTime", totalTime);
		intent.putExtra("totalPace", totalPace);
		intent.putExtra("totalCalor", totalCalor);
		intent.putExtra("error", error);

		sendBroadcast(intent);		
	}

	/**
	 * Run type set by runStart. setLocation picks the calorie factor from it.
	 */
	private int mode = 1;
	
	public void runStart(int type)
	{
		mode = type;
		bRun = true;

		long now = System.currentTimeMillis() / 1000;
		runid =  String.valueOf(now);

		RunRecordItem run = new RunRecordItem();
		run.setRunid(runid);
		run.setAddtimestamp(now);
		run.setTimezone(new SimpleDateFormat("Z", Locale.getDefault()).format(new Date()));
		run.setMacid(iBraceletplusHelper.getBleDeviceInfo()==null?"":iBraceletplusHelper.getBleDeviceInfo().getBleDeviceAddress());
		run.setUid(iBraceletplusHelper.getRunningData("userid", ""));
		run.setMid(iBraceletplusHelper.getRunningData("memberid", ""));
		run.setType(type);
		run.setFinish(CommonAttributes.RUN_START);
		iBraceletplusHelper.insertRunRecord(run);
		
		Log.i(TAG, "runStart: " + runid);	
		
		// The timer reposts itself every second until onDestroy removes it.
		handler.postDelayed(runnable, 1000);
	}
	
	public void runStop(boolean save)
	{
		// Records the final totals with RUN_END when saved or RUN_CANCEL otherwise, then stops
		// location updates.
		bRun = false;		
		runUpdate(save?CommonAttributes.RUN_END:CommonAttributes.RUN_CANCEL);
		amlc.stopLocation();
	}

	public void runUpdate(int finish)
	{
		// Builds a partial record keyed by runid, setting only the finish state, timestamp and
		// totals for the update.
		RunRecordItem run = new RunRecordItem();
		run.setRunid(runid);
		run.setAddtimestamp(System.currentTimeMillis() / 1000);
		run.setFinish(finish);
		run.setTotaldistance(totalDistance);
		run.setTotaltime(totalTime);
		run.setTotalcalories(totalCalor);
		run.setPace(totalPace);
		iBraceletplusHelper.updateRunRecord(run);
	}
}
