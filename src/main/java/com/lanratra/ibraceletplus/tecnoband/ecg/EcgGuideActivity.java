/*
 * Shows an expandable list of three groups, each holding five rows, and hands the rows to a
 * SimpleExpandableListAdapter. onCreate binds the views before initData runs, because initData
 * sets the adapter on the bound list view.
 */
package com.lanratra.ibraceletplus.tecnoband.ecg;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EcgGuideActivity extends BaseActivity {

    @BindView(R.id.elvGuide)
    ExpandableListView elvGuide;

    private ArrayList<HashMap<String, String>> alGroup = new ArrayList<HashMap<String, String>>();
    /**
     * Holds one inner list per group, in group order, so index i here holds the children of group
     * i in alGroup.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> alChild = new ArrayList<ArrayList<HashMap<String, String>>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_guide);
        ButterKnife.bind(this);

        setStatusEcg();
        initView();
        initData();
    }

    private void initData() {
        for (int i = 0; i < 3; i++) {
            HashMap<String, String> group = new HashMap<>();
            group.put("text1", "title " + i);
            alGroup.add(group);

            ArrayList<HashMap<String, String>> child = new ArrayList<>();
            for (int j = 0; j < 5; j++) {
                HashMap<String, String> item = new HashMap<>();
                // Each child row repeats its group index, so group 1 shows "title 1" over five
                // rows that all read "content 1".
                item.put("text1", "content " + i);
                child.add(item);
            }
            alChild.add(child);
        }

        // For groups and children alike, the value under the key "text1" goes into the view with
        // id android.R.id.text1 of the stock one-line item layout.
        SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter(getActivity(),
                alGroup, android.R.layout.simple_expandable_list_item_1, new String[]{"text1"}, new int[]{android.R.id.text1},
                alChild, android.R.layout.simple_expandable_list_item_1, new String[]{"text1"}, new int[]{android.R.id.text1});
        elvGuide.setAdapter(adapter);
    }

    private void initView() {
    }
}
