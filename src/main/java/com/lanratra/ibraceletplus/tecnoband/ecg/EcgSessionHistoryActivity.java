package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgRecord2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgSession2;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The member's ECG recording sessions on the bound band, newest first; a session opens its
 * records. On opening, the recordings the band stored since the newest record are imported
 * (DupMainActivity saves each and reports through ECG_PROGRESS).
 */
public class EcgSessionHistoryActivity extends BaseActivity {
	private ListView lvSession;
	private ProgressBar pbImport;
	private ArrayList<HashMap<String, String>> alSession = new ArrayList<HashMap<String, String>>();

	// state 0: importing (progress in percent), 2: a recording saved, 1: done
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing state reads as 0, so the bar is shown.
			int state = intent.getIntExtra("state", 0);
			pbImport.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
			if (state == 0) {
				// The float percent is truncated, so 42.9 shows as 42.
				pbImport.setProgress((int) intent.getFloatExtra("progress", 0));
			} else {
				// Cleared and refilled in place, as the adapter holds this same list.
				alSession.clear();
				initData();
				((SimpleAdapter) lvSession.getAdapter()).notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecg_session_history);
		setStatusEcg();
		// initData runs before initView, so the adapter is built over the filled list; the
		// receiver is registered after initView, so pbImport and the adapter exist when a report
		// arrives, and before the import starts, so no report is missed.
		initData();
		initView();
		registerReceiver(broadcastReceiver, new IntentFilter("tecnoband.ECG_PROGRESS"));
		importEcg();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	private void importEcg() {
		// Without a service nothing is imported and the list shows only what is already stored.
		if (DupMainActivity.mService == null) return;
		// Item 0 is taken as the newest, so this query must return newest first; the bounds are in
		// seconds.
		ArrayList<EcgRecord2> alRecord = iBraceletplusHelper.queryEcgRecords2(macid, mid, 0, System.currentTimeMillis() / 1000);
		try {
			// Passes the newest stored timestamp, or 0 when nothing is stored.
			DupMainActivity.mService.getEcgHistory(alRecord.size() > 0 ? (int) alRecord.get(0).timestamp : 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		ArrayList<EcgSession2> alEcgSession = iBraceletplusHelper.queryEcgSession2(mid, macid);
		for (int i = 0; i < alEcgSession.size(); i++) {
			EcgSession2 session = alEcgSession.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			// starttime and endtime are in seconds, hence the factor of 1000 for Date.
			map.put("tvTime", DateUtil.getDateString(new Date(session.starttime * 1000), 0, 5)
					+ " ~ " + DateUtil.getDateHMS(new Date(session.endtime * 1000)));
			map.put("tvCount", String.valueOf(session.count));
			map.put("sessionid", session.sessionid);
			alSession.add(map);
		}
	}

	private void initView() {
		lvSession = (ListView) findViewById(R.id.lvSession);
		pbImport = (ProgressBar) findViewById(R.id.pbImport);
		lvSession.setAdapter(new SimpleAdapter(getActivity(), alSession,
				R.layout.item_listview_ecg_session, new String[] { "tvTime", "tvCount" },
				new int[] { R.id.tvTime, R.id.tvCount }));
		lvSession.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), EcgHistoryActivity.class);
				intent.putExtra("sessionid", alSession.get(position).get("sessionid"));
				startActivity(intent);
			}
		});
	}
}
