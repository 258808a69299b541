package com.lanratra.ibraceletplus.tecnoband.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.main.FragmentSetting;

/**
 * First run: the distance unit, the height, the weight, then the band search of the device tab.
 * Next saves the page's value and moves on; after the band page the guide ends.
 */
public class GuideActivity extends BaseActivity {

    /**
     * Shown in this order. Each fragment is created once with the activity, so Next reads the
     * value from the instance on screen.
     */
    private final Fragment[] pages = {new UnitFragment(), new HeightFragment(), new WeightFragment(), new FragmentSetting()};
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.bNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        show();
    }

    private void show() {
        getSupportFragmentManager().beginTransaction().replace(R.id.flGuide, pages[page]).commit();
    }

    /**
     * Saves the current page's value before moving on. The unit and band pages have nothing to
     * save here.
     */
    public void next() {
        if (pages[page] instanceof HeightFragment) {
            ((HeightFragment) pages[page]).setHeight();
        } else if (pages[page] instanceof WeightFragment) {
            ((WeightFragment) pages[page]).setWeight();
        }
        // The index is raised before it is used, so pages is never read past its end.
        if (++page < pages.length) {
            show();
        } else {
            finish();
        }
    }
}
