/*
 * Records a run on a map. On create, the activity starts and binds LocationService, and once bound
 * it asks the service to begin a run in the mode passed by the launching screen. The service's
 * location broadcasts drive everything else: each one refreshes time, GPS strength, distance, pace
 * and calories, then draws a marker and a path on whichever map is in use. initMap picks the map
 * for each position, using AMap unless AMap has no offline data there and Google Play services are
 * available; points already gathered on AMap are copied over when Google Maps takes over. Pause,
 * slide-to-pause, resume and stop act on the bound service, and onDestroy stops and unbinds the
 * service and unregisters the receiver.
 */
package com.lanratra.ibraceletplus.tecnoband.sport;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.service.LocationService;
import com.lanratra.ibraceletplus.tecnoband.util.ConvertUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.SlideUnlockView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RunRecordActivity extends BaseActivity {
    private String TAG = this.getClass().getSimpleName();

    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvLocationInit)
    TextView tvLocationInit;
    @BindView(R.id.tvCalor)
    TextView tvCalor;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvPace)
    TextView tvPace;
    @BindView(R.id.mvAmap)
    MapView mvAmap;
    @BindView(R.id.bStop)
    Button bStop;
    @BindView(R.id.bResume)
    Button bResume;
    @BindView(R.id.bPause)
    Button bPause;
    @BindView(R.id.suvPause)
    SlideUnlockView suvPause;
    @BindView(R.id.llCountDown)
    LinearLayout llCountDown;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.ivGps)
    ImageView ivGps;

    /**
     * Handles the service's location broadcast; any other action falls through the switch and is
     * ignored. Time and the GPS icon update on every broadcast, but a fix of exactly (0, 0) counts
     * as no position, so distance, pace, calories and the map keep their previous values.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "tecnobandLOACTION_CHANGED":
                    int totalTime = intent.getIntExtra("totalTime", -1);
                    Log.i(TAG, "totalTime : " + totalTime);
                    float gps = intent.getFloatExtra("gps", -1);
                    double lat = intent.getDoubleExtra("lat", 0);
                    double lon = intent.getDoubleExtra("lon", 0);
                    int error = intent.getIntExtra("error", 0);
                    // Debug line holding latitude, longitude, GPS value and error code; the GPS
                    // icon shows or hides it.
                    tvLocation.setText(lat + " " + lon + " " + gps + " " + error);
                    setGps(gps);

                    tvTime.setText(ConvertUtil.formatTime(intent.getIntExtra("totalTime", -1), ":"));

                    if (lat == 0 && lon == 0) return;
                    float totalDistance = intent.getFloatExtra("totalDistance", 0);
                    //公制和英制切换
                    if (!unit.equals("0"))
                        totalDistance = totalDistance * CommonAttributes.KM2MILE;
                    // Divides by 1000 and keeps two decimals: a totalDistance of 5000 with unit
                    // "0" shows "5.00"; with any other unit it is first multiplied by KM2MILE.
                    tvDistance.setText(new DecimalFormat("0.00").format(totalDistance / 1000));
                    tvPace.setText(ConvertUtil.formatTime(intent.getIntExtra("totalPace", -1), "'"));
                    // The cast truncates toward zero rather than rounding, so 12.9 calories shows
                    // as 12.
                    tvCalor.setText(String.valueOf((int) intent.getFloatExtra("totalCalor", 0)));

                    // googleMap is set only once Google Maps is ready, so until then every fix
                    // goes through getLocation, which also re-runs initMap and so can start the
                    // switch.
                    if (googleMap == null)
                        getLocation(lat, lon);
                    else
                        getLocationGoogle(lat, lon);

                    break;
            }

        }
    };

    private LocationService ls = null;
    private ServiceConnection sc = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected");
            ls = ((LocationService.LocationBinder) service).getService();
            // The run starts only when the binding arrives, so ls stays null until then and the
            // button handlers leave it alone.
            ls.runStart(mode);

        }

        // Only logs, so ls keeps the last service reference after a disconnect.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected");
        }
    };

    /**
     * Drives bStop's width from widthStart to widthEnd over duration milliseconds (2000).
     */
    private ValueAnimator va = ValueAnimator.ofFloat(0, 1);
    /**
     * Run mode from the launching intent, passed to LocationService.runStart once bound; it
     * defaults to 0 here, while SportHintActivity defaults to 1.
     */
    private int mode = 0;
    /**
     * Kept so onDestroy stops and unbinds with the same intent that initData used.
     */
    private Intent intent = null;
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    /**
     * DistanceUnit setting: "0" keeps kilometres; any other value switches both the label and the
     * distance to miles.
     */
    private String unit = "";
    private int widthStart = 0, widthEnd = 0;
    private int duration = 2 * 1000;
    /**
     * While true, each new fix recentres the camera; the locate button toggles it.
     */
    private boolean bLocate = true;
    //region 地图相关
    private AMap aMap = null;
    /**
     * Only the latest AMap marker is kept: each fix removes it and adds a new one.
     */
    private Marker marker = null;
    private Polyline polyline = null;
    private BitmapDescriptor iconAmap;
    /**
     * AMap path points. A point is appended only while the service reports running, so paused
     * stretches add nothing; the list is copied into alMarkerGoogle when the map switches.
     */
    private ArrayList<LatLng> alMarker = new ArrayList<>();

    private com.google.android.gms.maps.model.Marker markerGoogle = null;
    private com.google.android.gms.maps.model.Polyline polylineGoogle = null;
    private com.google.android.gms.maps.model.BitmapDescriptor iconGmap;
    /**
     * Google Maps path points, seeded from alMarker in onMapReady and then extended by
     * getLocationGoogle.
     */
    private ArrayList<com.google.android.gms.maps.model.LatLng> alMarkerGoogle = new ArrayList<>();
    /**
     * Non-null only after onMapReady; the receiver uses it to choose which map to draw on.
     */
    private GoogleMap googleMap = null;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_record);
        ButterKnife.bind(this);
        // The MapView must receive each lifecycle call its host receives, so create, save, resume,
        // pause and destroy are all forwarded to it.
        mvAmap.onCreate(savedInstanceState);
        // initData runs before initView because initView reads unit, which initData loads.
        initData();
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mvAmap.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mvAmap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mvAmap.onPause();
    }

    @Override
    public void onDestroy() {
        // A service that is both started and bound keeps running until it is stopped and every
        // binding is removed, so both calls are needed before it can be destroyed.
        mvAmap.onDestroy();
        stopService(intent);
        unbindService(sc);
        unregisterReceiver(br);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the run can only be left through the stop button, which sets the
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        mode = getIntent().getIntExtra("mode", 0);
        // Settings come back as strings, with "0" (kilometres) as the default.
        unit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");

        IntentFilter filter = new IntentFilter();
        filter.addAction("tecnobandLOACTION_CHANGED");
        // Registered here and unregistered in onDestroy; it receives the service's location
        // updates.
        registerReceiver(br, filter);

        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value runs from 0 to 1 and interpolates the width: with widthStart
                // 100 and widthEnd 300, f = 0.5 gives 200.
                float f = Float.parseFloat(animation.getAnimatedValue().toString());
                float width = widthStart + (widthEnd - widthStart) * f;
                ViewGroup.LayoutParams lp = bStop.getLayoutParams();
                lp.width = (int) width;
                bStop.setLayoutParams(lp);
            }
        });

        intent = new Intent(this, LocationService.class);
        // Starting the service lets it outlive a single binding; binding is what delivers ls and
        // triggers runStart.
        startService(intent);
        bindService(intent, sc, BIND_AUTO_CREATE);
    }

    @OnClick(R.id.bStop)
    void OnClickbStop() {
        // SportHintActivity checks RESULT_OK to pass success on.
        setResult(RESULT_OK);
        // runStop(true) is called only once the service is bound; finish then leads to onDestroy,
        // which stops and unbinds the service.
        if (ls != null) ls.runStop(true);
        finish();
    }

    @OnClick(R.id.bResume)
    void OnClickbResume() {
        // Resume hides resume and stop and brings back the slide control, reset so it has to be
        // slid again to pause.
        if (ls != null) ls.setRun(true);
        bResume.setVisibility(View.GONE);
        bStop.setVisibility(View.GONE);
        suvPause.reset();
        suvPause.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.bPause)
    void OnClickbPause() {
        // Hides only the pause button; the resume and stop buttons are shown only by the slide
        // control.
        if (ls != null) ls.setRun(false);
        bPause.setVisibility(View.GONE);
    }

    @OnClick(R.id.ivLocate)
    void OnClickivLocate(View v) {
        ImageView iv = ((ImageView) v);
        // The icon shows the state after the toggle: off when following is being turned off.
        if (bLocate)
            iv.setImageResource(R.mipmap.map_locate_off);
        else
            iv.setImageResource(R.mipmap.map_locate_on);
        bLocate = !bLocate;
    }

    private void initView() {
        iconAmap = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map_marker));

        // Saved coordinates are stored as strings; Double.valueOf throws on a value that is not a
        // number.
        Double latitude = Double.valueOf(iBraceletplusHelper.getRunningData("Latitude", "0"));
        Double longitude = Double.valueOf(iBraceletplusHelper.getRunningData("Longitude", "0"));
        //没有坐标则取国家
        String nation = SysUtil.getNationName(getActivity());
        // (0, 0) means nothing was saved, so the country's coordinates from ConvertUtil are used
        // instead.
        if (latitude == 0 && longitude == 0) {
            latitude = ConvertUtil.getNationLatitude(nation);
            longitude = ConvertUtil.getNationLongitude(nation);
        }
        tvLocationInit.setText(nation + ": " + latitude + ", " + longitude);
        // This first initMap call can already choose Google Maps if the start point lies outside
        // AMap's offline data.
        initMap(latitude, longitude);

        suvPause.setOnUnLockListener(new SlideUnlockView.OnUnLockListener() {
            @Override
            public void setUnLocked(boolean unLocked) {
                // Sliding all the way pauses recording and swaps the slider for the resume and
                // stop buttons.
                if (unLocked) {
                    //暂停
                    if (ls != null) ls.setRun(false);

                    suvPause.setVisibility(View.GONE);
                    bResume.setVisibility(View.VISIBLE);
                    bStop.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only the label changes here; the distance value itself is converted in the receiver.
        if (!unit.equals("0"))
            tvUnit.setText(getString(R.string.unit_mile));
    }

    /**
     * Draws one fix on AMap: moves the camera if following, replaces the marker, appends the point
     * while running, then rebuilds the path as a new polyline.
     */
    private void getLocation(double lat, double lon) {
        // Re-running initMap on each fix lets the run move to Google Maps midway once a point
        // falls outside AMap's offline data.
        initMap(lat, lon);
        // Google Maps was chosen and is not ready yet: no AMap to draw on.
        if (aMap == null) return;

        LatLng latLng = new LatLng(lat, lon);
        if (bLocate)
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

        // Removing the old marker first leaves exactly one marker on the map.
        if (marker != null) marker.remove();
        marker = aMap.addMarker(new MarkerOptions()
                .position(latLng).anchor(0.5f, 0.5f)
                .icon(iconAmap));

        if (ls.getRun())
            alMarker.add(marker.getPosition()); //更新Marker列表

        // The polyline is rebuilt from the whole point list on each fix, so the work grows with
        // the number of points.
        if (polyline != null) polyline.remove();
        polyline = aMap.addPolyline(new PolylineOptions()
                .addAll(alMarker)
                .width(8).color(getResources().getColor(R.color.blue)));
    }

    /**
     * Google Maps counterpart of getLocation; it runs only once googleMap is set, so it skips
     * initMap.
     */
    private void getLocationGoogle(double lat, double lon) {
        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(lat, lon);
        if (bLocate)
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
        if (markerGoogle != null) markerGoogle.remove();
        markerGoogle = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(latLng).anchor(0.5f, 0.5f)
                .icon(iconGmap));

        if (ls.getRun())
            alMarkerGoogle.add(markerGoogle.getPosition()); //更新Marker列表

        if (polylineGoogle != null) polylineGoogle.remove();
        polylineGoogle = googleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions()
                .addAll(alMarkerGoogle)
                .width(8).color(getResources().getColor(R.color.blue)));
    }

    @OnClick(R.id.ivGps)
    void onIvGpsClick(View view) {
        // Toggles both debug lines at once, each flipped from its own current visibility.
        tvLocation.setVisibility(tvLocation.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        tvLocationInit.setVisibility(tvLocationInit.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Maps the GPS value to one of four icons, with smaller positive values getting higher icon
     * numbers; 0 or below, including the receiver's -1 default, shows map_gps_0. A value above
     * GPS_STRONG but not above GPS_MIDDLE shows map_gps_2.
     */
    private void setGps(float gps) {
        int i = 3;
        if (gps <= 0) i = 0;
        else if (gps <= CommonAttributes.GPS_STRONG) i = 3;
        else if (gps <= CommonAttributes.GPS_MIDDLE) i = 2;
        else i = 1;
        switch (i) {
            case 0:
                ivGps.setImageResource(R.mipmap.map_gps_0);
                break;
            case 1:
                ivGps.setImageResource(R.mipmap.map_gps_1);
                break;
            case 2:
                ivGps.setImageResource(R.mipmap.map_gps_2);
                break;
            case 3:
                ivGps.setImageResource(R.mipmap.map_gps_3);
                break;
        }
    }

    /**
     * Chooses Google Maps only when AMap has no offline data for the point, Play services report
     * SUCCESS and neither coordinate is 0; otherwise it uses AMap. Each branch sets its map up
     * once, behind its null check.
     */
    private void initMap(double lat, double lon) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int googleResult = googleAPI.isGooglePlayServicesAvailable(this);
        SupportMapFragment fGoogle = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fGoogle);
        //高德地图离线不可用，切node，google可用
        if (!CoordinateConverter.isAMapDataAvailable(lat, lon) && googleResult == ConnectionResult.SUCCESS && lat != 0 && lon != 0) {
            if (googleMap == null) {
                // The map arrives asynchronously; until onMapReady runs, fixes keep drawing on
                // AMap if it exists.
                fGoogle.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        googleMap = map;
                        iconGmap = com.google.android.gms.maps.model.BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map_marker));
                        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(lat, lon);
                        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));

                        // Once Google Maps takes over, AMap is hidden and paused.
                        mvAmap.setVisibility(View.GONE);
                        mvAmap.onPause();

                        // Converts the points recorded on AMap so far, so the Google path
                        // continues the same run.
                        if (alMarker.size() > 0) {
                            for (int i = 0; i < alMarker.size(); i++) {
                                alMarkerGoogle.add(new com.google.android.gms.maps.model.LatLng(alMarker.get(i).latitude, alMarker.get(i).longitude));
                            }
                        }
                    }
                });
            }
        } else {
            if (aMap == null) {
                aMap = mvAmap.getMap();
                // The camera starts at zoom 18; later newLatLng moves keep the current zoom.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 18));
                mvAmap.setVisibility(View.VISIBLE);
                mvAmap.onResume();
            }
        }
    }
}
