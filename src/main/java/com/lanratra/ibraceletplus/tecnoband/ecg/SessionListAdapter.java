package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanratra.ibraceletplus.tecnoband.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The records of one ECG session: a row per day, holding a row per record. The maps are keyed by
 * the ids of the views they fill; the lists are kept by reference, as EcgHistoryActivity refills
 * them and notifies.
 */
public class SessionListAdapter extends BaseExpandableListAdapter {
	private static final String[] GROUP_FROM = { "tvTime" };
	private static final int[] GROUP_TO = { R.id.tvTime };
	private static final String[] CHILD_FROM = { "tvTime", "tvHeart", "tvHealth" };
	private static final int[] CHILD_TO = { R.id.tvTime, R.id.tvHeart, R.id.tvHealth };

	private ArrayList<HashMap<String, String>> groups;
	private ArrayList<ArrayList<HashMap<String, String>>> children;

	public SessionListAdapter(ArrayList<HashMap<String, String>> groups,
			ArrayList<ArrayList<HashMap<String, String>>> children) {
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// children must hold one list per group, index for index, or this throws.
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions and are not stable, so the list does not track rows across a refill.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		return getView(R.layout.item_ecg_session_group, GROUP_FROM, GROUP_TO,
				groups.get(groupPosition), convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return getView(R.layout.item_ecg_session_child, CHILD_FROM, CHILD_TO,
				children.get(groupPosition).get(childPosition), convertView, parent);
	}

	// A record opens its report, so children must be selectable for the click to reach the list.
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private View getView(int layout, String[] from, int[] to,
			HashMap<String, String> data, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view passed here is of the same kind, group or child, as the list keeps the
		// two apart.
		if (view == null) {
			// attachToRoot is false, as the list adds the row itself.
			view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
		}
		for (int i = 0; i < from.length; i++) {
			((TextView) view.findViewById(to[i])).setText(data.get(from[i]));
		}
		return view;
	}
}
