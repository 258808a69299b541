/*
 * Main tabbed screen that owns the link to the band. It starts and binds the BLE service and
 * receives every service callback, turning each one into stored running data, database rows or
 * app-wide broadcasts that the tab fragments and settings screens listen for. On creation it loads
 * the saved device, starts a one-shot location fix whose coordinates are uploaded to fetch a
 * weather key, builds the fitness API client, and downloads member and fitness records from the
 * server. Once the band authenticates, initParam pushes the stored settings and asks for features
 * and battery, and the battery reply then starts the firmware update check. History sync is a
 * callback chain that counts a stored day number down below zero and then uploads unsynced sport
 * records, while ECG history arrives as start, data and end callbacks per record and is run
 * through the shared DSP before saving.
 */
package com.lanratra.ibraceletplus.tecnoband.main;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.gaoxin.ndk.EcgInfo;
import com.gaoxin.ndk.ReportData;
import com.gaoxin.proxy.cb.EcgCallBackInterface;
import com.gaoxin.proxy.controller.EcgDspProxy;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.lanratra.ibraceletplus.tecnoband.AppMng;
import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.tecnoband.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgHistory2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgRecord2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgSession2;
import com.lanratra.ibraceletplus.tecnoband.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.tecnoband.guide.GuideActivity;
import com.lanratra.ibraceletplus.tecnoband.ota.OtaActivity;
import com.lanratra.ibraceletplus.tecnoband.service.NLService;
import com.lanratra.ibraceletplus.tecnoband.service.SampleBleService;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.AlarmClockActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.AlarmClockInfoActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.AlarmSedentaryInfoActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.HeartrateTestActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.QuiteModeActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.SettingMoreActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.UserInfoActivity;
import com.lanratra.ibraceletplus.tecnoband.util.CheckUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ConvertUtil;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;
import com.lanratra.ibraceletplus.tecnoband.util.DownloadFile;
import com.lanratra.ibraceletplus.tecnoband.util.EcgUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SoundPlayUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.lanratra.ibraceletplus.tecnoband.util.WeatherUtil;
import com.cyrovan.serverdataload.model.Key;
import com.cyrovan.serverdataload.server.ServerDataDownload;
import com.cyrovan.serverdataload.server.ServerDataUpload;
import com.cyrovan.serverdataload.util.OrmUtil;
import com.meltelio.sdk.ble.keepfit.aidl.BleClientOption;
import com.meltelio.sdk.ble.keepfit.aidl.DeviceProfile;
import com.meltelio.sdk.ble.keepfit.aidl.IRemoteService;
import com.meltelio.sdk.ble.keepfit.aidl.IServiceCallback;
import com.meltelio.sdk.ble.keepfit.aidl.UserProfile;
import com.meltelio.sdk.ble.keepfit.aidl.Weather;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * The service proxy and the fitness client live in static fields so that other screens can reach
 * the band through the static helpers here. Both stay null until the service binds or setGac runs.
 */
public class DupMainActivity extends BaseActivity {
	private final static String TAG = "DupMainActivity";

	/**
	 * One shared helper is used as a key-value store through getRunningData/addRunningData and for
	 * table queries. Every read here passes a fallback string, which the code then parses, such as
	 * "0.0" for coordinates or "-1" for the sync day.
	 */
	private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
	
	private static boolean isExit = false;
	
	private Intent intentService;


	/**
	 * Nine labels filled in initData: indices 0 to 6 are the weekdays from Monday, 7 is workdays
	 * and 8 is every day. The array is static so other screens can read it, and it holds nulls
	 * until onCreate has run.
	 */
	public static String[] week = new String[9];
	
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected. Callers in this class mostly
	 * check it for null before calling the band.
	 */
	public static IRemoteService mService;
	private WeatherUtil weatherUtil;

	@BindView(R.id.flMain) FrameLayout flMain;
	@BindView(R.id.llMain) LinearLayout llMain;


	/**
	 * Request code passed to startResolutionForResult and matched again in onActivityResult.
	 */
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	/**
	 * Becomes true once a resolution has been tried for a connection failure. Later failures are
	 * ignored until a RESULT_OK for REQUEST_RESOLVE_ERROR clears it.
	 */
	public static boolean mResolvingError = false;
	public static GoogleApiClient gac = null;
	private BleDeviceItem bleDeviceItem;

	/**
	 * This handler is created during field initialisation on the main thread, so handleMessage
	 * runs there even though the upload thread sends the message. It parses the server reply, and
	 * only error_code 200 stores the weather key from body and pushes weather. A failed upload
	 * returns "", which throws a JSONException that is caught, so no weather is sent.
	 */
	Handler gpsUploadHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			saveLog("gpsUpload result " + result);
			try {
				JSONObject jo = new JSONObject(result);
				int error_code = jo.getInt("error_code");
				if (error_code == 200) {
					JSONObject body = jo.getJSONObject("body");
					weatherUtil.setAPI_KEY(body.getString("weather_key"));
					sendWeather();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	});

	/**
	 * Runs on its own thread, started from the location listener, because gpsUpload does blocking
	 * HTTP. If either stored coordinate is missing, it returns before posting, so the handler is
	 * never called.
	 */
	Runnable gpsUploadRunnable = new Runnable() {

		@Override
		public void run() {
			Double latitude = Double.valueOf(iBraceletplusHelper.getRunningData("Latitude", "0.0"));
			Double longitude = Double.valueOf(iBraceletplusHelper.getRunningData("Longitude", "0.0"));
			// Coordinates are stored as strings with "0.0" as the fallback, so a zero in either
			// axis is treated as "no fix yet".
			if (latitude == 0.0 || longitude == 0.0) return;
			String lat = String.valueOf(latitude);
			String lon = String.valueOf(longitude);
			String result = gpsUpload(lon, lat);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			msg.setData(bundle);
			gpsUploadHandler.sendMessage(msg);
		}
		
	};

