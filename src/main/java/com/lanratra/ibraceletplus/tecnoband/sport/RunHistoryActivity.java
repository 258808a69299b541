/*
 * Shows the stored activity sessions of the current member as a list, with overall totals above
 * it. initData reads the distance unit setting and the session records. It turns each record into
 * a row map, sums distance, time and calories, and writes each month's distance onto that month's
 * first row. It then builds the list adapter over those maps. initView must run after it, because
 * it shows those sums and attaches that adapter; tapping a row opens its detail screen and a long
 * press offers to delete it.
 */
package com.lanratra.ibraceletplus.tecnoband.sport;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.adapter.SimpleAdapterRun;
import com.lanratra.ibraceletplus.tecnoband.bean.RunRecordItem;
import com.lanratra.ibraceletplus.tecnoband.util.ConvertUtil;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class RunHistoryActivity extends BaseActivity {

    @BindView(R.id.lvRunHistory)
    ListView lvRunHistory;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvCalor)
    TextView tvCalor;
    @BindView(R.id.tvCount)
    TextView tvCount;

    private SimpleAdapter sa;
    /**
     * One map per session, kept in query order. List positions index this list directly, so both
     * click handlers depend on it matching the adapter's rows.
     */
    private ArrayList<HashMap<String, Object>> alhmRri = new ArrayList<>();//存放字典的列表
    private String unit = "";
    /**
     * These running totals are filled by initData and only shown by initView, so initData has to
     * run first.
     */
    private float totalDistance = 0;
    private int totalTime = 0;
    private float totalCalor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_history);
        initData();
        initView();
    }


    private void initData() {
        //get unit
        String unitType = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        // Any stored value other than "0" switches to miles. rate then scales every distance: with
        // rate 1, a stored 5230 becomes 5.23 after the division by 1000 below.
        unit = getString(R.string.unit_km);
        float rate = 1;
        if (!unitType.equals("0")) {
            unit = getString(R.string.unit_mile);
            rate = CommonAttributes.KM2MILE;
        }

        String id = iBraceletplusHelper.getRunningData("memberid", "");
        ArrayList<RunRecordItem> alRunRecordItem = iBraceletplusHelper.queryRunRecord(id, -1);

        float distance;

        //类型，日期，时间，配速，用时，距离，单位，卡路里，消耗，月份，总里程
        int firstIndex = 0;
        // firstIndex is the row that opened the current month, and monthDistance sums that month's
        // distances so far.
        float monthDistance = 0;

        for (int i = 0; i < alRunRecordItem.size(); i++) {

            HashMap<String, Object> hm = new HashMap<>();

            // Known type codes are replaced by icon resource ids; the result is passed to the
            // adapter under "ivType".
            int type = alRunRecordItem.get(i).getType();
            if (type == 1) {
                type = R.mipmap.sport_walk;
            } else if (type == 0) {
                type = R.mipmap.sport_run;
            } else if (type == 2) {
                type = R.mipmap.sport_ride;
            } else if (type == 8) {
                type = R.mipmap.sport_climb;
            } else if (type == 10) {
                type = R.mipmap.sport_swim;
            }

            // runid holds a count of seconds, multiplied by 1000 to get the milliseconds Date
            // expects. Long.parseLong throws NumberFormatException if runid is not a plain number.
            Date date = new Date(Long.parseLong(alRunRecordItem.get(i).getRunid()) * 1000);
            // The stored total is divided by 1000 and scaled by rate, so every row and total uses
            // the chosen unit.
            distance = alRunRecordItem.get(i).getTotaldistance() / 1000f * rate;
            totalDistance += distance;
            int time = alRunRecordItem.get(i).getTotaltime();
            totalTime += time;
            float calor = alRunRecordItem.get(i).getTotalcalories();
            totalCalor += calor;

            hm.put("runid", alRunRecordItem.get(i).getRunid());
            hm.put("ivType", type);// 图像资源的ID
            // Date.getDate returns the day of the month, so this column shows only a number such
            // as 14.
            hm.put("tvDate", date.getDate());
            hm.put("tvStart", DateUtil.getDateHMS(date));
            hm.put("tvPace", ConvertUtil.formatTime(alRunRecordItem.get(i).getPace(), "'"));
            hm.put("tvTime", ConvertUtil.formatTime(time, ":"));
            // Formats to two decimals, e.g. 3.456 shows as "3.46".
            hm.put("tvDistance", new DecimalFormat("0.00").format(distance));
            // The cast drops the fraction, so 123.9 calories shows as "123".
            hm.put("tvCalor", String.valueOf((int) calor));
            hm.put("tvUnit", unit);
            hm.put("tvMonth", DateUtil.getDateYM(date));
            // Left blank here; only the first row of each month is given a total below.
            hm.put("tvDistanceTotal", "");
            hm.put("tvDistanceUnit", unit);
            alhmRri.add(hm);//添加到列表中

            // Example with months March, March, February and distances 2, 3 and 4. At i = 2 the
            // month changes, so row 0 gets "5.00", firstIndex becomes 2 and the sum restarts at 0.
            // It then adds 4.
            if (i > 0) {
                Date dateLast = new Date(Long.parseLong(alRunRecordItem.get(i - 1).getRunid()) * 1000);
                if (date.getMonth() != dateLast.getMonth()) {
                    alhmRri.get(firstIndex).put("tvDistanceTotal", new DecimalFormat("0.00").format(monthDistance));
                    firstIndex = i;
                    monthDistance = 0;
                }
            }
            monthDistance += distance;
            // The last month is never closed by a later month change, so its total is written
            // here. With a single record, row 0 gets its own distance.
            if (i == alRunRecordItem.size() - 1) {
                alhmRri.get(firstIndex).put("tvDistanceTotal", new DecimalFormat("0.00").format(monthDistance));
            }

        }

        //第一个参数为上下文，第二个参数为map的集合，第三个参数为每一行填充item的xml文件id,第四个为map各个键，最后一个为填充item的控件id
        sa = new SimpleAdapterRun(RunHistoryActivity.this,
                alhmRri,
                R.layout.item_listview_run_history,
                new String[]{"ivType", "tvDate", "tvStart", "tvPace", "tvTime", "tvDistance", "tvUnit", "tvCalor", "tvMonth", "tvDistanceTotal", "tvDistanceUnit"},
                new int[]{R.id.ivType, R.id.tvDate, R.id.tvStart, R.id.tvPace, R.id.tvTime, R.id.tvDistance, R.id.tvUnit, R.id.tvCalor, R.id.tvMonth, R.id.tvDistanceTotal, R.id.tvDistanceUnit});

    }

    private void initView() {
        // The count shown is the number of rows built, one per record.
        tvDistance.setText(new DecimalFormat("0.00").format(totalDistance));
        tvUnit.setText(unit);
        tvTime.setText(ConvertUtil.formatTime(totalTime, ":"));
        tvCalor.setText(String.valueOf((int) totalCalor));
        tvCount.setText(String.valueOf(alhmRri.size()));
        lvRunHistory.setAdapter(sa);
        //设置该ListView的Item点击事件
        lvRunHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes alhmRri directly, since the adapter is backed by that same
                // list.
                String runid = alhmRri.get(position).get("runid").toString();
                Intent intent = new Intent(RunHistoryActivity.this, RunDetailActivity.class);
                intent.putExtra("runid", runid);
                // Sends the already formatted text of the tapped row, so the detail screen shows
                // the same values in the same unit.
                intent.putExtra("tvDistance", ((TextView) view.findViewById(R.id.tvDistance)).getText().toString());
                intent.putExtra("tvPace", ((TextView) view.findViewById(R.id.tvPace)).getText().toString());
                intent.putExtra("tvTime", ((TextView) view.findViewById(R.id.tvTime)).getText().toString());
                intent.putExtra("tvCalor", ((TextView) view.findViewById(R.id.tvCalor)).getText().toString());
                intent.putExtra("tvUnit", ((TextView) view.findViewById(R.id.tvUnit)).getText().toString());
                startActivity(intent);
            }
        });
        //listview设置长按监听
        lvRunHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                final String runid = alhmRri.get(i).get("runid").toString();
                // Asks for confirmation first; Cancel just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.sport_delete)
                        .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //点击确定按钮后的操作
                                iBraceletplusHelper.deleteRunRecord(runid);
                                // Both stores are cleared by the same runid.
                                iBraceletplusHelper.deleteRunHistory(runid);
                                // Rebuilt so the row, the month total and the totals leave with it.
                                recreate();
                            }

                        })
                        .setNegativeButton(R.string.action_cancel, null).show();
                // Returning true consumes the long press, so the item click listener does not also
                // open the detail screen.
                return true;
            }
        });
    }

}
