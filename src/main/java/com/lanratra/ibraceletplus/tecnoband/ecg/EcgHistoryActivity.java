/*
 * Lists the ECG records of one session, passed in the "sessionid" extra, in an expandable list
 * grouped by day, and opens EcgReportActivity for a tapped record. initData builds the adapter
 * over the shared alGroup and alChild lists and then calls initDate. initDate clears those lists,
 * refills them in place from the database and notifies the adapter, so the adapter must exist
 * before initDate runs. The header shows the health score of the first record that is kept. The
 * date picker and the day buttons change dateNow and rebuild the list.
 */
package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgRecord2;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class EcgHistoryActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvDate;
	private TextView tvHeart;
	private ExpandableListView elvHeart;

	private SessionListAdapter sessionListAdapter;
	/**
	 * One map per day group, holding the day under "tvTime". alChild is kept parallel, so index i
	 * of alChild holds the rows shown under group i.
	 */
	private ArrayList<HashMap<String, String>> alGroup = new ArrayList<HashMap<String, String>>();
	private ArrayList<ArrayList<HashMap<String, String>>> alChild = new ArrayList<ArrayList<HashMap<String, String>>>();

	private Date dateNow = new Date();
	private String sessionid = "";
	private boolean bSync = false;
	private DecimalFormat decimalFormat = new DecimalFormat("##0.0");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecg_history);
		setStatusEcg();
		initView();
		initData();
	}

	private void initView() {
		elvHeart = (ExpandableListView) findViewById(R.id.elvHeart);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvHeart = (TextView) findViewById(R.id.tvHeart);
	}

	private void initData() {
		// getStringExtra gives null when the extra is absent.
		sessionid = getIntent().getStringExtra("sessionid");

		 sessionListAdapter = new SessionListAdapter(
		 alGroup,alChild);
		elvHeart.setAdapter(sessionListAdapter);
		elvHeart.setOnChildClickListener(new ChildClickListener());
		initDate();
	}

	/**
	 * Parses the row's stored "timestamp" string back to a long and sends it on. Returning false
	 * leaves the click unhandled here.
	 */
	class ChildClickListener implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			HashMap<String, String> mapChild = alChild.get(groupPosition).get(
					childPosition);
			Intent intent = new Intent(getActivity(), EcgReportActivity.class);
			intent.putExtra("timestamp",
					Long.parseLong(mapChild.get("timestamp")));
			startActivity(intent);
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivCalendar:
			// The calendar is final so the listener can reuse it: the time of day is kept and only
			// year, month and day are replaced. Calendar.MONTH and the dialog's month are both
			// zero-based, so no conversion is needed.
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateNow);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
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
			// initData builds a fresh adapter and then refills the lists.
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
		 HashMap<String, ArrayList<String>> mapTimeList=new HashMap<String, ArrayList<String>>();
		 HashMap<String, EcgRecord2> mapTimeRecord=new HashMap<String, EcgRecord2>();

		 ArrayList<EcgRecord2> alEcgRecord = iBraceletplusHelper.queryEcgRecords2(sessionid);
		int heart = 0;
		boolean first = true;
		for (int i = 0; i < alEcgRecord.size(); i++) {
			EcgRecord2 ecgRecord = alEcgRecord.get(i);
			// Records with a heart rate of 0 are dropped from both the list and the header score.
			if(0==ecgRecord.heartRate)
			{
				continue;
			}
			long timestamp = ecgRecord.timestamp;

			// Takes the score from the first record, in query order, that passes the heart-rate
			// check.
			if (first) {
				heart = ecgRecord.healthScore;
				first = false;
			}
			// Stored timestamps are in seconds and Date needs milliseconds, so 1,000 s becomes
			// 1,000,000 ms.
			Date datetime = new Date(timestamp * 1000);
			 String day = DateUtil.getDateString(datetime, 0, 1);
			 String hmsString = DateUtil.getDateString(datetime, 0, 5);
			ArrayList<String> alTime;
			// Keyed by the record's date and time to the second, so only records of the same
			// second would overwrite each other here.
			mapTimeRecord.put(hmsString, ecgRecord);
			// Collects each day's time strings in query order; the first record of a day creates
			// its list.
			if (mapTimeList.containsKey(day)) {
				alTime=mapTimeList.get(day);
				alTime.add(hmsString);
			}
			else
			{
				alTime=new ArrayList<String>();
				alTime.add(hmsString);
				mapTimeList.put(day, alTime);
			}
		}
		
		// HashMap keys have no order, so they are sorted ascending and read from the end, which
		// gives groups in descending string order.
		Set<String> keys =mapTimeList.keySet();
		String[] strArray=keys.toArray(new String[keys.size()]);
		Arrays.sort(strArray);
		
		
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		for (int j = strArray.length-1; j >=0; j--) {	
			   String day =strArray[j];
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tvTime", day);
			alGroup.add(map);
			ArrayList<String> alTime=mapTimeList.get(day);
			ArrayList<HashMap<String, String>> alChildTemp = new ArrayList<HashMap<String, String>>();
			for (int k = 0; k < alTime.size(); k++) {
				String time = alTime.get(k);
				EcgRecord2 ecgRecord = mapTimeRecord.get(time);
				HashMap<String, String> mapChild = new HashMap<String, String>();
				mapChild.put("tvHealth", String.valueOf(ecgRecord.healthScore));
				mapChild.put("tvHeart", String.valueOf(ecgRecord.heartRate));
				mapChild.put("tvTime", time);
				// The raw timestamp travels with the display fields so ChildClickListener can open
				// the report.
				mapChild.put("timestamp", String.valueOf(ecgRecord.timestamp));
				mapChild.put("t_beatStop", String.valueOf(ecgRecord.t_beatStop));
				mapChild.put("t_fastBeat", String.valueOf(ecgRecord.t_fastBeat));
				mapChild.put("t_pvc", String.valueOf(ecgRecord.t_pvc));
				mapChild.put("t_slowBeat", String.valueOf(ecgRecord.t_slowBeat));
				mapChild.put("t_vesc", String.valueOf(ecgRecord.t_vesc));
				mapChild.put("t_arrhythmia", String.valueOf(ecgRecord.t_arrhythmia));
				mapChild.put("type", String.valueOf(1));
				alChildTemp.add(mapChild);
	
			}
			alChild.add(alChildTemp);

		}


		// Notifies only after both lists are complete, so no group lacks its child list.
		sessionListAdapter.notifyDataSetChanged();

		for (int i = 0; i < alGroup.size(); i++) {
			elvHeart.expandGroup(i);
		}
		// Stays 0 when no record has a non-zero heart rate.
		tvHeart.setText(String.valueOf(heart));
	}
}
