/*
 * Runs a shared date picker for detail screens: a horizontal list of day, week or month cells, a
 * header text showing the chosen period, and a day/week/month tab row. setContentView fills the
 * list and then wires the views, and setRange and setOnDateChangedListener are expected to be
 * called after it. Each click, settled scroll or tab switch moves the highlighted cell and ends in
 * switchDate, which turns the selected index into day offsets for the listener. indexRange,
 * middles and alDate are shared by all these paths and by the getLabel methods that build chart
 * axis labels.
 */
package com.lanratra.ibraceletplus.tecnoband.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.adapter.DateRecycleAdapter;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.RecycleAlignView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import lecho.lib.hellocharts.model.AxisValue;

public class DetailActivity extends BaseActivity {
    public TextView tvDate;
    private RecycleAlignView rvDate;
    /**
     * Index 3 equals countDisable, where offset countDisable - i is 0, so each range starts on the
     * current date.
     */
    private int[] middles = {3,3,3};                                //each range, each selected index
    public int indexRange = 0;                                      //0: day, 1: week, 2: month
    /**
     * Indexes 0 to countDisable - 1 are drawn at alpha 0.2, and clicks on them are moved to index
     * countDisable.
     */
    private int countDisable = 3;                                   //disabled date count
    private float alphaUnselect = 0.6f, alphaSelect = 1.0f;         //date alpha
    /**
     * Each row map holds "tvDate", the cell text, and "alpha", its opacity; row i stands for
     * offset countDisable - i in the active range's unit.
     */
    public ArrayList<HashMap<String, Object>> alDate = new ArrayList<>();      //date list
    public Date dateStart = DateUtil.getDateOffset(new Date(), 0), dateEnd = DateUtil.getDateOffset(new Date(), 0);

