package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.adapter.SimpleAdapterAlarm;
import com.lanratra.ibraceletplus.tecnoband.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;

import java.util.ArrayList;

/**
 * The band's alarms (type 1); a row's switch turns one on or off, a tap opens it for editing.
 */
public class AlarmClockActivity extends BaseActivity {

    /**
     * The adapter holds this same list. It is refilled in place and never replaced, so the adapter
     * always sees the current rows.
     */
    private final ArrayList<AlarmInfoItem> alarms = new ArrayList<>();
    private SimpleAdapterAlarm adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock);
        adapter = new SimpleAdapterAlarm(this, R.layout.item_listview_alarm, alarms);
        // The adapter also gets the database helper and macid along with DupMainActivity.week.
        adapter.setWeek(DupMainActivity.week, iBraceletplusHelper, macid);
        ListView lvAlarm = (ListView) findViewById(R.id.lvAlarm);
        lvAlarm.setAdapter(adapter);
        lvAlarm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AlarmClockActivity.this, AlarmClockInfoActivity.class);
                // The alarm is passed as a Parcelable, so edits on the next screen come back only
                // through the database, which onResume reads again.
                intent.putExtra("alarm", alarms.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilled on every return, so alarms saved in AlarmClockInfoActivity show up here.
        alarms.clear();
        alarms.addAll(iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_simple, macid));
        adapter.notifyDataSetChanged();
    }
}
