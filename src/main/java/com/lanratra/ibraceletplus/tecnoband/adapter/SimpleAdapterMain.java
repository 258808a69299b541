/*
 * Extends SimpleAdapter so that, after the base class binds a row, the row's tvName is restyled by
 * the map's "bSelect" flag, making the selected entry stand out from the rest.
 */
package com.lanratra.ibraceletplus.tecnoband.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleAdapterMain extends SimpleAdapter {

    private Context context;

    private List<? extends Map<String, ?>> data;

    public SimpleAdapterMain(Context context, List<? extends Map<String, ?>> data,
                             int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Every map must be a HashMap holding a Boolean under "bSelect"; a missing value fails
        // when unboxed.
        boolean bSelect = (boolean) ((HashMap<String, Object>) data.get(position)).get("bSelect");
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        if (bSelect) {
            tvName.setAlpha(1f);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            ViewUtil.setDrawable(context, tvName, R.mipmap.arrow_white_up, 3);
        } else {
            tvName.setAlpha(0.5f);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ViewUtil.setDrawable(context, tvName, 0, 3);
        }
        return view;
    }
}