    private OnDateChangedListener onDateChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Filling alDate before initView matters because the adapter and rvDate.size read it there.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initData();
        initView();
    }

    private void initData() {
        // Day range gets 14 rows, offsets 3 down to -10.
        addLeft(0, 14);
        alDate.get(middles[indexRange]).put("alpha", alphaSelect);
    }

    private void initView() {
        tvDate = (TextView) findViewById(R.id.tvDate);
        rvDate = (RecycleAlignView) findViewById(R.id.rvDate);
        Date date = DateUtil.getDateOffset(new Date(), 0);
        tvDate.setText(DateUtil.getDateYMD(date));

        // 初始化日期列表
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        // reverseLayout is true, so index 0 sits at the far end and rows with lower offsets extend
        // from the opposite side.
        rvDate.setLayoutManager(mLayoutManager);
        final DateRecycleAdapter dateRecycleAdapter = new DateRecycleAdapter(this);
        dateRecycleAdapter.setData(alDate);
        dateRecycleAdapter.setOnItemClickListener(new DateRecycleAdapter.OnItemClickListener() {
            public void OnItemClick(int index) {
                Log.i(TAG, "OnItemClick " + index);
                // For example, a click on index 1 becomes index 3.
                if (index < countDisable) {
                    index = countDisable;
                }

                if (middles[indexRange] == index) {
                    return;
                }

                // Both the old and the new position are refreshed so the adapter redraws their
                // alpha.
                alDate.get(middles[indexRange]).put("alpha", alphaUnselect);
                dateRecycleAdapter.notifyItemChanged(middles[indexRange]);
                rvDate.clickPosition(index);
                middles[indexRange] = index;
                alDate.get(middles[indexRange]).put("alpha", alphaSelect);
                dateRecycleAdapter.notifyItemChanged(middles[indexRange]);
                switchDate();
            }
        });
        rvDate.size = alDate.size();
        rvDate.setAdapter(dateRecycleAdapter);
        rvDate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Grows the list up to rvDate.size after a scroll settles; when rvDate.size is
                    // not bigger than the list, the count is zero or negative and nothing is
                    // added. The adapter is told of the rows from where the list ended.
                    int sizeOld = alDate.size();
                    addLeft(sizeOld, rvDate.size - sizeOld);
                    dateRecycleAdapter.notifyItemRangeInserted(sizeOld, rvDate.size - sizeOld);
                    // The highlight moves to rvDate.middle on every settle, but switchDate and the
                    // listener run only when rvDate.bScrolled is set.
                    alDate.get(middles[indexRange]).put("alpha", alphaUnselect);
                    dateRecycleAdapter.notifyItemChanged(middles[indexRange]);
                    middles[indexRange] = rvDate.middle;
                    alDate.get(middles[indexRange]).put("alpha", alphaSelect);
                    dateRecycleAdapter.notifyItemChanged(middles[indexRange]);
                    if (rvDate.bScrolled) {
                        switchDate();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // glData may be absent from the layout; each child must be a LinearLayout whose first
        // child is a TextView. Its left drawable is sized to 24dp square, since
        // setCompoundDrawables draws with the bounds already on the drawable.
        final GridLayout glData = (GridLayout)findViewById(R.id.glData);
        if (glData != null) {
            for (int i = 0; i < glData.getChildCount(); i++) {
                TextView textView = (TextView) ((LinearLayout) glData.getChildAt(i)).getChildAt(0);
                Drawable drawable = textView.getCompoundDrawables()[0];
                int drawableW = ViewUtil.dp2px(getActivity(), 24);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawableW, drawableW);
                }
                textView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * init day/week/month scope
     */
    public void setRange(final int backgroundResId) {
        // Child order in llRange must match indexRange: 0 day, 1 week, 2 month. The previous tab,
        // found through indexRange, is reset to grey on silver.
        final LinearLayout llRange = (LinearLayout) findViewById(R.id.llRange);
        for (int i = 0; i < llRange.getChildCount(); i++) {
            final int index = i;
            final TextView textView = (TextView) llRange.getChildAt(index);
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    TextView tvOld = (TextView) llRange.getChildAt(indexRange);
                    tvOld.setTextColor(getResources().getColor(R.color.grey_dark));
                    tvOld.setBackgroundResource(R.color.silver);

                    indexRange = index;
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setBackgroundResource(backgroundResId);

                    rvDate.scrollToPosition(0);
                    switchRange();
                }
            });
        }
    }

    /**
     * add item to left
     */
    private void addLeft(int posStart, int count) {
        // Row i gets offset countDisable - i in days, weeks or months by indexRange; for example,
        // i=5 in the week range is offset -2, labelled with that week's number. A zero or negative
        // count adds nothing.
        Calendar calendar = Calendar.getInstance();
        for (int i = posStart; i < posStart + count; i++) {
            String text = "";
            if (indexRange == 0) {
                calendar.setTime(DateUtil.getDateOffset(new Date(), countDisable - i));
                text = getString(DateUtil.week[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            } else if (indexRange == 1) {
                calendar.setTime(DateUtil.getWeekOffset(new Date(), countDisable - i));
                text = calendar.get(Calendar.WEEK_OF_YEAR) + getString(R.string.time_week);
            } else if (indexRange == 2) {
                calendar.setTime(DateUtil.getMonthOffset(new Date(), countDisable - i));
                text = getString(DateUtil.month[calendar.get(Calendar.MONTH)]);
            }

            HashMap<String, Object> hashMap = new HashMap<>();
            // Rows past the dimmed ones start unselected, so callers set the selected row's alpha
            // themselves.
            if (i <= countDisable - 1) {
                hashMap.put("alpha", 0.2f);
            } else {
                hashMap.put("alpha", alphaUnselect);
            }
            hashMap.put("tvDate", text);
            alDate.add(hashMap);
        }
    }

    public void switchDate() {
        // The listener has no null check, so it must be set before any click, settled scroll or
        // tab switch. In the day range, index 5 gives offsetStart 3 - 5 = -2 and offsetEnd 1.
        int offsetStart = 0, offsetEnd = 0;
        if (indexRange == 0) {
            dateStart = DateUtil.getDateOffset(new Date(), countDisable - middles[indexRange]);
            tvDate.setText(DateUtil.getDateYMD(dateStart));
            offsetStart = countDisable - middles[indexRange];
            offsetEnd = 1;
        } else if (indexRange == 1) {
            // A week spans dateStart plus 6 days; offsetStart is measured from dateStart to now by
            // DateUtil.getOffset.
            dateStart = DateUtil.getWeekOffset(new Date(), countDisable - middles[indexRange]);
            dateEnd = DateUtil.getDateOffset(dateStart, 6);
            tvDate.setText(String.format("%s ~ %s", DateUtil.getDateYMD(dateStart), DateUtil.getDateYMD(dateEnd)));
            offsetStart = DateUtil.getOffset(dateStart, new Date());
            offsetEnd = 7;
        } else if (indexRange == 2) {
            // dateEnd is one month after dateStart, so offsetEnd is the month's length as
            // DateUtil.getOffset measures it.
            dateStart = DateUtil.getMonthOffset(new Date(), countDisable - middles[indexRange]);
            tvDate.setText(DateUtil.getDateYM(dateStart));
            dateEnd = DateUtil.getMonthOffset(dateStart, 1);
            offsetStart = DateUtil.getOffset(dateStart, new Date());
            offsetEnd = DateUtil.getOffset(dateEnd, dateStart);
        }
        onDateChangedListener.onDateChanged(offsetStart, offsetEnd);
    }

    private void switchRange() {
        // switchDate runs before the rebuild; the list gets middles[indexRange] + 10 rows so the
        // selected row exists, for example 13 rows for index 3.
        switchDate();
        alDate.clear();
        addLeft(0, middles[indexRange] + 10);
        alDate.get(middles[indexRange]).put("alpha", alphaSelect);
        rvDate.getAdapter().notifyDataSetChanged();

        // The scroll is posted with a 1 ms delay so it runs after this call returns and the data
        // set change has reached the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rvDate.smoothScrollToPosition(middles[indexRange] + 3);
            }
        }, 1);
    }

    /**
     * Adds one axis value at x = i and returns a text for point i. For the day range, i=7 returns
     * "07:00 ", and with size 24 the axis shows 0, 6, 12, 18 and 23 with "-" between them. The
     * month range counts from 1, so i=6 returns "7 ".
     */
    public String getLabel(ArrayList<AxisValue> axisXValues, int i, int size) {
        String result = "";
        AxisValue axisValue = new AxisValue(i);
        if (indexRange == 0) {
            result = String.format("%02d:00 ", i);
            if (i % 6 == 0 || i == size - 1) {
                axisValue.setLabel("" + i);
            } else {
                axisValue.setLabel("-");
            }
        } else if (indexRange == 1) {
            result = getString(DateUtil.week[i]) + " ";
            axisValue.setLabel(DateUtil.getWeekString(i));
        } else if (indexRange == 2) {
            result = i + 1 + " ";
            if (i % 6 == 0 || i == size - 1) {
                axisValue.setLabel("" + (i + 1));
            } else {
                axisValue.setLabel("-");
            }
        }
        axisXValues.add(axisValue);
        return result;
    }

    /**
     * Like getLabel, but the day range counts 5-minute steps: i=150 is 750 minutes, giving "12:30
     * ". The full time shows every 48 steps and at the last index, "-" at other multiples of 24,
     * and a blank label elsewhere.
     */
    public String getLabel2(ArrayList<AxisValue> axisXValues, int i, int size) {
        String result = "";
        AxisValue axisValue = new AxisValue(i);
        if (indexRange == 0) {
            int count = 5;
            result = String.format("%02d:%02d ", count * i / 60, count * i % 60);
            if (i % 48 == 0 || i == size - 1) {
                axisValue.setLabel("" + result);
            } else if (i % 24 == 0){
                axisValue.setLabel("-");
            } else {
                axisValue.setLabel("");
            }
        } else if (indexRange == 1) {
            result = getString(DateUtil.week[i]) + " ";
            axisValue.setLabel(DateUtil.getWeekString(i));
        } else if (indexRange == 2) {
            result = i + 1 + " ";
            if (i % 6 == 0 || i == size - 1) {
                axisValue.setLabel("" + (i + 1));
            } else {
                axisValue.setLabel("-");
            }
        }
        axisXValues.add(axisValue);
        return result;
    }

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
    }
    /**
     * offsetStart places the period start relative to the current date, and offsetEnd is its
     * length in days.
     */
    public interface OnDateChangedListener {
        void onDateChanged(int offsetStart, int offsetEnd);
    }
}
