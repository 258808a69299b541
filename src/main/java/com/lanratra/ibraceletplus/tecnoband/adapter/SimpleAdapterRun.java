/*
 * Binds each row through SimpleAdapter, then shows the month block llMonth only for rows whose
 * "tvDistanceTotal" text is non-empty.
 */
package com.lanratra.ibraceletplus.tecnoband.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.lanratra.ibraceletplus.tecnoband.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleAdapterRun extends SimpleAdapter {

    private List<? extends Map<String, ?>> data;

    public SimpleAdapterRun(Context context, List<? extends Map<String, ?>> data,
                            int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The value is read through toString, so each map must hold a non-null "tvDistanceTotal";
        // an empty string hides the block, and setting visibility in both branches resets recycled
        // rows.
        String distance = ((HashMap<String, Object>) data.get(position)).get("tvDistanceTotal").toString();
        if (!distance.equals("")) {
            view.findViewById(R.id.llMonth).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.llMonth).setVisibility(View.GONE);
        }
        return view;
    }
}
