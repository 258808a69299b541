/*
 * Shows each alarm as a row with its id, an HH:mm time, the weekday text built from its weekly
 * value, and an on/off switch. Toggling the switch writes the new state to the local database for
 * the stored device id, then pushes that one alarm to the band through the shared service held in
 * DupMainActivity. setWeek must be called before rows are drawn, since it supplies the weekday
 * labels, the database helper and the device id that getView and the switch handler use.
 */
package com.lanratra.ibraceletplus.tecnoband.adapter;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.util.ConvertUtil;
import com.meltelio.sdk.ble.keepfit.aidl.BleClientOption;

import java.util.ArrayList;
import java.util.List;

public class SimpleAdapterAlarm extends ArrayAdapter<AlarmInfoItem> {

    private LayoutInflater mInflater;
    private int mResource;
    private List<AlarmInfoItem> mItems;
    /**
     * Seven empty slots until setWeek replaces the array with the caller's labels.
     */
    private String[] week = new String[7];
    private boolean bInit = false;
    private IBraceletplusSQLiteHelper iBraceletplusHelper;
    private String macid;

    public SimpleAdapterAlarm(Context context, int resource, List<AlarmInfoItem> items) {
        super(context, resource, items);
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        mItems = items;
    }

    public void setWeek(String[] week, IBraceletplusSQLiteHelper iBraceletplusHelper, String macid) {
        this.week = week;
        this.iBraceletplusHelper = iBraceletplusHelper;
        this.macid = macid;
    }

    public boolean isbInit() {
        return bInit;
    }

    public void setbInit(boolean bInit) {
        this.bInit = bInit;
    }

    public boolean hasStableIds() {
        return true;
    }

    public long getItemId(int position) {
        AlarmInfoItem item = getItem(position);
        // Ids come from the item's hashCode, which hasStableIds reports as stable for each item.
        return item.hashCode();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = mInflater.inflate(mResource, parent, false);
        } else {
            view = convertView;
        }

        final AlarmInfoItem alarm = mItems.get(position);
        // The row tag holds the alarm id as a Long so code reading the row later can find its
        // alarm.
        view.setTag(Long.valueOf(alarm.getAlarm_id()));
        ((TextView) view.findViewById(R.id.tvAlarmId)).setText(String.valueOf(alarm.getAlarm_id()));

        ((TextView) view.findViewById(R.id.tvTitle)).setText(String.format("%1$02d:%2$02d", alarm.getHour(), alarm.getMinute()));
        ((TextView) view.findViewById(R.id.tvStarttime)).setText(ConvertUtil.getWeekText(ConvertUtil.getWeekArray(alarm.getWeekly()), week));
        final Switch sbEnable = (Switch) view.findViewById(R.id.sbEnable);
        // Enabled is stored as 1; any other value shows the switch off.
        sbEnable.setChecked(alarm.getEnable() == 1 ? true : false);
        sbEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch has already flipped when onClick runs, so its checked state is the
                // new value: checked gives 1, unchecked gives 0.
                int enable = 0;
                if (sbEnable.isChecked()) {
                    enable = 1;
                }
                alarm.setEnable(enable);
                iBraceletplusHelper.updateAlarmInfo(alarm, macid);
                ArrayList<com.meltelio.sdk.ble.keepfit.aidl.AlarmInfoItem> alarmItems = new ArrayList<>();
                alarmItems.add(AlarmInfoItem.setAlarm(alarm));
                try {
                    // The option carrying the alarm list is set first and setAlarm then sends it;
                    // when a RemoteException is caught only the stack trace is printed, while the
                    // database keeps the new state written above.
                    DupMainActivity.mService.setOption(new BleClientOption(null, null, alarmItems));
                    DupMainActivity.mService.setAlarm();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}
