package com.lanratra.ibraceletplus.tecnoband.sport;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.RunHistoryItem;

import java.util.ArrayList;

/**
 * One saved run: the figures RunHistoryActivity shows for it, and its track from run_history.
 */
public class RunDetailActivity extends BaseActivity {

    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvPace)
    TextView tvPace;
    @BindView(R.id.tvCalor)
    TextView tvCalor;
    @BindView(R.id.mvAmap)
    MapView mvAmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_detail);
        // The map view needs each lifecycle call forwarded. It gets the saved state here and saves
        // into outState in onSaveInstanceState.
        mvAmap.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mvAmap.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mvAmap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mvAmap.onPause();
    }

    @Override
    public void onDestroy() {
        // The map is torn down before the activity's own onDestroy.
        mvAmap.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        // The figures come already formatted and in the chosen unit from the history row.
        Intent intent = getIntent();
        tvDistance.setText(intent.getStringExtra("tvDistance"));
        tvUnit.setText(intent.getStringExtra("tvUnit"));
        tvTime.setText(intent.getStringExtra("tvTime"));
        tvPace.setText(intent.getStringExtra("tvPace"));
        tvCalor.setText(intent.getStringExtra("tvCalor"));

        ArrayList<LatLng> alLatLng = new ArrayList<>();
        // Points are taken in the order queryRunHistory returns them, and the line joins them in
        // that order.
        for (RunHistoryItem item : iBraceletplusHelper.queryRunHistory(intent.getStringExtra("runid")))
            alLatLng.add(new LatLng(item.getLatitude(), item.getLongitude()));
        // A run with no points still shows its figures, over a map that is not moved.
        if (alLatLng.size() == 0) return;

        // The track is drawn as RunRecordActivity draws it, centred on its middle point.
        AMap aMap = mvAmap.getMap();
        // The middle by index, not by place: with 5 points it is the third, index 2.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(alLatLng.get(alLatLng.size() / 2), 16));
        aMap.addPolyline(new PolylineOptions()
                .addAll(alLatLng)
                .width(8).color(getResources().getColor(R.color.blue)));
    }
}
