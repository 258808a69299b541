/*
 * For the day in dateNow, lists each ECG record of macid and mid as a group showing its time and
 * heart rate. Under each group is one child row with the minimum, average and maximum heart rate
 * taken from that record's history rows. initData binds the SimpleExpandableListAdapter to alGroup
 * and alChild, and initDate refills those lists in place. The calendar and arrow buttons move
 * dateNow and reload the list.
 */
package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgHistory2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgRecord2;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class EcgHistoryHeartActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView ivLeft;
	private ImageView ivRight;
	private TextView tvDate;
	private ImageView ivCalendar;
	private TextView tvHeart;
	private ExpandableListView elvHeart;

	private SimpleExpandableListAdapter simpleExpandableListAdapter;
	/**
	 * Holds one map per record with "tvTime" and "tvHeart". alChild at the same index holds that
	 * record's single min/avg/max row.
	 */
	private ArrayList<HashMap<String, String>> alGroup = new ArrayList<HashMap<String, String>>();
	private ArrayList<ArrayList<HashMap<String, String>>> alChild = new ArrayList<ArrayList<HashMap<String, String>>>();

	private Date dateNow = new Date();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecg_history_heart);
		setStatusEcg();
		initView();
		initData();
	}

	private void initView() {
		elvHeart = (ExpandableListView) findViewById(R.id.elvHeart);
		tvDate = (TextView) findViewById(R.id.tvDate);
		ivCalendar = (ImageView) findViewById(R.id.ivCalendar);
		ivCalendar.setOnClickListener(this);
		tvHeart = (TextView) findViewById(R.id.tvHeart);
		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		ivLeft.setOnClickListener(this);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		ivRight.setOnClickListener(this);
	}

	private void initData() {
		// Each key array maps a HashMap key to the view id at the same position, for example
		// "tvHeartAvg" to R.id.tvHeartAvg.
		simpleExpandableListAdapter = new SimpleExpandableListAdapter(
				getActivity(), alGroup, R.layout.item_expandablelistview_heart_group, new String[] {
		        		"tvTime","tvHeart" },
		        new int[] { R.id.tvTime,R.id.tvHeart }, alChild, R.layout.item_expandablelistview_heart_child, new String[] {
		        "tvHeartMin","tvHeartAvg","tvHeartMax" }, new int[] { R.id.tvHeartMin,R.id.tvHeartAvg ,R.id.tvHeartMax});
		elvHeart.setAdapter(simpleExpandableListAdapter);
 		initDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivCalendar:
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateNow);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Only the picked date replaces dateNow's date; the time of day held in the calendar
			// is kept.
			new DatePickerDialog(getActivity(),
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							Log.i(TAG, "onDateSet " + year + " " + monthOfYear
									+ " " + dayOfMonth);
							calendar.set(Calendar.YEAR, year);
							calendar.set(Calendar.MONTH, monthOfYear);
							calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
							dateNow = calendar.getTime();
							initDate();
						}
					}, year, month, day).show();
			break;
		case R.id.ivLeft:
			// Moves one day back. initData creates a new adapter and then queries the new day.
			dateNow = DateUtil.getDateOffset(dateNow, -1);
			initData();
			break;
		case R.id.ivRight:
			dateNow = DateUtil.getDateOffset(dateNow, 1);
			initData();
			break;

		default:
			break;
		}
	}

	private void initDate() {
		String date = DateUtil.getDateString(dateNow, 0, 2);
		tvDate.setText(date);
		alChild.clear();
		alGroup.clear();
		String heart = "0";
		// Both bounds are in seconds to match stored timestamps. The end is one second before the
		// instant returned for offset 1, so that instant falls into the next query.
		long timestampBegin = DateUtil.getDateOffset(dateNow, 0).getTime() / 1000;
		long timestampEnd = DateUtil.getDateOffset(dateNow, 1).getTime() / 1000 - 1;
		ArrayList<EcgRecord2> alEcgRecord = iBraceletplusHelper.queryEcgRecords2(macid, mid, timestampBegin, timestampEnd);
		for (int i = 0; i < alEcgRecord.size(); i++) {
			EcgRecord2 ecgRecord = alEcgRecord.get(i);
			long timestamp = ecgRecord.timestamp;
			int heartRate = ecgRecord.heartRate;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tvTime", DateUtil.getDateHMS(new Date(timestamp*1000)));
			map.put("tvHeart", String.valueOf(heartRate));
			alGroup.add(map);
			// The header shows the first returned record's heart rate; it stays "0" when there are
			// no records.
			if (i == 0) {
				heart = String.valueOf(heartRate);
			}
			String ecgid=ecgRecord.ecgid;
			ArrayList<EcgHistory2> alEcgHistory = iBraceletplusHelper.queryEcgHistorys2(ecgid);
			String heartTotal="";
			for (int j = 0; j < alEcgHistory.size(); j++) 
			{
				EcgHistory2 ecgHistory=alEcgHistory.get(j);
				// Each history row holds one sample's heart rate, joined with ECG_SPLIT for the
				// split below.
				heartTotal+=ecgHistory.heart+CommonAttributes.ECG_SPLIT;
			}
			// split takes a regular expression and drops trailing empty strings, so the final
			// separator adds no element. With no history rows heartTotal is "" and split yields
			// one empty string, which the length check skips.
			String[] heartArray=heartTotal.split(CommonAttributes.ECG_SPLIT);	
			int heartAvg=0;
			int heartSum=0;
			int heartCount=0;
			int heartMax=0;
			int heartMin=0;
			for (int j = 0; j < heartArray.length; j++) {
				if(heartArray[j].length()>0)
				{
					int rate=Integer.parseInt(heartArray[j]);
					// Only positive rates count, so a heartMin of 0 means no rate has been seen
					// yet. For example, 72, 0, 80, 76 gives min 72, max 80, and a sum of 228 over
					// 3 rates.
					if (rate>0) {
						//获取心率最大值
						if(rate>heartMax){
							heartMax=rate;
						}
						//获取心率最小值
						if (heartMin==0) {
							heartMin=rate;
						}
						else
						{
							if(rate<heartMin){
								heartMin=rate;
							}
						}
						heartSum+=rate;
						heartCount++;
					}
				}
			}
			if (heartCount>0) {
				// Integer division truncates, so 228/3 gives 76 and 70 with 71 averages to 70.
				// With no positive rate, min, average and max all stay 0.
				heartAvg=heartSum/heartCount;
			}
			HashMap<String, String> mapHeart=new HashMap<String, String>();
			mapHeart.put("tvHeartMin", String.valueOf(heartMin));
			mapHeart.put("tvHeartAvg", String.valueOf(heartAvg));
			mapHeart.put("tvHeartMax", String.valueOf(heartMax));
			ArrayList<HashMap<String, String>> alChildTemp = new ArrayList<HashMap<String, String>>();
			// Each group gets exactly one child row.
			alChildTemp.add(mapHeart);
			alChild.add(alChildTemp);
		}
		simpleExpandableListAdapter.notifyDataSetChanged();
		tvHeart.setText(heart);
	}
}
