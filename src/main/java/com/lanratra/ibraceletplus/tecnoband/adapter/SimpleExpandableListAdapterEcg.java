/*
 * Builds a two-level expandable list from group and child maps using SimpleExpandableListAdapter's
 * bindings; the subclass also keeps the context and the child lists so getChildView can look up
 * the map behind the row it draws.
 */
package com.lanratra.ibraceletplus.tecnoband.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleExpandableListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleExpandableListAdapterEcg extends SimpleExpandableListAdapter {

    private String TAG = getClass().getSimpleName();

    private Context context;
    /**
     * Outer index is the group position and inner index the child position, matching the lists
     * given to the base class.
     */
    private List<? extends List<? extends Map<String, ?>>> childData;

    public SimpleExpandableListAdapterEcg(Context context,
                                          List<? extends Map<String, ?>> groupData,
                                          int groupLayout,
                                          String[] groupFrom,
                                          int[] groupTo,
                                          List<? extends List<? extends Map<String, ?>>> childData,
                                          int childLayout,
                                          String[] childFrom,
                                          int[] childTo) {
        super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
        this.context = context;
        this.childData = childData;
    }

    /**
     * 返回给定分组中给定子项位置的视图
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        // The lookup casts to HashMap, so every child map passed in must be a HashMap or drawing
        // the row throws ClassCastException; the view returned is the one the base class bound.
        HashMap<String, Object> child = (HashMap<String, Object>) childData.get(groupPosition).get(childPosition);
        return v;
    }
}
