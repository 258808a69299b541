/*
 * Settings tab for a Bluetooth band that shows either a scan list for picking a device or the
 * paired device's name, address, battery ring, last sync time and firmware version, along with
 * reminder switches and shortcuts to other screens. Stored state is read and written as string
 * key/value running data through the SQLite helper, and device commands go through the static
 * service on DupMainActivity. onCreateView binds the views, and initView then shows search mode or
 * device mode depending on whether a stored address exists. A scan fills alhmDevice from service
 * broadcasts, tapping a row builds device and OnClickivConnect stores it and connects, and
 * disconnectDevice reverses that and returns to search mode.
 */
package com.lanratra.ibraceletplus.tecnoband.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanratra.ibraceletplus.tecnoband.BaseFragment;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.tecnoband.bean.ComparatorDevice;
import com.lanratra.ibraceletplus.tecnoband.camera.CameraActivity;
import com.lanratra.ibraceletplus.tecnoband.guide.GuideActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.AlarmClockActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.AlarmDrinkActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.AlarmPillActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.AlarmSedentaryInfoActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.NotifyActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.SettingMoreActivity;
import com.lanratra.ibraceletplus.tecnoband.util.CheckUtil;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogPicker;
import com.lanratra.ibraceletplus.tecnoband.widget.ProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class FragmentSetting extends BaseFragment {
    private String TAG = "FragmentSetting";

    /**
     * Inflated only once and reused across onCreateView calls; it is detached from any previous
     * parent before being returned again.
     */
    private View view;
    private Unbinder unbinder;

    @BindView(R.id.ivBattery)
    ImageView ivBattery;
    @BindView(R.id.tvBattery)
    TextView tvBattery;
    @BindView(R.id.pvBattery)
    ProgressView pvBattery;
    @BindView(R.id.llDeviceSearch)
    LinearLayout llDeviceSearch;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.lvDevice)
    ListView lvDevice;
    @BindView(R.id.llDevice)
    LinearLayout llDevice;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.tvDeviceMac)
    TextView tvDeviceMac;
    @BindView(R.id.tvDeviceSync)
    TextView tvDeviceSync;
    @BindView(R.id.tvDeviceVersion)
    TextView tvDeviceVersion;
    @BindView(R.id.llReminder)
    LinearLayout llReminder;
    @BindView(R.id.sCall)
    Switch sCall;
    @BindView(R.id.sMessage)
    Switch sMessage;
    @BindView(R.id.tvNotify)
    TextView tvNotify;
    @BindView(R.id.tvAlarm)
    TextView tvAlarm;
    @BindView(R.id.tvSedentary)
    TextView tvSedentary;
    @BindView(R.id.tvMedicine)
    TextView tvMedicine;
    @BindView(R.id.tvCamera)
    TextView tvCamera;
    @BindView(R.id.tvFind)
    TextView tvFind;
    @BindView(R.id.tvMore)
    TextView tvMore;
    @BindView(R.id.llHint)
    LinearLayout llHint;
    @BindView(R.id.ivDisconnect)
    TextView ivDisconnect;

    /**
     * Singleton; every persisted flag here is a string stored under a running-data key, e.g.
     * "Enable_New_Call" holds "true" or "false".
     */
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    /**
     * Scan result rows; each map holds the keys tvRssi, ivSignal, tvName, tvMac and ivConnect
     * listed in the adapter's from-array, and tvMac is the key used to merge repeated results for
     * one device.
     */
    private ArrayList<HashMap<String, Object>> alhmDevice = new ArrayList<>();
    private SimpleAdapter saDevice;
    /**
     * Selected or stored device; set to null on disconnect and when a new scan starts, and
     * OnClickivConnect refuses to connect while it is null.
     */
    private BleDeviceItem device;
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // A device seen again only has its RSSI and signal icon updated; a new address is
                // appended with the unselected connect icon.
                case "tecnobandSCANDEVICEDATA_BROADCAST":
                    String tvName = intent.getStringExtra("device_name");
                    if (tvName == null)
                        tvName = "";
                    String tvMac = intent.getStringExtra("device_mac_address");
                    int rssi = intent.getIntExtra("device_rssi", 0);
                    boolean bExist = false;
                    for (int i = 0; i < alhmDevice.size(); i++) {
                        HashMap<String, Object> hmDevice = alhmDevice.get(i);
                        if (hmDevice.get("tvMac").equals(tvMac)) {
                            hmDevice.put("tvRssi", rssi);
                            hmDevice.put("ivSignal", getSignal(rssi));
                            bExist = true;
                            break;
                        }
                    }
                    if (!bExist) {
                        HashMap<String, Object> hmDevice = new HashMap<>();
                        hmDevice.put("tvRssi", rssi);
                        hmDevice.put("ivSignal", getSignal(rssi));
                        hmDevice.put("tvName", tvName);
                        hmDevice.put("tvMac", tvMac);
                        hmDevice.put("ivConnect", R.mipmap.unselect);
                        alhmDevice.add(hmDevice);
                    }
                    // The list is re-sorted with ComparatorDevice after every scan result, so an
                    // updated RSSI can move an existing row.
                    Collections.sort(alhmDevice, new ComparatorDevice());
                    saDevice.notifyDataSetChanged();
                    break;
                case "tecnobandACTION_NOTIFY_DEVICE_FIRMWARE_VERSION":
                    String firmwareversion = intent.getStringExtra("version");
                    // Only the last four characters of the reported version are shown, e.g. a
                    // version ending in "1234" shows "1234".
                    tvDeviceVersion.setText(getString(R.string.device_version) + " : " + firmwareversion.substring(firmwareversion.length() - 4, firmwareversion.length()));
                    break;
                case "tecnobandBATTERYDATA_BROADCAST":
                    int battery = intent.getIntExtra("battery", 0);
                    tvBattery.setText(battery + "");
                    // The percentage is mapped to degrees of the ring; multiplying before dividing
                    // keeps integer precision, e.g. 75 gives 75*360/100 = 270 and 100 gives 360.
                    pvBattery.setProgress(0, battery * 360 / 100, 0);
                    break;
                case "tecnobandACTION_NOTIFY_BLE_SYNC_DATA_END":
                    Date dNow = new Date();
                    // The phone's current time is shown as the sync time when the sync-end
                    // broadcast arrives.
                    tvDeviceSync.setText(getActivity().getString(R.string.device_sync) + " : " + DateUtil.getDateString(dNow, 1, 4));
                    break;
                case "tecnobandACTION_NOTIFY_CHECK_CRC":
                    // A CRC-check notification unbinds the device in the same way as confirming
                    // the unbind dialog.
                    disconnectDevice();
                    break;
                case "tecnobandBLESTATECHANGED_BROADCAST": {
                    // A missing extra defaults to 1; any state other than BLE_CONNECTED shows the
                    // disconnected icon and empties the ring.
                    int state = intent.getIntExtra("state", 1);
                    if (state == CommonAttributes.BLE_CONNECTED) {
                        ivBattery.setImageResource(R.mipmap.icon_battery);
                    } else {
                        ivBattery.setImageResource(R.mipmap.icon_disconnect);
                        pvBattery.setProgress(0, 0, 0);
                    }
                }
                // falls through: the reminder visibility is refreshed on state changes as well
                case "tecnobandFUNCTION_CHANGED": {
                    // parseBoolean yields true only for "true" (case ignored), so a missing or
                    // malformed value hides the reminder section.
                    boolean remindVisible = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_REMINDER", "false"));
                    llReminder.setVisibility(remindVisible ? View.VISIBLE : View.GONE);
                }
                break;
            }
        }
    };
    /**
     * Toggles OnClickivSearch between starting and stopping a scan.
     */
    private boolean bSearch = false;
    /**
     * Placeholder until initSearch replaces it with the search button's ripple background, so
     * starting or stopping it before then has no visible effect.
     */
    private AnimationDrawable ad = new AnimationDrawable();

    /**
     * Null when the fragment is hosted by any other activity, such as GuideActivity.
     */
    private DupMainActivity dupMainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null)
            view = inflater.inflate(R.layout.fragment_tabhost_setting, null);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        unbinder = ButterKnife.bind(this, view);
        setStatusMain();
        // The host type decides later behaviour: the unbind dialog clears bSync only for
        // DupMainActivity, and OnClickivConnect chooses between showing device details and
        // advancing the guide.
        dupMainActivity = getActivity() instanceof DupMainActivity ? (DupMainActivity) getActivity() : null;
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Any running scan is stopped before the receiver is removed and the views are unbound.
        OnClickbStop();
        getActivity().unregisterReceiver(br);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each returned permission is matched by name; a denial unchecks its switch, which through
        // the checked-changed handler stores "false" again.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_CALL_LOG)) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    sCall.setChecked(false);
                else {
                    // Only a granted call-log permission is announced to the rest of the app
                    // through a broadcast.
                    Intent intent = new Intent("tecnobandACTION_NOTIFY_PERMISSION");
                    intent.putExtra("permission", Manifest.permission.READ_CALL_LOG);
                    getActivity().sendBroadcast(intent);
                }
            }
            if (permissions[i].equalsIgnoreCase(Manifest.permission.RECEIVE_SMS)) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    sMessage.setChecked(false);
            }
        }
    }

    @OnCheckedChanged(R.id.sCall)
    void OnCheckedChangedsCall(CompoundButton button, boolean checked) {
        // Turning the switch on asks for the permission, and the value is stored right away; a
        // later denial unchecks the switch and overwrites it.
        if (checked)
            CheckUtil.checkPermission(FragmentSetting.this, "", Manifest.permission.READ_CALL_LOG, 0);
        iBraceletplusHelper.addRunningData("Enable_New_Call", String.valueOf(checked));
    }

    @OnCheckedChanged(R.id.sMessage)
    void OnCheckedChangedsMessage(CompoundButton button, boolean checked) {
        if (checked)
            CheckUtil.checkPermission(FragmentSetting.this, "", Manifest.permission.RECEIVE_SMS, 0);
        iBraceletplusHelper.addRunningData("Enable_New_Sms", String.valueOf(checked));
    }

    @OnClick(R.id.tvNotify)
    void OnClicktvNotify() {
        startActivity(new Intent(getActivity(), NotifyActivity.class));
    }

    @OnClick(R.id.tvAlarm)
    void OnClicktvAlarmn(View view) {
        startActivity(new Intent(getActivity(), AlarmClockActivity.class));
    }

    @OnClick(R.id.tvSedentary)
    void OnClicktvSedentary(View view) {
        startActivity(new Intent(getActivity(), AlarmSedentaryInfoActivity.class));
    }

    @OnClick(R.id.tvMedicine)
    void OnClicktvMedicine(View view) {
        startActivity(new Intent(getActivity(), AlarmPillActivity.class));
    }

    @OnClick(R.id.tvDrink)
    void OnClicktvDrink(View view) {
        startActivity(new Intent(getActivity(), AlarmDrinkActivity.class));
    }

    @OnClick(R.id.tvCamera)
    void OnClicktvCamera() {
        // The camera screen opens only when checkPermission reports the permission as already
        // held.
        if (CheckUtil.checkPermission(getActivity(), "", Manifest.permission.CAMERA, 0))
            startActivity(new Intent(getActivity(), CameraActivity.class));
    }

    @OnClick(R.id.tvFind)
    void OnClicktvFind() {
        try {
            // Asks the band to vibrate through the remote service; a RemoteException is only
            // printed.
            DupMainActivity.mService.sendVibrationSignal(3);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvMore)
    void OnClicktvMore() {
        startActivity(new Intent(getActivity(), SettingMoreActivity.class));
    }

    @OnClick(R.id.ivDisconnect)
    void OnClickivDisconnect() {
        final DialogPicker dialog = new DialogPicker(getActivity());
        // Unbinding happens only after the dialog is confirmed, and it also clears the main
        // activity's bSync flag.
        dialog.showDialog(getString(R.string.device_unbind), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                disconnectDevice();
                if (dupMainActivity != null) {
                    dupMainActivity.bSync = false;
                }
            }
        }, true);
    }

    /**
     * Order: delete the stored device, drop the local reference, reset P_LAST_TIME_DATA to "0",
     * clear the activity's mac id, tell the service to disconnect, then switch the UI to search
     * mode; the cast requires a DupMainActivity host.
     */
    private void disconnectDevice() {
        try {
            iBraceletplusHelper.deleteDeviceInfoData();
            device = null;
            iBraceletplusHelper.addRunningData("P_LAST_TIME_DATA", "0");

            ((DupMainActivity) getActivity()).setMacid("");
            DupMainActivity.mService.disconnectBt(true);

            initSearch();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        tvBattery.setTypeface(ViewUtil.getTypeface(getActivity()));
        // An empty stored address means no paired device, which selects search mode below.
        device = iBraceletplusHelper.getBleDeviceInfo();

        // Each row binds the map values, in order, to the row views with the matching ids.
        saDevice = new SimpleAdapter(getActivity(), alhmDevice, R.layout.item_listview_device, new String[]{"ivSignal", "tvRssi", "tvName", "tvMac", "ivConnect"}, new int[]{R.id.ivSignal, R.id.tvRssi, R.id.tvName, R.id.tvMac, R.id.ivConnect});
        if (device.getBleDeviceAddress().isEmpty())
            initSearch();
        else
            initDevice(device);

        IntentFilter filter = new IntentFilter();
        filter.addAction("tecnobandSCANDEVICEDATA_BROADCAST");
        filter.addAction("tecnobandACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
        filter.addAction("tecnobandBATTERYDATA_BROADCAST");
        filter.addAction("tecnobandACTION_NOTIFY_BLE_SYNC_DATA_END");
        filter.addAction("tecnobandACTION_NOTIFY_CHECK_CRC");
        filter.addAction("tecnobandBLESTATECHANGED_BROADCAST");
        filter.addAction("tecnobandFUNCTION_CHANGED");
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getActivity().registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            getActivity().registerReceiver(br, filter);

        CheckUtil.checkBluetooth(getActivity(), getString(R.string.state_ble_stack_error));
        // Contacts permission is requested each time the view is created.
        CheckUtil.checkPermission(getActivity(), "", Manifest.permission.READ_CONTACTS, 0);
    }

    private void initDevice(BleDeviceItem device) {
        llDevice.setVisibility(View.VISIBLE);
        llDeviceSearch.setVisibility(View.GONE);
        ivDisconnect.setVisibility(View.VISIBLE);
        tvDeviceName.setText(device.getBleDeviceName());
        tvDeviceMac.setText(getString(R.string.device_mac) + ": " + device.getBleDeviceAddress());
        // Battery is read from storage only while the stored state is BLE_CONNECTED; it is kept
        // per device under P_TEMP_BATTERY followed by the address.
        if (Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0")) == CommonAttributes.BLE_CONNECTED) {
            int battery = Integer.valueOf(iBraceletplusHelper.getRunningData("P_TEMP_BATTERY" + device.getBleDeviceAddress(), "0"));
            pvBattery.setProgress(0, battery * 360 / 100, 0);
            ivBattery.setImageResource(R.mipmap.icon_battery);
        } else {
            pvBattery.setProgress(0, 0, 0);
            ivBattery.setImageResource(R.mipmap.icon_disconnect);
        }
        // The stamp is stored in seconds and multiplied by 1000 for Date; the default "0" yields
        // the epoch.
        long tmLastSyncStamp = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_SYNC" + device.getBleDeviceAddress(), "0"));
        Date dLastSync = new Date(tmLastSyncStamp * 1000);
        tvDeviceSync.setText(getActivity().getString(R.string.device_sync) + ": " + DateUtil.getDateString(dLastSync, 1, 4));
        // the firmware version is the last four characters of a 12-character nickname
        String afterVersion = "";
        // A null nickname, or one of any other length, leaves the version text empty.
        if (device.getNickname() != null && device.getNickname().length() == 12)
            afterVersion = device.getNickname().substring(device.getNickname().length() - 4, device.getNickname().length());

        tvDeviceVersion.setText(getString(R.string.device_version) + ": " + afterVersion);

        // setChecked triggers the checked-changed handlers whenever the state changes, so
        // restoring a true value asks for the permission again and rewrites the stored value.
        sCall.setChecked(Boolean.valueOf(iBraceletplusHelper.getRunningData("Enable_New_Call", "false")));
        sMessage.setChecked(Boolean.valueOf(iBraceletplusHelper.getRunningData("Enable_New_Sms", "false")));
        boolean remindVisible = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_REMINDER", "false"));
        llReminder.setVisibility(remindVisible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.llSearch)
    void OnClickivSearch() {
        // Starting needs GPS enabled and coarse location granted; if either check fails, the
        // method returns with no state changed.
        if (!bSearch) {
            if (!CheckUtil.checkGps(getActivity(), getString(R.string.permission_location)))
                return;
            if (!CheckUtil.checkPermission(getActivity(), getString(R.string.permission_location), Manifest.permission.ACCESS_COARSE_LOCATION, 0))
                return;
            bSearch = true;
            // Old results are cleared so the list shows only devices found by this scan.
            alhmDevice.clear();
            saDevice.notifyDataSetChanged();
            // The previous selection is dropped, so connecting requires tapping a row from the new
            // results.
            device = null;
            DupMainActivity.callRemoteScanDevice(bSearch);
            ad.start();
            llHint.setVisibility(View.GONE);

            // stop scanning automatically after ten seconds
            Handler handle = new Handler();
            // Each scan start schedules a stop ten seconds later, calling the same stop path as a
            // second tap.
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OnClickbStop();
                }
            }, 10 * 1000);
        } else
            OnClickbStop();
    }

    /**
     * Stopping resets the flag, tells the service to stop scanning, stops the animation and shows
     * the hint when nothing was found.
     */
    private void OnClickbStop() {
        bSearch = false;
        DupMainActivity.callRemoteScanDevice(bSearch);
        ad.stop();
        if (alhmDevice.size() == 0) {
            // llHint is null-checked because the delayed stop can run after the views have been
            // unbound.
            if (llHint != null)
                llHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called only from a list row tap, after device has been filled from that row.
     */
    void OnClickivConnect() {
        if (device == null) {
            Toast.makeText(getActivity(), getString(R.string.app_device_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        // The scan is stopped and the list emptied before connecting, so leftover results are not
        // shown in device mode.
        OnClickbStop();
        alhmDevice.clear();
        saDevice.notifyDataSetChanged();

        try {
            // The device is stored and P_LAST_TIME_DATA is reset to "0" before the service is
            // asked to connect; a RemoteException is only printed, and the UI still moves on.
            iBraceletplusHelper.insertDeviceInfo(device);
            iBraceletplusHelper.addRunningData("P_LAST_TIME_DATA", "0");

            DupMainActivity.mService.connectBt(device.getBleDeviceName(), device.getBleDeviceAddress());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Inside the main activity the fragment switches to device details; any other host is cast
        // to GuideActivity and advanced.
        if (getActivity() instanceof DupMainActivity)
        {
            ((DupMainActivity) getActivity()).setMacid(device.getBleDeviceAddress());
            initDevice(device);
        } else
            ((GuideActivity) getActivity()).next();
    }

    private void initSearch() {
        llDevice.setVisibility(View.GONE);
        llDeviceSearch.setVisibility(View.VISIBLE);
        ivDisconnect.setVisibility(View.GONE);
        llHint.setVisibility(View.VISIBLE);

        // The ripple animation becomes the search button's background, and ad keeps a reference to
        // it so scans can start and stop it.
        llSearch.setBackgroundResource(R.drawable.animation_ripple);
        ad = (AnimationDrawable) llSearch.getBackground();

        // The adapter and the click handler are attached again each time search mode is entered,
        // including after a disconnect.
        lvDevice.setAdapter(saDevice);
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Every row's connect icon is reset to unselected, and only the tapped row's name
                // and address are copied into the new device.
                device = new BleDeviceItem();
                for (int i = 0; i < alhmDevice.size(); i++) {
                    HashMap<String, Object> hmDevice = alhmDevice.get(i);
                    hmDevice.put("ivConnect", R.mipmap.unselect);
                    if (i == position) {
                        device.setBleDeviceName(hmDevice.get("tvName").toString());
                        device.setBleDeviceAddress(hmDevice.get("tvMac").toString());
                    }
                }
                saDevice.notifyDataSetChanged();
                OnClickivConnect();
            }
        });
    }

    /**
     * Maps RSSI in dBm to one of five icons using strict greater-than thresholds, e.g. -40 gives
     * signal4, -65 gives signal2 because -65 is not above -65, -70 also gives signal2, and -100
     * gives signal0.
     */
    private int getSignal(int signal) {
        int ivSignal = R.mipmap.icon_signal0;
        if (signal > -50)
            ivSignal = R.mipmap.icon_signal4;
        else if (signal > -65)
            ivSignal = R.mipmap.icon_signal3;
        else if (signal > -80)
            ivSignal = R.mipmap.icon_signal2;
        else if (signal > -95)
            ivSignal = R.mipmap.icon_signal1;
        else
            ivSignal = R.mipmap.icon_signal0;
        return ivSignal;
    }
}
