package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgSession2;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The member's ECG recording sessions on the bound band, newest first; a session opens its
 * records.
 */
public class EcgSessionHistoryActivity extends BaseActivity {
	private ListView lvSession;
	private ArrayList<HashMap<String, String>> alSession = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecg_session_history);
		setStatusEcg();
		initData();
		initView();
	}

	private void initData() {
		ArrayList<EcgSession2> alEcgSession = iBraceletplusHelper.queryEcgSession2(mid, macid);
		for (int i = 0; i < alEcgSession.size(); i++) {
			EcgSession2 session = alEcgSession.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tvTime", DateUtil.getDateString(new Date(session.starttime * 1000), 0, 5)
					+ " ~ " + DateUtil.getDateHMS(new Date(session.endtime * 1000)));
			map.put("tvCount", String.valueOf(session.count));
			map.put("sessionid", session.sessionid);
			alSession.add(map);
		}
	}

	private void initView() {
		lvSession = (ListView) findViewById(R.id.lvSession);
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
