/*
 * After SimpleAdapter binds a sport record row, the row's step count and unit are hidden or shown
 * depending on the record's mode, which is compared against the sport constants in
 * CommonAttributes.
 */
package com.lanratra.ibraceletplus.tecnoband.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleAdapterSport extends SimpleAdapter {

    private Context context;

    private List<? extends Map<String, ?>> data;

    public SimpleAdapterSport(Context context, List<? extends Map<String, ?>> data,
                              int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The stored mode is shifted by 101 to line up with the CommonAttributes values, so a
        // stored 0 is matched as 101; the map must be a HashMap with an Integer under "mode".
        int mode = (int) ((HashMap<String, Object>) data.get(position)).get("mode") + 100 + 1;
        // these modes have no step count to show
        switch (mode) {
            case CommonAttributes.sport_bike:
            case CommonAttributes.sport_swim:
            case CommonAttributes.sport_badmiton:
            case CommonAttributes.sport_tabletennis:
            case CommonAttributes.sport_basketball:
            case CommonAttributes.sport_football:
                // Step and unit views are hidden together so the unit never shows without a
                // number.
                view.findViewById(R.id.tvStep).setVisibility(View.GONE);
                view.findViewById(R.id.tvUnit).setVisibility(View.GONE);
                break;
            default:
                // a recycled row of a step mode shows its steps again
                view.findViewById(R.id.tvStep).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tvUnit).setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }
}