	/**
	 * Index i here must match index i of the icon and label arrays in initView, because the tab
	 * loop reads all three arrays by the same index.
	 */
	private Class [] fragmentArray = new Class [] { FragmentMain.class, FragmentSport.class, FragmentSetting.class, FragmentPerson.class };
	
	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		super.onResume();
		mid = iBraceletplusHelper.getRunningData("memberid", "");
		getMacid();
		bindService(intentService, mServiceConnection, Context.BIND_AUTO_CREATE);
		
	}

	
	/**
	 * Copies a member record from the server into running data. When userinfo is an empty array,
	 * the profile is read from the top-level object and stored as raw strings. When it is
	 * non-empty, the first element is read and numbers are parsed with fallbacks. The uid is
	 * always taken from the top level. A null or absent userinfo stores only memberid and source.
	 */
	private void saveMember(JSONObject jo) {
    	try {
    		if (!jo.isNull("memberid")) iBraceletplusHelper.addRunningData("memberid", jo.getString("memberid"));
    		if (jo.has("source")) {
    			JSONArray sourceArray = jo.getJSONArray("source");
    			// Only the first entry of the source array is kept.
    			if (sourceArray.length() > 0) iBraceletplusHelper.addRunningData("source", sourceArray.get(0).toString());
    		}
    		

    		if (jo.isNull("userinfo")) return;
    		JSONArray ja = jo.getJSONArray("userinfo");
    		if (ja.length() == 0) {
    			if (!jo.isNull("uid")) iBraceletplusHelper.addRunningData("userid", jo.getString("uid"));
        		if (!jo.isNull("name")) {
        			// The name arrives URL-encoded in UTF-8, so for example "A%20B" is stored as
        			// "A B".
        			String strName = URLDecoder.decode(jo.getString("name"), "utf-8");
        			iBraceletplusHelper.addRunningData("nickname", strName);
        		}
        		if (!jo.isNull("gender")) iBraceletplusHelper.addRunningData("Gender", jo.getString("gender"));
        		if (!jo.isNull("height")) iBraceletplusHelper.addRunningData("Height", jo.getString("height"));
        		if (!jo.isNull("weight")) iBraceletplusHelper.addRunningData("Weight", jo.getString("weight"));
        		if (!jo.isNull("stride")) iBraceletplusHelper.addRunningData("StepStride", jo.getString("stride"));
        		if (!jo.isNull("birth")) iBraceletplusHelper.addRunningData("Birthday", jo.getString("birth"));
        		if (!jo.isNull("headimg")) {
        			String headimg = jo.getString("headimg");
        			String path = SysUtil.createSDCardDir("/TECNOBand/imgs");
        			// An empty path means the image folder could not be made. The return only
        			// skips the image download, because every other field has already been stored.
        			if (path.length() == 0) return;
    				String name = path + "/" + "headimg.jpg";
    				// The download always targets the same file name, headimg.jpg, in the image
    				// folder.
    				new DownloadFile(this, headimg, name, "").execute();
        		}
    			return;
    		}
    		JSONObject jo_userinfo = (JSONObject) ja.get(0);
	    	if (!jo.isNull("uid")) iBraceletplusHelper.addRunningData("userid", jo.getString("uid"));
    		if (!jo_userinfo.isNull("name")) {
    			String strName = URLDecoder.decode(jo_userinfo.getString("name"), "utf-8");
    			iBraceletplusHelper.addRunningData("nickname", strName);
    		}
    		if (!jo_userinfo.isNull("gender")) {
    			try {
        			// getInt accepts a number or a numeric string such as "2". Anything else
        			// throws, and "1" is stored instead.
        			iBraceletplusHelper.addRunningData("Gender", String.valueOf(jo_userinfo.getInt("gender")));
				} catch (Exception e) {
					iBraceletplusHelper.addRunningData("Gender", "1");
				}
    		}
    		if (!jo_userinfo.isNull("height")) {
    			try {
    				// Height is stored from getDouble, so 170 becomes "170.0". setUserProfile
    				// later parses it as a float and truncates it back to 170.
    				iBraceletplusHelper.addRunningData("Height", String.valueOf(jo_userinfo.getDouble("height")));
				} catch (Exception e) {
					iBraceletplusHelper.addRunningData("Height", "170");
				}
    		}
    		if (!jo_userinfo.isNull("weight")) {
    			try {
    				iBraceletplusHelper.addRunningData("Weight", String.valueOf(jo_userinfo.getDouble("weight")));
				} catch (Exception e) {
					iBraceletplusHelper.addRunningData("Weight", "60");
				}
    		}
    		if (!jo_userinfo.isNull("stride")) {
    			try {
        			// A stride that cannot be read as an int falls back to "60", the same fallback
        			// used for weight.
        			iBraceletplusHelper.addRunningData("StepStride", String.valueOf(jo_userinfo.getInt("stride")));
				} catch (Exception e) {
					iBraceletplusHelper.addRunningData("StepStride", "60");
				}
    		}
    		if (!jo_userinfo.isNull("birth")) {
    			String birthday = jo_userinfo.getString("birth");
    			iBraceletplusHelper.addRunningData("Birthday", birthday);
    		}
    		if (!jo_userinfo.isNull("headimg")) {
    			String headimg = jo_userinfo.getString("headimg");
    			String path = SysUtil.createSDCardDir("/TECNOBand/imgs");
    			if (path.length() == 0) return;
				String name = path + "/" + "headimg.jpg";
				new DownloadFile(this, headimg, name, "").execute();
    			
    		}
    		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Blocking HTTP POST of the current coordinates, so it must not run on the main thread. The
	 * request carries action_cmd gps_upload, a seq_id taken from the current milliseconds, the
	 * token and the phone and app identity in body. It returns the raw response text, or "" on any
	 * exception.
	 */
	private String gpsUpload(String long_value, String lat_value) {
		String url = "http://api.vendor.example:8081/ronaldo-dc";
		@SuppressWarnings("deprecation")
		HttpPost httppost = new HttpPost(url);
		JSONObject jo = new JSONObject();
		try {
			jo.put("action_cmd", "gps_upload");
			jo.put("seq_id", String.valueOf(System.currentTimeMillis()));
			jo.put("version", SysUtil.getApiVersion());
			String tid = iBraceletplusHelper.getRunningData("Token", "");
			JSONObject jo_body = new JSONObject();
			jo_body.put("tid", tid);
			jo_body.put("vid", SysUtil.getVID());
			jo_body.put("long", long_value);
			jo_body.put("lat", lat_value);
			jo_body.put("phone_id", SysUtil.getPhoneId(this));
			jo_body.put("phone_name", SysUtil.getPhoneName());
			jo_body.put("phone_os", SysUtil.getPhoneOS(this));
			jo_body.put("app_version", SysUtil.getAppVersion(this));
			jo_body.put("nation", SysUtil.getNationName(this));
			jo.put("body", jo_body);
			saveLog("gpsUpload url " + url);
			saveLog("gpsUpload request seq_id " + jo.optString("seq_id"));
			// The whole request is sent as JSON text in the POST entity.
			httppost.setEntity(new StringEntity(jo.toString()));
		    // A new client is built for each call, and the response entity is read fully into a
		    // string.
		    HttpResponse httpresponse = new DefaultHttpClient().execute(httppost);
		    String result = EntityUtils.toString(httpresponse.getEntity());
		    return result;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops the service from calling back into this destroyed activity.
		// The finally block makes sure unbind still runs when unregister throws.
		try {
			if (mService != null) mService.unregisterCallback(mServiceCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		} finally {
			unbindService(mServiceConnection);
		}
		super.onDestroy();
		AppMng.getInstance().removeActivity(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		// initData must run before initView, because initView reads bleDeviceItem, which initData
		// loads.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_dup);
		ButterKnife.bind(this);
		AppMng.getInstance().addActivity(this);
		initData();
		initView();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		tid = iBraceletplusHelper.getRunningData("Token", "");
		downloadData();
	}

	/**
	 * Only builds the client, for the fitness History API with write scopes for activity, location
	 * and body data. connectGoogleApi or onActivityResult does the actual connect.
	 */
	public void setGac() {
		gac = new GoogleApiClient.Builder(this)
				.addApi(Fitness.HISTORY_API)
				.addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
				.addScope(new Scope("https://www.googleapis.com/auth/fitness.location.write"))
				.addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					@Override
					public void onConnected(@Nullable Bundle bundle) {
						Log.i(TAG, "onConnected");

					}

					@Override
					public void onConnectionSuspended(int i) {
						Log.i(TAG, "onConnectionSuspended: " + i);
					}
				})
				.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
					@Override
					public void onConnectionFailed(@NonNull ConnectionResult result) {
						Log.i(TAG, "onConnectionFailed: " + result.getErrorCode());

						// Only the first failure starts a resolution. The flag is set in both
						// branches, so with no resolution available it also stays set and stops
						// any further handling.
						if (!mResolvingError) {
							if (result.hasResolution()) {
								try {
									result.startResolutionForResult(DupMainActivity.this, REQUEST_RESOLVE_ERROR);
								} catch (IntentSender.SendIntentException e) {
									// If the resolution intent cannot be sent, the code simply
									// tries to connect again.
									gac.connect();
								}
								mResolvingError = true;
							} else {
								mResolvingError = true;
							}

						}

					}
				})
				.build();
	}

	public static GoogleApiClient getGac() {
		return gac;
	}

	/**
	 * Builds the client lazily on first use. true connects unless already connected, and false
	 * disconnects only when connected, so a call that matches the current state does nothing.
	 */
	public void connectGoogleApi(boolean isConnect) {
		if(null==gac){
			setGac();
		}
		if(isConnect){
			if(!gac.isConnected()){
				gac.connect();
			}

		}

		if(!isConnect&&gac.isConnected()){
			gac.disconnect();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "requestCode: " + requestCode + ", resultCode: " + resultCode);
		// Only RESULT_OK is handled. A cancelled resolution leaves mResolvingError set, so no new
		// resolution is attempted.
		if (resultCode == RESULT_OK) {
			switch(requestCode){
				case REQUEST_RESOLVE_ERROR:
					mResolvingError = false;
					// Skips connect while a connection is already in progress or up.
					if (!gac.isConnecting() && !gac.isConnected()) {
						gac.connect();
					}
					break;
				// Request 2 refreshes the sport tab, but only when FragmentSport is the fragment
				// currently shown in flMain.
				case 2:
					Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flMain);
					if (fragment != null && fragment instanceof FragmentSport) {
						((FragmentSport) fragment).initSport();
					}
					break;
			}
		}
	}
	
	/**
	 * Debug logging only. It is static so that static helpers and anonymous classes can call it.
	 */
	public static void saveLog(String msg)
	{
		Log.d(TAG, msg);
	}
	
	/**
	 * One-shot high-accuracy fix: a new client is created per call, so action 5 from the band
	 * starts another one. After the first non-zero fix it saves the coordinates, starts the upload
	 * thread and destroys the client.
	 */
	private void startLocation() {
		
		final AMapLocationClient mLocationClient = new AMapLocationClient(getApplicationContext());
		AMapLocationClientOption mapLocationClientOption = new AMapLocationClientOption();
		mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationClient.setLocationOption(mapLocationClientOption);
		AMapLocationListener mapLocationListener = new AMapLocationListener() {
			
			@Override
			public void onLocationChanged(AMapLocation location) {
				double Latitude;
		    	double Longitude;

		        Latitude = location.getLatitude();
		        Longitude = location.getLongitude();

				// The isToast argument is false, so this only logs (see showToast).
				showToast("lat " + Latitude + " lon " + Longitude, false);
				saveLog("onLocationChanged " + Latitude + " " + Longitude);
				// A zero coordinate is treated as a failed fix. The error is logged and the client
				// is left running, so a later update can still succeed.
				if (Latitude != 0.0 && Longitude != 0.0) {
					iBraceletplusHelper.addRunningData("Latitude", String.valueOf(Latitude));
					iBraceletplusHelper.addRunningData("Longitude", String.valueOf(Longitude));
				} else {
					saveLog(location.getErrorCode() + " " + location.getErrorInfo());
					return;
				}

				// The upload runs on a new thread, and the client is stopped and destroyed so that
				// only one fix is handled per call.
				new Thread(gpsUploadRunnable).start();
				mLocationClient.stopLocation();
				mLocationClient.onDestroy();
			}
		};
		mLocationClient.setLocationListener(mapLocationListener);
        mLocationClient.startLocation();
        
        // gpsUploadHandler and sendWeather both use weatherUtil, so startLocation must have run
        // before they do; initData calls it during onCreate.
        weatherUtil = new WeatherUtil(this);
        saveLog("startLocation");
    }
	
	/**
	 * Fetches weather only when coordinates are stored, the service is bound and the band reports
	 * a connection. The listener then sends the resulting list to the band as a weather-only
	 * option.
	 */
	private void sendWeather() {
		weatherUtil.setOnWeatherListener(new WeatherUtil.OnWeatherListener() {
			@Override
			public void getCurrentWeather(ArrayList<Weather> weather) {
				// Only the weather list is set; the user, device profile and alarm parts are left
				// null.
				BleClientOption option = new BleClientOption(null,
						null, null, weather);
				saveLog(mService.toString());
		        try {
					mService.setOption(option);
					mService.sendWeather();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void getWeatherError(VolleyError error) {
				
			}
		});
    	Double Latitude;
    	Double Longitude;
    	Latitude = Double.valueOf(iBraceletplusHelper.getRunningData("Latitude", "0.0"));
    	Longitude = Double.valueOf(iBraceletplusHelper.getRunningData("Longitude", "0.0"));
    	try {
			if(Latitude == 0.0 || Longitude == 0.0) return;
			
			if(null==mService) return;
			if(mService.isConnectBt()){
				weatherUtil.getWeather(Latitude, Longitude);
    		}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	
    }
	
	/**
	 * Builds four tabs, each from icon, label and fragment arrays sharing one index, and keeps the
	 * current tab's label blue. On a fresh install, with no paired device and no token, it opens
	 * the guide screen.
	 */
	public void initView()
	{
		int mImageViewArray[] =
		{
			R.drawable.selector_tabhost_main,
			R.drawable.selector_tabhost_sport,
			R.drawable.selector_tabhost_setting,
			R.drawable.selector_tabhost_person
		};
		String textviewArray[] =
		{
			getString(R.string.dup_main_home), 
			getString(R.string.dup_main_sport),
			getString(R.string.action_ble_devices),
			getString(R.string.dup_main_person)
		};
	
		LayoutInflater flater = LayoutInflater.from(this);
		final FragmentTabHost mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.flMain);
		// Removes the divider drawable between the tab indicators.
		mTabHost.getTabWidget().setDividerDrawable(null);
	
		for (int i = 0; i < fragmentArray.length; i++) {
			View view = flater.inflate(R.layout.item_tabhost, null);
	        ImageView imageView = (ImageView) view.findViewById(R.id.ivIcon);
	        imageView.setImageResource(mImageViewArray[i]);
	        TextView textView = (TextView) view.findViewById(R.id.tvTitle);
	        textView.setText(textviewArray[i]);
			// The label text doubles as the tab tag, so two tabs with the same label would share a
			// tag.
			mTabHost.addTab(mTabHost.newTabSpec(textviewArray[i]).setIndicator(view), fragmentArray[i], null);
		}
		// On each change, every label is reset to grey before the current one is set to blue, so
		// only one tab is highlighted at a time.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				TabWidget tabWidget = mTabHost.getTabWidget();
				for(int i = 0; i < tabWidget.getChildCount(); i ++) {
					 TextView textView = (TextView) tabWidget.getChildAt(i).findViewById(R.id.tvTitle);
					 textView.setTextColor(getResources().getColor(R.color.grey_dark));
				}
				 TextView textView = (TextView) mTabHost.getCurrentTabView().findViewById(R.id.tvTitle);
				 textView.setTextColor(getResources().getColor(R.color.blue));
			}
		});
		// Colours the starting tab directly after setup.
		TextView textView = (TextView) mTabHost.getCurrentTabView().findViewById(R.id.tvTitle);
		textView.setTextColor(getResources().getColor(R.color.blue));

		String tid = iBraceletplusHelper.getRunningData("Token", "");
		// bleDeviceItem must already be loaded by initData. The guide opens only when both the
		// device address and the token are empty.
		if (bleDeviceItem.getBleDeviceAddress().isEmpty()) {
			if (tid.isEmpty()) {
				// Posting with a 1 ms delay starts the guide after onCreate has returned.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						startActivity(new Intent(DupMainActivity.this, GuideActivity.class));
					}
				}, 1);
			}
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// With no fragment back stack, Back moves the task to the background instead of
			// finishing the activity. The activity and its service binding therefore stay alive,
			// and false is returned.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0)
			{
				moveTaskToBack(false);
				return false;
			}
			else
				return super.onKeyDown(keyCode, event);
		}
		else
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Non-null only while the 10-second click timeout is pending. postClick and removeClick use
	 * null as the "not armed" test.
	 */
	private Handler handlerSync = null;
	
	/**
	 * Non-null only while the 5-minute whole-sync timeout is pending.
	 */
	private Handler handlerTimeout = null;

	public long timeSyncStart = 0;

	/**
	 * Written into running data under a key built from mac and member id when history sync
	 * finishes.
	 */
	public long timeSyncEnd = 0;
	
	/**
	 * Cleared by either timeout, by a disconnect and by the end of history sync.
	 */
	public boolean bSync = false;
	
	/**
	 * Both timers post this same runnable, and either one firing just clears bSync.
	 */
	private Runnable runnableSync = new Runnable() {
		@Override
		public void run() {
			bSync = false;
		}
	};
	
	/**
	 * Arms a 10 s (10*1000 ms) timeout unless one is already armed. The first day record or
	 * temperature reading cancels it through removeClick, so bSync only drops here if the band
	 * sends nothing in time.
	 */
	public void postClick() {
		if(handlerSync == null) {
			handlerSync = new Handler();
			handlerSync.postDelayed(runnableSync, 10*1000);
		}
	}
	
	private void removeClick() {
		if(handlerSync != null) {
			handlerSync.removeCallbacks(runnableSync);
			handlerSync = null;
		}
	}
	
	/**
	 * Arms a limit of 5*60*1000 = 300000 ms on the whole sync. removeSync cancels it when the last
	 * day finishes.
	 */
	public void postSync() {
		if(handlerTimeout == null) {
			handlerTimeout = new Handler();
			handlerTimeout.postDelayed(runnableSync, 5*60*1000);
		}
	}
	
	private void removeSync() {
		if(handlerTimeout != null) {
			handlerTimeout.removeCallbacks(runnableSync);
			handlerTimeout = null;
		}
	}

	/**
	 * The order matters: bleDeviceItem is loaded before initBluetoothSDK and initView read it, and
	 * startLocation creates weatherUtil before any weather code needs it.
	 */
	private void initData() {
		week[0] = getString(R.string.week_mon);
		week[1] = getString(R.string.week_tue);
		week[2] = getString(R.string.week_wed);
		week[3] = getString(R.string.week_thu);
		week[4] = getString(R.string.week_fri);
		week[5] = getString(R.string.week_sat);
		week[6] = getString(R.string.week_sun);
		week[7] = getString(R.string.week_workday);
		week[8] = getString(R.string.week_everyday);


		String tid = iBraceletplusHelper.getRunningData("Token", "");
		// With no token stored, the cached head image file is deleted, if the image folder exists.
		if (tid.length() == 0) {
			String path = SysUtil.createSDCardDir("/TECNOBand/imgs");
			if (path.length() != 0) {
				SysUtil.deleteFile(path + "/" + "headimg.jpg");
			}
		}

        bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();

		initBluetoothSDK();
		startLocation();
        setGac();

        downloadData();

        initEcg();

        initPhotoError();
        // Captured once. Every media key event sent later reuses this value as both its down time
        // and its event time.
        eventtime = SystemClock.uptimeMillis();
        vAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	}
    // Installs an empty VM policy so that sharing file:// URIs does not fail
    private void initPhotoError(){
        StrictMode.VmPolicy.Builder builder=new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Sets the mac string that is appended to per-device running-data keys and used for database
     * rows.
     */
    public void setMacid(String macid) {
		this.macid = macid;
	}

    /**
     * All downloaded sport rows are inserted in one transaction. Any exception skips
     * setTransactionSuccessful, so endTransaction rolls back the whole batch.
     */
    private void saveFitness(JSONObject jo) {
    	iBraceletplusHelper.getWritableDatabase().beginTransaction();
    	try {
    		JSONArray datalist = jo.getJSONArray("datalist");
			for(int i = 0; i < datalist.length(); i ++) {
				JSONObject data = datalist.getJSONObject(i);
				// Rows without a vid are kept; rows whose vid differs from the vendor id are
				// skipped.
				if(data.has("vid")) {
					String vid = data.getString("vid");
					if (!vid.equals("YOUR_VENDOR_ID")) continue;
				}
				SportHistoryItem sportHistoryItem = new SportHistoryItem();
				// Marks the row as synced, so it comes from the server rather than being pending
				// upload.
				sportHistoryItem.setSync(1);
				if (data.has("mac_id")) // uploaded without colons, stored in the form the screens query
					sportHistoryItem.setMacid(data.getString("mac_id").replaceAll("(\\w\\w)(?=\\w)", "$1:"));
				if(data.has("step")) 
					sportHistoryItem.setStep(data.getInt("step"));
				if(data.has("distance")) 
					sportHistoryItem.setDistance(data.getInt("distance"));
				if(data.has("calorie")) 
					sportHistoryItem.setCalorie(data.getInt("calorie"));
				if (data.has("timezone"))
					sportHistoryItem.setTimezone(data.getString("timezone"));
				if (data.has("timestamp"))
					sportHistoryItem.setTimestamp(data.getLong("timestamp"));
				if (data.has("mode"))
					sportHistoryItem.setType(ConvertUtil.getModeClient(data.getInt("mode")));

				// Rows are inserted under the current macid and mid fields, alongside the mac
				// stored in the item itself.
				iBraceletplusHelper.insertSportHistory(macid, mid, sportHistoryItem);
			}
			iBraceletplusHelper.getWritableDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			iBraceletplusHelper.getWritableDatabase().endTransaction();
		}
	}
    
	/**
	 * Sends every row the helper returns as local for this member, and does nothing without a
	 * member id or without rows. The server's onUpload reply lists the ids to mark as synced.
	 */
	private void uploadData() { 
		mid = getMid();
		if (mid.isEmpty()) return;
		
		final ArrayList<SportHistoryItem> alSportHistoryLocal = iBraceletplusHelper.querySportHistoryLocal(mid);
    	if(alSportHistoryLocal.size() == 0) return;
    	
    	JSONObject jo = new JSONObject();
    	try {
    		JSONArray datalist = new JSONArray();
    		for(int i = 0; i < alSportHistoryLocal.size(); i ++) {
				SportHistoryItem sportHistoryItem = alSportHistoryLocal.get(i);
				JSONObject data = new JSONObject();
				long timestamp = sportHistoryItem.getTimestamp();
				data.put("timestamp", timestamp);
				data.put("id", String.valueOf(sportHistoryItem.getId()));
				// Colons are stripped for the server, the reverse of the conversion in
				// saveFitness.
				data.put("mac_id", sportHistoryItem.getMacid().replace(":", ""));
				data.put("timezone", sportHistoryItem.getTimezone());
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
				// Timestamps are stored in seconds, so they are multiplied by 1000 for Date. The
				// result is a local time string with no zone, which is sent separately.
				data.put("datetime", dateFormat.format(new Date(timestamp * 1000L)));
				data.put("mode", ConvertUtil.getModeServer(sportHistoryItem.getType()));
				data.put("step", sportHistoryItem.getStep());
				data.put("distance", sportHistoryItem.getDistance());
				data.put("calorie", sportHistoryItem.getCalorie());
				datalist.put(data);
			}
			jo.put("datalist", datalist);
			// Pattern Z gives the phone's current offset, such as "+0800", for the whole batch.
			jo.put("timezone", new SimpleDateFormat("Z", Locale.getDefault()).format(new Date()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
        ServerDataUpload serverDataUpload = new ServerDataUpload(getActivity()).setId(tid, "YOUR_VENDOR_ID", mid)
			.setUploadParam(jo).setOnUploadListener(new ServerDataUpload.OnUploadListener() {
			@Override
			public boolean onUpload(final String type, final List<String> alIds, Key key) {
				Log.i(TAG, "onUpload " + type + " " + alIds.size() + " " + key);
				iBraceletplusHelper.getWritableDatabase().beginTransaction();
				for (int i = 0; i < alIds.size(); i ++) {
					iBraceletplusHelper.updateSportHistory(alIds.get(i));
				}
				iBraceletplusHelper.getWritableDatabase().setTransactionSuccessful();
				iBraceletplusHelper.getWritableDatabase().endTransaction();
				return true;
			}
			@Override
			public void afterUpload(final String type, int code, JSONObject joResult) {
				Log.i(TAG, "afterUpload " + type + " " + joResult.toString());

			}
		});
        serverDataUpload.uploadFitness();
        
	}

	/**
	 * Does nothing while the OTA screen is on top. Otherwise it asks the service for update info,
	 * which comes back in onGetOtaInfo.
	 */
	private void checkOta() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
		String activityName = info.topActivity.getClassName();
		Log.i(TAG, "topActivity " + activityName);
		if (activityName.equals(OtaActivity.class.getName())) return;
		
		try {
			mService.getOtaInfo(false);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Reads versionCode, dropping its first eight characters, and force from the service's JSON.
	 * Only force == 1 shows a dialog, and that dialog cannot be cancelled. If parsing fails, force
	 * stays 0 and nothing is shown.
	 */
	private void showOta(String msg)
	{
		String versionCode = "";
    	int force = 0;
    	try {
			JSONObject jo= new JSONObject(msg);
			versionCode = jo.getString("versionCode");
			versionCode = versionCode.substring(8);
			force = jo.getInt("force");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	if (force == 1)
    	{
	    	AlertDialog dialog = new AlertDialog.Builder(getActivity())
			.setMessage(getString(R.string.action_new_firmware_message_fmt)+" "+versionCode)
			.setPositiveButton(R.string.action_upgrade, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Intent intent = new Intent(getActivity(), OtaActivity.class);
					intent.putExtra("auto", true);
					startActivity(intent);
				}
			}).setCancelable(false).create();
			dialog.show();
			// The button colour is set after show(), because AlertDialog creates its buttons only
			// when it is shown.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
    	}
	}
		
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			showToast("onServiceConnected", false);
			// Converts the binder into the proxy that every call in this class goes through.
			mService = IRemoteService.Stub.asInterface(service);
			try {
				mService.openSDKLog(true, "/TECNOBand/log/", "bluetooth.log");
				// Registering first means the state changes caused by the connect below reach
				// mServiceCallback.
				mService.registerCallback(mServiceCallback);
				BleDeviceItem item = iBraceletplusHelper.getBleDeviceInfo();
				boolean isConnectBt = mService.isConnectBt();
				int iState = isConnectBt ? CommonAttributes.BLE_CONNECTED : CommonAttributes.BLE_DISCONNECT;
				// The current state is stored so screens can read cur_ble_state without the
				// service.
				iBraceletplusHelper.addRunningData("cur_ble_state", String.valueOf(iState));
				// Reconnects the saved band only when an address is stored and the link is down.
				if ((!item.getBleDeviceAddress().isEmpty()) && iState == CommonAttributes.BLE_DISCONNECT) {
					mService.connectBt(item.getBleDeviceName(), item.getBleDeviceAddress());
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}		
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			showToast("onServiceDisconnected", false);
			// Setting this to null makes the static helpers skip their calls until the service
			// binds again.
			mService = null;
		}
	};
	
	/**
	 * Parses the device's "yyyy-MM-dd HH:mm:ss" timestamps in onGetMultipleSportData as
	 * phone-local time.
	 */
	private SimpleDateFormat simpleDateFormat	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());


   	/**
   	 * AIDL stub methods run on binder threads, not the main thread, which is why UI work here goes
   	 * through runOnUiThread or handlerUpload. Most callbacks only log, or rebroadcast under a
   	 * fixed action name for the screens.
   	 */
   	private IServiceCallback mServiceCallback = new IServiceCallback.Stub() {
   		
		@Override
		public void onConnectStateChanged(int state) throws RemoteException {
			showToast("onConnectStateChanged : " + state, false);
			
	    	// The state is saved before broadcasting, so receivers that read cur_ble_state see the
	    	// new value.
	    	iBraceletplusHelper.addRunningData("cur_ble_state", String.valueOf(state));
	    	Intent intent = new Intent("tecnobandBLESTATECHANGED_BROADCAST");
	    	intent.putExtra("state", state);
	    	sendBroadcast(intent);
			
			// Refreshes macid before it is used as the suffix of the anti-lost key.
			getMacid();
	    	
	    	if (state == CommonAttributes.BLE_DISCONNECT) {
	        	bSync = false;
	        	// The anti-lost flag is stored per device under P_ENABLE_LOST plus the mac, and
	        	// defaults to off.
	        	if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_LOST" + macid, "false"))) {
					SoundPlayUtil.playSystem(2);
				}
	        }
		}
		
		@Override
		public void onScanCallback(String deviceName, String deviceAddress,	int deviceRssi) throws RemoteException {
			showToast("onScanCallback : "+deviceName+" , "+deviceAddress+" , "+deviceRssi, false);

			Intent intent = new Intent("tecnobandSCANDEVICEDATA_BROADCAST");
	    	intent.putExtra("device_name", deviceName);
	    	intent.putExtra("device_mac_address", deviceAddress);
	    	intent.putExtra("device_rssi", deviceRssi);
	    	// Scan results with a null or empty name are dropped.
	    	if (deviceName != null && !deviceName.equals("")) sendBroadcast(intent);
		}
		
		@Override
		public void onCharacteristicChanged(String characteristicUuid, byte[] data)	throws RemoteException {
			
		}
		
		@Override
		public void onCharacteristicWrite(String characteristicUuidString, byte[] data, int status)	throws RemoteException {
			
		}

    	@Override
    	public void onAuthDeviceResult(int result) throws RemoteException
    	{
    		showToast("onAuthDeviceResult : "+result, false);

    		// initParam runs on every auth callback, whatever the result value, and starts the
    		// push of settings to the band.
    		initParam();
    	}

    	@Override
    	public void onGetDeviceTime(int result, String time)
    			throws RemoteException
    	{
    		showToast("onGetDeviceTime : "+time, false);

    	}

    	@Override
    	public void onAuthSdkResult(int result)	throws RemoteException
    	{
			showToast("onAuthSdkResult : "+result, false);

    	}

    	@Override
    	public void onSetDeviceTime(int result)	throws RemoteException
    	{
			showToast("onSetDeviceTime : "+result, false);
			
    	}

    	@Override
    	public void onSetDeviceInfo(int result)	throws RemoteException
    	{
    		showToast("onSetDeviceInfo : "+result, false);

			// The second toast appears only on the screens in nameShow, because isToast is true.
			showToast(getString(R.string.alarm_info_saving_success),true);
			Intent intent = new Intent("tecnobandNOTIFY_QUITE");
			sendBroadcast(intent);
    	}
    	
    	@Override
    	public void onSetHourFormat(int result)throws RemoteException
    	{
    		showToast("onSetHourFormat : "+result, false);

    	}
    	
    	@Override
		public void onSetUserInfo(int result) throws RemoteException {
    		showToast("onSetUserInfo : "+result, false);

			showToast(getString(R.string.alarm_info_saving_success),true);
			Intent intent = new Intent("tecnobandACTION_NOTIFY_BLE_SET_PERSONAL_INFO");
			intent.putExtra("code", result);
			sendBroadcast(intent);
			
		}


    	
    	@Override
    	public void onGetCurSportData(int result, long time, int step,	int distance, int calory, int sporttime, int sleeptime, int sportmode)
    			throws RemoteException {
			showToast("onGetCurSportData : " + result + ", " + step + ", " + distance + ", " + calory, false);

    		// Ignored when no device mac is known or result is non-zero. Each value is stored
    		// under a key suffixed with the mac.
    		if (macid.equals("") || result != 0) return;
    		iBraceletplusHelper.addRunningData("P_TEMP_STEP_TIMESTAMP" + macid, String.valueOf(time));
    		iBraceletplusHelper.addRunningData("P_TEMP_STEP" + macid, String.valueOf(step));	
    		iBraceletplusHelper.addRunningData("P_TEMP_DISTANCE" + macid, String.valueOf(distance));
    		iBraceletplusHelper.addRunningData("P_TEMP_CALORIE" + macid, String.valueOf(calory));
    		Intent intent = new Intent("tecnobandWALK_DATA_BROADCAST");
    		sendBroadcast(intent);
    		
    	}
    	
    	@Override
    	public void onGetSenserData(int type, long time, int heart, int oxygen)	throws RemoteException {		
    		showToast("onGetSenserData : "+type+" , "+heart, false);
			// A heart value of 0 is neither broadcast nor stored.
			if(heart > 0) {
				Intent intent = new Intent("tecnobandSENSORDATA_BROADCAST");
				intent.putExtra("type", type);
				intent.putExtra("data", heart);
				sendBroadcast(intent);
				
				// Stored with the time the band reported, not the phone's clock.
				iBraceletplusHelper.insertHeart(mid, macid, CommonAttributes.TYPE_HEART, heart, 0f, time);
			}

    	}
    	
    	@Override
    	public void onSendVibrationSignal(int result) throws RemoteException {
    		showToast("onSendVibrationSignal : "+result, false);

    		showToast(getString(R.string.alarm_info_saving_success),true);
    	}
    	

		@Override
		public void onSetPhontMode(int result) throws RemoteException {
    		showToast("onSetPhontMode : "+result, false);
			
		}

		@Override
		public void onSetIdleTime(int result) throws RemoteException {
    		showToast("onSetIdleTime : "+result, false);

    		showToast(getString(R.string.alarm_info_saving_success),true);
			Intent intent = new Intent("tecnobandACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
			sendBroadcast(intent);
		}

		@Override
		public void onSetSleepTime(int result) throws RemoteException {
    		showToast("onSetSleepTime : "+result, false);

    		showToast(getString(R.string.alarm_info_saving_success),true);
			Intent intent = new Intent("tecnobandACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
			sendBroadcast(intent);
		}

		@Override
		public void onGetDeviceBatery(int percent, int status)
				throws RemoteException {
    		showToast("onGetDeviceBatery : "+percent, false);

    		// macid is refreshed before it keys the battery value.
    		macid = getMacid();

	    	iBraceletplusHelper.addRunningData("P_TEMP_BATTERY" + macid, String.valueOf(percent));
	    	
	    	Intent intent = new Intent("tecnobandBATTERYDATA_BROADCAST");
	    	intent.putExtra("battery", percent);
	    	DupMainActivity.this.sendBroadcast(intent);
			// Every battery reply also triggers the firmware update check.
			checkOta();
		}

		@Override
		public void onGetDeviceInfo(int version, String address,
				String name, String serial, int device) throws RemoteException {
    		showToast("onGetDeviceInfo : "+address+" , "+name+" , "+serial+" , V"+version + ", " + device, false);

			// Device 0 asks screens to run a CRC check. Otherwise a version string is built, for
			// example name "AB", serial "12" and version 3 give "AB12V3", and it is stored as the
			// device nickname.
			if (device == 0) {
				Intent intent = new Intent("tecnobandACTION_NOTIFY_CHECK_CRC");
				sendBroadcast(intent);
			} else {
				String firmwareVersion = name + serial + "V" + version;
				bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
				bleDeviceItem.setNickname(firmwareVersion);
				iBraceletplusHelper.insertDeviceInfo(bleDeviceItem);

				Intent intent = new Intent("tecnobandACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");

				intent.putExtra("version", firmwareVersion);
				intent.putExtra("address", address);
				DupMainActivity.this.sendBroadcast(intent);
			}
		}

		@Override
		public void onGetDataByDay(int type, long time, int step, int heart) throws RemoteException {
    		showToast("onGetDataByDay : "+time+" , "+type+" , "+step+" , "+heart, false);

    		Intent intent = new Intent("tecnobandACTION_NOTIFY_BLE_SYNC_DATE_TIME");
    		intent.putExtra("timestamp", time);
    		intent.putExtra("type", type);
    		intent.putExtra("step", step);
    		intent.putExtra("heart", heart);
    		DupMainActivity.this.sendBroadcast(intent);
    		
    		// Any day record arriving cancels the 10-second click timeout.
    		removeClick();
		}

		@Override
		public void onGetDataByDayEnd(int type, final long timestamp) throws RemoteException {
			// P_SYNC_HISTORY_DAY is the day currently being synced, with -1 as the fallback;
			// day0Time only feeds the log line.
			int syncDay = Integer.parseInt(iBraceletplusHelper.getRunningData("P_SYNC_HISTORY_DAY", "-1"));
			long day0Time = DateUtil.getDateOffset(new Date(), -syncDay + 1).getTime() / 1000;
    		showToast("onGetDataByDayEnd " + type + " " + timestamp + " " + syncDay + "=" + day0Time, false);
    		// Picks the next request in the day's chain: an end for type 1 or 2 requests type 2,
    		// type 3 requests type 12 when temperature is supported and multiple-sport data
    		// otherwise, and type 12 requests multiple-sport data. The day only advances in
    		// onGetMultipleSportData.
    		if (type == 1 || type == 2) {
    			mService.getDataByDay(2, syncDay);
    		} else if (type == 3) {
				boolean enable_temperature = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TEMPERATURE", "false"));
				if (enable_temperature) mService.getDataByDay(12, syncDay);
				else mService.getMultipleSportData(syncDay);
			} else if (type == 12) {
				mService.getMultipleSportData(syncDay);
			}
		}

		@Override
		public void onGetTemperatureData(int surface, int ambient) throws RemoteException {
    		showToast("onGetTemperatureData : "+surface+" , "+ambient, false);
			// The band reports hundredths, so 3650 is stored as 36.5f, surface first and ambient
			// second, stamped with the phone's current seconds.
			iBraceletplusHelper.insertHeart(mid, macid, CommonAttributes.TYPE_BODY_TEMPERATURE, surface / 100.0f, ambient / 100.0f, System.currentTimeMillis() / 1000);

			Intent intent = new Intent("tecnobandTEMPERATURE_DATA_BROADCAST");
			// The broadcast carries the raw hundredths: surface under surfaceTemp and ambient
			// under bodyTemp.
			intent.putExtra("surfaceTemp", surface);
			intent.putExtra("bodyTemp", ambient);
			sendBroadcast(intent);

			removeClick();
		}
    	
    	@Override
    	public void onSetNotify(int result) throws RemoteException
    	{
    		showToast("onSetNotify : "+result, false);
    	}

    	@Override
		public void setAutoHeartMode(int result) throws RemoteException
    	{
     		showToast("setAutoHeartMode : "+result, false);
    	
    		showToast(getString(R.string.alarm_info_saving_success),true);
			Intent intent = new Intent("tecnobandACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
			sendBroadcast(intent);
		}
    	
		@Override
		public void onSetAlarm(int result) throws RemoteException {
    		showToast("onSetAlarm : "+result, false);

    		showToast(getString(R.string.alarm_info_saving_success),true);
			Intent intent = new Intent("tecnobandACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
			sendBroadcast(intent);
		}

		@Override
		public void onSetDeviceMode(int result) throws RemoteException {
    		showToast("onSetDeviceMode : "+result, false);

			showToast(getString(R.string.alarm_info_saving_success),true);
			if(result == 1) {
				Intent intent = new Intent("tecnobandACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
				sendBroadcast(intent);
			}
		}

		@Override
		public void onGetDeviceAction(int iActionType) throws RemoteException {
    		// Band actions: 1 plays the alarm sound, 2 is rebroadcast, 4 ends a call, 5 refreshes
    		// location for weather, 8 answers a call, and 16, 32 and 64 are play or pause, next
    		// and previous. Other codes do nothing.
    		showToast("onGetDeviceAction : "+iActionType, false);

			if (iActionType == 1) {
				SoundPlayUtil.playShort("alarm.mp3", 1.0f);
    		}
    		else if (iActionType == 2)
    		{
    			Intent intent = new Intent("tecnobandDEVICE_ACTION");
    			intent.putExtra("type", iActionType);
    			DupMainActivity.this.sendBroadcast(intent);
    		}
    		else if (iActionType == 4)
    		{
    			SysUtil.endCall(DupMainActivity.this);
    		}
    		else if (iActionType == 5)
    		{
    			// The weather action only starts a new location fix when the band reported weather
    			// support. The fix then leads to the upload and the weather push.
    			if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_WEATHER", "false")))
    				startLocation();
    		}
    		else if (iActionType == 8) {
				SysUtil.answerRinging(DupMainActivity.this);
			} else if (iActionType == 16) {
				// opMusic sleeps one second per key it sends, so this blocks the binder thread for
				// several seconds.
				opMusic("togglepause");
			} else if (iActionType == 32) {
				opMusic("next");
			} else if (iActionType == 64) {
				opMusic("pre");
			}
		}

		@Override
		public void onGetBandFunction(int dataLen, boolean[] data)
				throws RemoteException {
			String functions = "";
			// Concatenates the flags for the log only, for example "truefalsetrue...".
			for (int i = 0; i < data.length; i++) {
				functions += data[i];
			}
    		showToast("onGetBandFunction " + functions, false);

    		// Reads fixed indices up to 24, so the array must have at least 25 entries. Flags are
    		// stored as "true" or "false" and read back elsewhere with parseBoolean.
    		iBraceletplusHelper.addRunningData("FUNCTION_LOST", String.valueOf(data[4]));
	    	iBraceletplusHelper.addRunningData("FUNCTION_BLOOD", String.valueOf(data[5]));
	    	iBraceletplusHelper.addRunningData("FUNCTION_HEART", String.valueOf(data[6]));
	    	iBraceletplusHelper.addRunningData("FUNCTION_SPORT", String.valueOf(data[24]));
	    	iBraceletplusHelper.addRunningData("FUNCTION_WEATHER", String.valueOf(data[2]));
	    	iBraceletplusHelper.addRunningData("FUNCTION_ECG", String.valueOf(data[9]));
			iBraceletplusHelper.addRunningData("FUNCTION_REMINDER", String.valueOf(data[20]));
	    	iBraceletplusHelper.addRunningData("FUNCTION_NOTIFY", String.valueOf(data[19]));
	    	iBraceletplusHelper.addRunningData("FUNCTION_WECHAT", String.valueOf(data[0]));
	    	iBraceletplusHelper.addRunningData("FUNCTION_ECG_XT", String.valueOf(data[21]));
	    	iBraceletplusHelper.addRunningData("FUNCTION_BLOOD_ADJUST", String.valueOf(data[22]));
	    	iBraceletplusHelper.addRunningData("FUNCTION_TEMPERATURE", String.valueOf(data[10]));
	    	sendBroadcast(new Intent("tecnobandFUNCTION_CHANGED"));
		}

		@Override
		public void onSetLanguage(int iLanguage) throws RemoteException {
    		showToast("onSetLanguage : "+iLanguage, false);

		}

		@Override
		public void onSendWeather(int iWeather) throws RemoteException {
    		showToast("onSendWeather : "+iWeather, false);


		}

		@Override
		public void onSetAntiLost(int iAntiLost) throws RemoteException {
    		showToast("onSetAntiLost : "+iAntiLost, false);

		}

		@Override
		public void onSetBloodPressureMode(int mode) throws RemoteException {
    		showToast("onSetBloodPressureMode : "+mode, false);

		}

		@Override
		public void onReceiveSensorData(int heartRate, int systolicPressure, int diastolicPressure, int bloodOxygen, int fatigueValue) throws RemoteException {
    		showToast(String.format("onReceiveSensorData : %s %s %s %s %s", heartRate, systolicPressure, diastolicPressure, bloodOxygen, fatigueValue), false);

	    	// Runs only when both pressures are non-zero. All rows share one phone timestamp, and
	    	// heart rate is added only when it is above zero.
	    	if (systolicPressure != 0&&diastolicPressure != 0) {
		    	Intent intent = new Intent("tecnobandBLOOD_DATA_BROADCAST");
		    	intent.putExtra("systolic", systolicPressure);
		    	intent.putExtra("diastolic", diastolicPressure);
		    	intent.putExtra("oxygen", bloodOxygen);
			    intent.putExtra("fatigue", fatigueValue);
		    	sendBroadcast(intent);	
			    long timestamp = System.currentTimeMillis() / 1000;
			    iBraceletplusHelper.insertHeart(mid, macid, CommonAttributes.TYPE_BLOOD_PRESSURE, systolicPressure, diastolicPressure, timestamp);
			    iBraceletplusHelper.insertHeart(mid, macid, CommonAttributes.TYPE_OXYGEN, bloodOxygen, 0f, timestamp);
			    iBraceletplusHelper.insertHeart(mid, macid, CommonAttributes.TYPE_FATIGUE, fatigueValue, 0f, timestamp);
				if (heartRate > 0) {
					iBraceletplusHelper.insertHeart(mid, macid, CommonAttributes.TYPE_HEART, heartRate, 0f, timestamp);
				}
	    	}
		}

		@Override
		public void onGetMultipleSportData(int result, String timestamp, int mode, int step) throws RemoteException {
    		showToast(String.format("onGetMultipleSportData %s %s %s %s", result, timestamp, mode, step), false);

    		Intent intent = new Intent("tecnobandACTION_NOTIFY_BLE_SYNC_DATE_TIME");
    		long timestamp_l = 0;
    		try {
				// Converts the device time string to seconds. On a parse failure the timestamp
				// extra is left out and timestamp_l stays 0.
				timestamp_l = simpleDateFormat.parse(timestamp).getTime() / 1000L;
				intent.putExtra("timestamp", timestamp_l);
			} catch (ParseException e) {
				e.printStackTrace();
			}
    		// The offset keeps sport mode values apart from the day-data types in the same
    		// broadcast.
    		int type = mode + CommonAttributes.mode_sport_id;
			intent.putExtra("type", type);
            intent.putExtra("step", step);
			intent.putExtra("heart", 0);
			DupMainActivity.this.sendBroadcast(intent);

			// Result 2 marks the last multiple-sport record of the current day.
			if (result == 2) {
				int syncDay = Integer.parseInt(iBraceletplusHelper.getRunningData("P_SYNC_HISTORY_DAY", "-1"));
				long day0Time = DateUtil.getDateOffset(new Date(), -syncDay + 1).getTime() / 1000;
				showToast("onSyncEnd : " + type + " " + timestamp_l + " " + syncDay + "=" + day0Time, false);
				Intent intentEnd = new Intent("tecnobandACTION_NOTIFY_BLE_SYNC_DATA_END");
				intentEnd.putExtra("timestamp", timestamp_l);
				intentEnd.putExtra("type", type);
				sendBroadcast(intentEnd);
				// The day counter walks down. For example, a stored 2 requests day 1, then day 0,
				// and the end of day 0 gives -1, which finishes the sync.
				syncDay -= 1;
				showToast("syncDay " + syncDay, false);
				if (syncDay >= 0) {
					iBraceletplusHelper.addRunningData("P_SYNC_HISTORY_DAY", String.valueOf(syncDay));
					mService.getDataByDay(1, syncDay);
				} else {
					// Records the sync end time per device and member.
					iBraceletplusHelper.addRunningData("tecnobandACTION_START_HISTORY_END" + macid + mid, String.valueOf(timeSyncEnd));
					bSync = false;
	        		// uploadData is posted to the main-thread handler instead of running on the
	        		// binder thread.
	        		handlerUpload.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	uploadData();
	                    }
	                });
					// The 5-minute sync timeout is no longer needed once the sync finishes.
					removeSync();
				}
			}
		}

		@Override
		public void onSetGoalStep(int code) throws RemoteException {
    		showToast("onSetGoalStep : " + code, false);
		}

		@Override
		public void onSensorStateChange(int type, int state) throws RemoteException {
    		showToast(String.format("onSensorStateChange : %s %s", type, state), false);
			if (type == 1 && state == 0) {
				Intent intent = new Intent("tecnobandSENSORDATA_BROADCAST");
				intent.putExtra("state", 0);
				sendBroadcast(intent);
			} else if (type == 2 && state == 0) {
				Intent intent = new Intent("tecnobandBLOOD_DATA_BROADCAST");
				intent.putExtra("state", 0);
				sendBroadcast(intent);
			}
		}

		@Override
		public void onGetOtaInfo(final boolean isNeedOtaUpdate, final String otaJsonData, String productionMode) throws RemoteException {
    		showToast("onGetOtaInfo : " + isNeedOtaUpdate + " " + otaJsonData + " " + productionMode, false);
			// showOta builds a dialog, so it is moved to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isNeedOtaUpdate) showOta(otaJsonData);
				}
			});
		}

		@Override
		public void onSetDeviceCode(int code) throws RemoteException {
			showToast("onSetDeviceCode : " + code, false);
		}

		@Override
		public void onGetDeviceCode(byte[] code) throws RemoteException {
			// Logs only the length of the code before broadcasting the bytes.
			showToast("onSetDeviceCode : " + code.length, false);
			Intent intent = new Intent("tecnobandACTION_NOTIFY_GET_DEVICE_CODE");
			intent.putExtra("bytes", code);
			sendBroadcast(intent);
		}

		@Override
		public void onSetEcgMode(int result, int state) throws RemoteException {
			showToast("onSetEcgMode : " + result + " " + state, false);
		}

		@Override
		public void onGetEcgValue(int state, int[] values) throws RemoteException {
			Intent intent = new Intent("tecnobandECG_DATA_BROADCAST");
			intent.putExtra("state", state).putExtra("values", values);
			sendBroadcast(intent);
		}

		@Override
		public void onGetEcgHistory(long time, int count) throws RemoteException {
			showToast("onGetEcgHistory : " + time + " " + count, false);
			// Clears DSP output left over from an earlier ECG run.
			alEcg.clear();
			// A count of 0 reports completion at once: 100% with state 1.
			if (count == 0) {
				sendEcgProgress(100.0f, 1);
			} else {
				numberEcg = count;
				// The expected total of samples. For example, 3 records give 3 * 10920 = 32760.
				ecgTotal = count * ecgSingle;
				sendEcgProgress(0.0f, 0);
			}
		}

		@Override
		public void onGetEcgStartEnd(int id, int flag, long time) throws RemoteException {
			showToast("onGetEcgStartEnd : " + id + " " + flag + " " + time, false);
			// Flag 0 starts record id, storing its start time and an empty sample list; flag 255
			// ends it.
			if (flag == 0) {
				hmEcgTime.put(id, time);
				hmEcg.put(id, new ArrayList<Integer>());
				// Progress at the start of record 2 of 3 is 1 * 10920 * 100 / 32760, which is
				// about 33.3%.
				sendEcgProgress((id - 1) * ecgSingle * 100.0f / ecgTotal, 0);
			}
			if (flag == 255) {
				// saveEcg needs the start callback for this id to have stored its time and list
				// first.
				saveEcg(id);
				sendEcgProgress(ecgSingle * id * 100.0f / ecgTotal, 2);
				// When the last record ends, a second progress event of 100% with state 1 follows
				// the per-record one.
				if (id == numberEcg) {
					sendEcgProgress(100.0f, 1);
				}
			}
		}

		@Override
		public void onGetEcgHistoryData(int id, int[] values) throws RemoteException {
			// Data for an id with no start callback is dropped.
			ArrayList<Integer> ecgData = hmEcg.get(id);
			if (ecgData == null) return;
			for (int i = 0; i < values.length; i ++) {
				ecgData.add(values[i]);
			}
			hmEcg.put(id, ecgData);
			// For example, 5460 samples into record 2 of 3 gives (10920 + 5460) * 100 / 32760 =
			// 50%.
			float progress = ((id - 1) * ecgSingle + ecgData.size()) * 100.0f / ecgTotal;
			sendEcgProgress(progress, 0);
		}

		@Override
		public void onSetReminder(int result) throws RemoteException {
			showToast("onSetReminder : " + result, false);

			showToast(getString(R.string.alarm_info_saving_success),true);
			Intent intent = new Intent("tecnobandACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
			sendBroadcast(intent);
		}

		@Override
		public void onSetReminderText(int result) throws RemoteException {
			showToast("onSetReminderText : " + result, false);
		}

		@Override
		public void onSetBPAdjust(int success) throws RemoteException {
			showToast("onSetBpAdjust : " + success, false);
			Intent intent = new Intent("tecnobandACTION_NOTIFY_BLE_SET_BPADJUST_SUCCESS");
			sendBroadcast(intent);
		}

		@Override
		public void onSetTemperatureMode(int mode) throws RemoteException 
		{
			showToast("onSetTemperatureMode : "+mode, false);
			Intent intent = new Intent("tecnobandACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_SUCCESS");
			intent.putExtra("state", mode);
			sendBroadcast(intent);
		}

		@Override
		public void onTemperatureModeChange(int mode) throws RemoteException 
		{
			showToast("onTemperatureModeChange : "+mode, false);
			Intent intent = new Intent("tecnobandACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_CHANGED");
			intent.putExtra("state", mode);
			sendBroadcast(intent);
		}

		@Override
		public void onReadCurrentSportData(int status, String timestamp, int step, int calorie) throws RemoteException {

		}

		@Override
		public void onGetDeviceRssi(int rssi) throws RemoteException {

		}

		@Override
		public void onGetOtaUpdate(int cur, int total) throws RemoteException {

		}

		@Override
		public void onSetDeviceHeartRateArea(int code) throws RemoteException {

		}

		@Override
		public void onSetDeviceName(int code) throws RemoteException {

		}

	};
	
	 /**
	  * Static entry point for other screens to start or stop scanning; it does nothing before the
	  * service binds.
	  */
	 public static void callRemoteScanDevice(boolean scan) {
		 if(null!=mService){
			 try {
					mService.scanDevice(scan);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
		 }
     }
	
	 /**
	  * Pushes the stored step goal, 4000 when none is stored, and does nothing before the service
	  * binds.
	  */
	 public static void setTarget(){
		 if(null!=mService) {
			 try {
					int steps = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
					mService.setGoalStep(steps);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
		 }
	 }

	/**
	 * Sends the stored settings to the band in order: hour format, user profile, step goal, the
	 * alarm list, idle reminder, auto heart mode, then the device profile and alarms through
	 * setOption. It ends with feature and battery queries, whose replies arrive in
	 * onGetBandFunction and onGetDeviceBatery.
	 */
	private void initParam() throws RemoteException {
		if (mService == null) return;

		int iHourFormat = Integer.parseInt(iBraceletplusHelper.getRunningData("P_ENABLE_TIME_24", "0"));
		// DateUtil converts the stored 24-hour preference into the value the service expects.
		mService.setHourFormat(DateUtil.getHourFormat(this, iHourFormat));
		
	    setUserProfile();

		setTarget();

		ArrayList<AlarmInfoItem> alAlarmInfoClock = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_simple, macid);
		// With no stored alarms for this device, five default alarms with ids 0 to 4 are saved and
		// also sent.
		if (alAlarmInfoClock.size() == 0) {
			for (int i = 0; i < 5; i ++) {
				AlarmInfoItem alarmInfoItem = new AlarmInfoItem();
				alarmInfoItem.setAlarm_id(i);
				alarmInfoItem.setName(getString(R.string.setting_notify_alarm_notify));
				alarmInfoItem.setType(CommonAttributes.alarm_type_simple);
				alarmInfoItem.setEnable(CommonAttributes.ALARM_DEFAULT_ENABLE);
				alarmInfoItem.setHour(CommonAttributes.ALARM_DEFAULT_START_HOUR);
				alarmInfoItem.setMinute(CommonAttributes.ALARM_DEFAULT_START_MINUTE);
				alarmInfoItem.setWeekly(CommonAttributes.ALARM_DEFAULT_WEEK);
				alarmInfoItem.setSnooze(CommonAttributes.ALARM_DEFAULT_SNOOZE);
				alarmInfoItem.setSnooze_repeat(CommonAttributes.ALARM_DEFAULT_SNOOZE_REPEAT);
				iBraceletplusHelper.insertAlarmInfo(alarmInfoItem, macid);

				alAlarmInfoClock.add(alarmInfoItem);
			}
		}
    	final ArrayList<com.meltelio.sdk.ble.keepfit.aidl.AlarmInfoItem> alarms = new ArrayList<com.meltelio.sdk.ble.keepfit.aidl.AlarmInfoItem>();
		for(int i=0; i < alAlarmInfoClock.size(); i++) {
			// Converts each app alarm into the SDK's alarm type.
			com.meltelio.sdk.ble.keepfit.aidl.AlarmInfoItem alarmItem = AlarmInfoItem.setAlarm(alAlarmInfoClock.get(i));
			alarms.add(alarmItem);
		}

    	ArrayList<AlarmInfoItem> alAlarmInfoHandler = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_sedentary, macid);
    	if (alAlarmInfoHandler.size() > 0 && alAlarmInfoHandler.get(0).getEnable() != 0) {
			AlarmInfoItem item = alAlarmInfoHandler.get(0);
			// The stored snooze is in minutes and is sent as seconds, so 30 becomes 1800.
			mService.setIdleTime(item.getSnooze() * 60, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute());
		} else {
			AlarmInfoItem item = new AlarmInfoItem();
			// When the reminder is off or missing, an interval of 0 is sent with the hours of a
			// fresh item.
			mService.setIdleTime(item.getSnooze() * 0, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute());
		}

		ArrayList<AlarmInfoItem> alAlarmInfosQuite = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_quite, macid);
		AlarmInfoItem quiteInfoItem = new AlarmInfoItem();
		// Quiet-mode defaults are disabled. Snooze and snooze_repeat are reused as the vibrate and
		// light flags, both on when they equal 1.
		if(alAlarmInfosQuite.size() > 0)
		{
			quiteInfoItem = alAlarmInfosQuite.get(0);
		}
		else{
			quiteInfoItem.setEnable(0);
			quiteInfoItem.setStarthour(CommonAttributes.QUITE_START_HOUR);
			quiteInfoItem.setStartminute(CommonAttributes.QUITE_START_MINTUE);
			quiteInfoItem.setEndhour(CommonAttributes.QUITE_END_HOUR);
			quiteInfoItem.setEndminute(CommonAttributes.QUITE_END_MINTUE);
			quiteInfoItem.setSnooze(1);
			quiteInfoItem.setSnooze_repeat(1);
		}
		DeviceProfile deviceProfile = new DeviceProfile();
		deviceProfile.setEnableQuite(quiteInfoItem.getEnable() == 1);
		deviceProfile.setQuiteStartHour(quiteInfoItem.getStarthour());
		deviceProfile.setQuiteStartMin(quiteInfoItem.getStartminute());
		deviceProfile.setQuiteEndHour(quiteInfoItem.getEndhour());
		deviceProfile.setQuiteEndMin(quiteInfoItem.getEndminute());
		deviceProfile.setEnableVibrate(quiteInfoItem.getSnooze() == 1);
		deviceProfile.setEnableLight(quiteInfoItem.getSnooze_repeat() == 1);

		ArrayList<AlarmInfoItem> alAlarmInfoHeart = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_heart, macid);
		AlarmInfoItem heartRateInfoItem = new AlarmInfoItem();
    	// Default auto-heart window is 00:00 to 23:59, disabled. snooze_repeat 60 is passed before
    	// snooze 2 in the call below.
    	if (alAlarmInfoHeart.size() > 0) {
    		heartRateInfoItem = alAlarmInfoHeart.get(0);
    	}
    	else {
    		heartRateInfoItem.setStarthour(0);
    		heartRateInfoItem.setStartminute(0);
    		heartRateInfoItem.setEndhour(23);
    		heartRateInfoItem.setEndminute(59);
    		heartRateInfoItem.setSnooze(2);
    		heartRateInfoItem.setSnooze_repeat(60);
    		heartRateInfoItem.setEnable(0);
    	}
    	mService.setAutoHeartMode(heartRateInfoItem.getEnable() == 1, heartRateInfoItem.getStarthour(), heartRateInfoItem.getStartminute(), heartRateInfoItem.getEndhour(), heartRateInfoItem.getEndminute(), heartRateInfoItem.getSnooze_repeat(), heartRateInfoItem.getSnooze());

        // The user part is null here because setUserProfile has already sent it. setAlarm and
        // setDeviceInfo then send what this option holds.
        BleClientOption option = new BleClientOption(null, deviceProfile, alarms);
        mService.setOption(option);
        mService.setAlarm();

        mService.setDeviceInfo();

        mService.getBandFunction();
        mService.getDeviceBatery();
	}

    /**
     * The state values used here are 0 for in progress, 2 for one record saved and 1 for all
     * records finished.
     */
    private void sendEcgProgress(float progress, int state) {
    	Intent intent = new Intent("tecnoband.ECG_PROGRESS");
		intent.putExtra("progress", progress);
		intent.putExtra("state", state);
		sendBroadcast(intent);
	}

	/**
	 * ecgDspProxy is the DSP from EcgUtil. alEcg collects its output, hmEcg holds raw samples per
	 * record id and hmEcgTime holds each record's start time.
	 */
	private EcgDspProxy ecgDspProxy = EcgUtil.getDsp();
	private ArrayList<EcgInfo> alEcg = new ArrayList<EcgInfo>();
	private float ecgTotal = 0.0f;
	/**
	 * Used as the expected sample count per record when working out progress.
	 */
	private int ecgSingle = 10920;
	private int numberEcg = 0;
	private HashMap<Integer, ArrayList<Integer>> hmEcg = new HashMap<Integer, ArrayList<Integer>>();
	private HashMap<Integer, Long> hmEcgTime = new HashMap<Integer, Long>();

    private void initEcg() {
    	// Every EcgInfo the DSP emits is appended to alEcg, which saveEcg then reads.
    	ecgDspProxy.setEcgCallBack(new EcgCallBackInterface() {
			@Override
			public void receiveEcgInfo(EcgInfo ecgInfo) {
				alEcg.add(ecgInfo);
			}
			
			@Override
			public void receiveBaseFilterData(double baseFilterData) {
				
			}
			
			@Override
			public void receiveAutoFilterData(double autoFileterData) {
				
			}
		});
	}

	/**
	 * Runs one record's raw samples through the DSP and saves a session row, one history row per
	 * DSP output sample and a record row with heart statistics, all in one transaction. It
	 * requires the start callback for id, because hmEcgTime.get(id) is unboxed directly.
	 */
	private void saveEcg(int id) {
		long timestamp = hmEcgTime.get(id).longValue();
		ArrayList<Integer> ecgData = hmEcg.get(id);
    	iBraceletplusHelper.getWritableDatabase().beginTransaction();
		initEcg(); // the shared DSP's callback may have been taken by the ECG screens or the service
		alEcg.clear();
		// The DSP must be started before feeding samples and stopped before getReportData, so that
		// the report covers exactly this record.
		ecgDspProxy.startDSP();
		Log.i(TAG, "id " + id);
		for (int i = 0; i < ecgData.size(); i ++) {
			ecgDspProxy.parseEcgRawDataByInt(ecgData.get(i));
		}

		ecgDspProxy.stopDSP();
    	ReportData reportData = ecgDspProxy.getReportData();

		EcgSession2 uploadSession = new EcgSession2();
		uploadSession.memberid = mid;
		uploadSession.macid = macid;
		// One record per session, so the start and end times are the same timestamp.
		uploadSession.count = 1;
		uploadSession.starttime = timestamp;
		uploadSession.endtime = timestamp;
		uploadSession.issync = 0;
		uploadSession.fasttimes = reportData.fastBeatTimes;
		uploadSession.pvctimes = reportData.pvcTimes;
		uploadSession.slowtimes = reportData.slowBeatTimes;
		uploadSession.stoptimes = reportData.beatStopTimes;
		uploadSession.type = 1;
		uploadSession.vesstimes = reportData.vescTimes;
		uploadSession.sessionid = UUID.randomUUID().toString();
		iBraceletplusHelper.insertSession2(uploadSession);

		EcgRecord2 uploadRecord = new EcgRecord2();
		uploadRecord.memberid = mid;
		uploadRecord.macid = macid;
		uploadRecord.timestamp = timestamp;
		uploadRecord.type = 1;
		uploadRecord.dbp = 0;
		uploadRecord.sbp = 0;
		uploadRecord.adddate = timestamp;
		uploadRecord.ecgdatacount = alEcg.size();
		// The ecgid is the member id, mac and start time concatenated as text.
		uploadRecord.ecgid = mid + macid + timestamp;
		uploadRecord.heartavg = 0;
		uploadRecord.heartmax = 0;
		uploadRecord.heartmin = 0;
		uploadRecord.sessionid = uploadSession.sessionid;

		EcgHistory2 ecgHistory = new EcgHistory2();
		ecgHistory.ecgid = uploadRecord.ecgid;
		ecgHistory.issync = 0;
		ecgHistory.sessionid = uploadRecord.sessionid;

		int heart_total = 0;
		int heart_count = 0;
		int heart_max = 0;
		int heart_min = 0;
		// One history object is reused for every row, and dataind gives each sample's position.
		for (int i = 0; i < alEcg.size(); i ++) {
			ecgHistory.dataind = i;
			ecgHistory.procSample = alEcg.get(i).processedEcgSample;
			ecgHistory.baseFilterData = alEcg.get(i).baseFilterData;
			ecgHistory.originSample = alEcg.get(i).ecgSample;
			ecgHistory.heart = alEcg.get(i).heartRate;
			iBraceletplusHelper.insertEcgHistory2(ecgHistory);

			// Only positive heart rates count, and 0 means "not set yet" for max and min. For
			// example, 0, 70, 80 and 75 give count 3, max 80 and min 70.
			if (ecgHistory.heart > 0) {
				heart_count ++;
				heart_total += ecgHistory.heart;
				if (heart_max == 0) heart_max = ecgHistory.heart;
				else if (heart_max < ecgHistory.heart) heart_max = ecgHistory.heart;
				if (heart_min == 0) heart_min = ecgHistory.heart;
				else if (heart_min > ecgHistory.heart) heart_min = ecgHistory.heart;
			}
		}
		// Integer division, so 225 / 3 = 75 and 226 / 3 = 75. With no positive heart rate the
		// average is 0.
		uploadRecord.heartavg = heart_count > 0 ? heart_total / heart_count : 0;
		uploadRecord.heartmax = heart_max;
		uploadRecord.heartmin = heart_min;

		uploadRecord.setReport(reportData);
		iBraceletplusHelper.insertEcgRecord2(uploadRecord);

		showToast("insertEcgRecord " + id + " " + timestamp + " " + alEcg.size() + " " + uploadRecord.heartRate + " " + uploadRecord.healthScore + " " + uploadRecord.suggest, false);

		// Commits the session, history and record rows together.
		iBraceletplusHelper.getWritableDatabase().setTransactionSuccessful();
		iBraceletplusHelper.getWritableDatabase().endTransaction();
	}

    /**
     * Always logs msg. On the UI thread it shows a toast only when isToast is true and the top
     * activity is listed in nameShow, so calls with false just log.
     */
    private void showToast(final String msg, final boolean isToast) {
    	Log.i(TAG, msg);

    	runOnUiThread(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run()
			{
				ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE); 
				List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
				
		        String activityName = "";
		        if (runningTaskInfo != null)
		        {
		        	ActivityManager.RunningTaskInfo taskInfo = runningTaskInfo.get(0);
		        	activityName = taskInfo.topActivity.getClassName();
		        }
				boolean isShow = false;
				for(int i=0; i<nameShow.length; i++)
				{
					if (activityName.equals(nameShow[i].getName()))
					{
						isShow = true;
						break;
					}
				}
				if (isToast && isShow)
					Toast.makeText(DupMainActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
    	
    }

    /**
     * The only screens on which showToast with isToast true actually displays a toast.
     */
    private Class nameShow[] =
    {
		UserInfoActivity.class, 
		AlarmClockActivity.class, 
		SettingMoreActivity.class,
		AlarmClockInfoActivity.class,
		AlarmSedentaryInfoActivity.class,
		QuiteModeActivity.class,
		HeartrateTestActivity.class
	};
    
    /**
     * Static helper that sends the stored profile to the band. Height and weight are parsed as
     * floats and truncated, so "170.5" is sent as 170. Age is taken from the year alone, using the
     * first four characters of Birthday.
     */
    public static void setUserProfile()
    {
		int height = (int)Float.parseFloat(iBraceletplusHelper.getRunningData("Height","170"));
		int weight = (int)Float.parseFloat(iBraceletplusHelper.getRunningData("Weight","60"));
		int DistanceUnit = Integer.parseInt(iBraceletplusHelper.getRunningData("DistanceUnit", "0")); 	
		int gender = Integer.parseInt(iBraceletplusHelper.getRunningData("Gender","1"));
	    String birthday = iBraceletplusHelper.getRunningData("Birthday","1990-01-01");
	    // Date.getYear counts years from 1900, hence the + 1900.
	    int age = new Date().getYear() + 1900 - Integer.parseInt(birthday.substring(0, 4));
	    UserProfile userProfile = new UserProfile(0, height, weight, 0, DistanceUnit, gender, age);
		BleClientOption option = new BleClientOption(userProfile, null, null);
	    try {
	    	mService.setOption(option);
	    	mService.setUserInfo();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * starttime is minutes counted from 21:00. For example, 90 gives (1 + 21) % 24 = 22 and "22:30
     * ", and 240 gives 25 % 24 = 1 and "01:00 ", always with a trailing space.
     */
    public static String getSleepLabel(int starttime)
    {
    	int hour, minute;
    	String label = "";
    	
    	hour = (starttime / 60 + 21) % 24;
    	label += (hour < 10 ? "0" : "") + hour;
    	minute = starttime % 60;
    	label += ":" + (minute < 10 ? "0" : "") + minute + " ";
    	return label;
	}

	/**
	 * Returns -3 * 60 * 60 = -10800 seconds, the same three hours before midnight that
	 * getSleepLabel's base of 21:00 uses.
	 */
	public static int getSleepOffset() {
		int hour = 3;
		return -(hour * 60 * 60);
	}

	/**
	 * Chained download: downloadKey, then on afterDownload type "0" downloadMember, whose type "1"
	 * data goes to saveMember, then downloadFitness, whose type "100" data goes to saveFitness. It
	 * does nothing without a member id.
	 */
	private void downloadData() {
		final ServerDataDownload serverDataDownload = new ServerDataDownload(getActivity());
		mid = getMid();
		if (mid.isEmpty()) return;
		
		serverDataDownload.setId(tid, "YOUR_VENDOR_ID", mid).
		setDownloadParam(new JSONObject()).
		setOnDownloadListener(new ServerDataDownload.OnDownloadListener() {
			@Override
			public boolean onDownload(String type, Key key, JSONObject joResult) {
				if (type.equals("1")) saveMember(joResult);
				else if (type.equals("100")) saveFitness(joResult);
				return true;
			}

			@Override
			public void afterDownload(String type, int count, JSONObject param) {
				Log.i(TAG, "afterDownload " + type + " " + count);
				if (type.equals("0")) {
					// When the key's member marker is 0, it is set to -1 before the member
					// download.
					if (OrmUtil.getKey(mid.toUpperCase()).member == 0) {
	           			Key key = OrmUtil.getKey(mid.toLowerCase());
	           			key.member = -1;
	           			OrmUtil.updateObject(key);
					}
					serverDataDownload.downloadMember();
				} else if (type.equals("1")) {
					serverDataDownload.downloadFitness();
				}
				
			}
		}).downloadKey();
	}
	
	/**
	 * Created on the main thread, so work posted from binder callbacks runs there.
	 */
	private final Handler handlerUpload = new Handler();

	private AudioManager vAudioManager = null;
	
	private long eventtime = 0;
	
	/**
	 * Sends an ordered media-button broadcast to any receiver: key down, a one-second sleep on the
	 * calling thread, then key up.
	 */
	private void actionMediaButton(int keyCode)
	{
		Intent keyEvent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
		keyEvent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, keyCode, 0));
		sendOrderedBroadcast(keyEvent, null);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		keyEvent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
		keyEvent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, keyCode, 0));
		sendOrderedBroadcast(keyEvent, null);	
	}

	/**
	 * Resolves the activity for the music-player action and falls back to "android" when none
	 * resolves.
	 */
	public String getDefaultPackage() {
		Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
		PackageManager pm = getPackageManager();
		ResolveInfo info = pm.resolveActivity(intent, 0);
		if (info != null && info.activityInfo != null)
			return info.activityInfo.packageName;
		return "android";
	}
	
	/**
	 * Same down, sleep and up sequence as actionMediaButton, but delivered only to the given
	 * package.
	 */
	private void actionMediaButtonSpecial(String pkg, int keyCode)
	{
		Intent keyEvent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
		keyEvent.setPackage(pkg);
		keyEvent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, keyCode, 0));
		sendOrderedBroadcast(keyEvent, null);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		keyEvent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
		keyEvent.setPackage(pkg);
		keyEvent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, keyCode, 0));
		sendOrderedBroadcast(keyEvent, null);			
	}
	
	/**
	 * Each action sends the key to every receiver and then to three fixed player packages, so with
	 * one second per key each action blocks for about four seconds. For togglepause, one package
	 * gets an explicit pause or play chosen from isMusicActive, read after the general toggle. An
	 * unknown action does nothing.
	 */
	public void opMusic(String strAction)
	{
		AudioManager mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		if(strAction.equals("togglepause")){
			actionMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
			boolean bActive = mAudioManager.isMusicActive();
			
			if(bActive)
				actionMediaButtonSpecial("com.kugou.android", KeyEvent.KEYCODE_MEDIA_PAUSE);
			else
				actionMediaButtonSpecial("com.kugou.android", KeyEvent.KEYCODE_MEDIA_PLAY);
			
			actionMediaButtonSpecial("com.tencent.qqmusic", KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
			actionMediaButtonSpecial("com.netease.cloudmusic", KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);			
		}
		else if(strAction.equals("next"))
		{
			actionMediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
			actionMediaButtonSpecial("com.kugou.android", KeyEvent.KEYCODE_MEDIA_NEXT);
			actionMediaButtonSpecial("com.tencent.qqmusic", KeyEvent.KEYCODE_MEDIA_NEXT);
			actionMediaButtonSpecial("com.netease.cloudmusic", KeyEvent.KEYCODE_MEDIA_NEXT);
		}
		else if(strAction.equals("pre"))
		{
			actionMediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
			actionMediaButtonSpecial("com.kugou.android", KeyEvent.KEYCODE_MEDIA_PREVIOUS);
			actionMediaButtonSpecial("com.tencent.qqmusic", KeyEvent.KEYCODE_MEDIA_PREVIOUS);
			actionMediaButtonSpecial("com.netease.cloudmusic", KeyEvent.KEYCODE_MEDIA_PREVIOUS);			
		}
		else if(strAction.equals("stop"))
		{
			actionMediaButton(KeyEvent.KEYCODE_MEDIA_STOP);
			actionMediaButtonSpecial("com.kugou.android", KeyEvent.KEYCODE_MEDIA_STOP);
			actionMediaButtonSpecial("com.tencent.qqmusic", KeyEvent.KEYCODE_MEDIA_STOP);
			actionMediaButtonSpecial("com.netease.cloudmusic",KeyEvent.KEYCODE_MEDIA_STOP);			
		}
			
	}
	
	private void initBluetoothSDK()
	{
		// Checks the storage permission and, when device info is loaded, the Bluetooth state
		// before starting the service.
		CheckUtil.checkPermission(getActivity(), "", Manifest.permission.READ_EXTERNAL_STORAGE, 0);

		if(bleDeviceItem != null) CheckUtil.checkBluetooth(getActivity(), getString(R.string.state_ble_stack_error));

		
		intentService = new Intent(this, SampleBleService.class);
		// Starting before binding keeps the service running after the activity unbinds in
		// onDestroy.
		startService(intentService);
		bindService(intentService, mServiceConnection, Context.BIND_AUTO_CREATE);
		
		PackageManager p = getPackageManager();
		// Turns the listener component off and then on again; DONT_KILL_APP keeps the app process
		// alive through both changes.
		p.setComponentEnabledSetting(new ComponentName(this, NLService.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		p.setComponentEnabledSetting(new ComponentName(this, NLService.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		
		
	}

}
