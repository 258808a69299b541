/*
 * Draws a data dashboard of step, heart-rate and sleep charts from the stored bracelet history
 * over a selectable range, and shares a screenshot on request. onCreateView binds views, then
 * initData loads the member id and device address, then initView wires the range tabs, builds
 * empty chart models once and calls initAll. initAll runs initChart for the two line charts and
 * initSleepHour or initSleepDay for the sleep column chart. Each of these rewrites axis and value
 * lists in place inside the chart data that initView built. The field indexType, set by a tab
 * click, steers both the time window and the axis labels.
 */
package com.lanratra.ibraceletplus.tecnoband.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lanratra.ibraceletplus.tecnoband.BaseFragment;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ImageUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

public class FragmentData extends BaseFragment {

    private String TAG = "FragmentData";
    /**
     * Inflated only once and kept across onCreateView calls, so a recreated fragment view reuses
     * the same hierarchy and its chart models.
     */
    private View view;
    @BindView(R.id.llDate)
    LinearLayout llDate;

    //color
    @BindColor(R.color.blue_deep)
    public int colorDeep;
    @BindColor(R.color.blue_light)
    public int colorLight;
    @BindColor(R.color.orange)
    public int colorWake;


    //chart
    @BindView(R.id.llChart)
    LinearLayout llChart;
    @BindView(R.id.tvChartStep)
    TextView tvChartStep;
    @BindView(R.id.lcvStep)
    LineChartView lcvStep;

    @BindView(R.id.tvChartSleep)
    TextView tvChartSleep;
    @BindView(R.id.ccvSleep)
    ColumnChartView ccvSleep;

    @BindView(R.id.tvChartSport)
    TextView tvChartSport;
    @BindView(R.id.lcvSport)
    LineChartView lcvSport;

    @BindView(R.id.tvChartHeart)
    TextView tvChartHeart;
    @BindView(R.id.lcvHeart)
    LineChartView lcvHeart;

    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    /**
     * Device address and member id passed to every history query; the address stays empty when no
     * device info is stored.
     */
    private String macid = "";
    private String mid = "";

    /**
     * Selected range tab: 0 today, 1 week, 2 month, 3 year. initChart reads it for bucketing and
     * labels, and it survives view recreation so initView redraws the same range.
     */
    private int indexType = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null)
            view = inflater.inflate(R.layout.fragment_tabhost_data, null);
        // A reused view may still be attached to its previous container; detaching it lets the
        // framework add it again without a parent conflict.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);//先构造view，然后移除掉
        }

        // Binding runs on every call so the fields point into the view being returned.
        ButterKnife.bind(this, view);

        // initData must run before initView, because initView triggers queries that use macid and
        // mid.
        setStatusMain();
        initData();
        initView();

        return view;
    }


    private void initData() {
        mid = iBraceletplusHelper.getRunningData("memberid", "");
        if (iBraceletplusHelper.getBleDeviceInfo() != null) {
            macid = iBraceletplusHelper.getBleDeviceInfo().getBleDeviceAddress();
        } else {
            macid = "";
        }
    }


    @OnClick(R.id.ivShare)
    void OnClickivShare() {
        // The screenshot is saved under the app's SD card image folder with the current
        // milliseconds before "share.jpg", and that path is handed to the share dialog with empty
        // text.
        Bitmap shot = ImageUtil.takeScreenShot(getActivity());
        String path = SysUtil.createSDCardDir("/TECNOBand/imgs") + "/" + System.currentTimeMillis() + "share.jpg";
        ImageUtil.saveBitmap(shot, path);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setText("");
        oks.setImagePath(path);
        oks.show(getActivity());
    }


    private void initView() {
        // Each tab in llDate gets a listener. Tabs are matched by their text, so the last tab
        // whose text equals the clicked one decides indexType.
        for (int i = 0; i < llDate.getChildCount(); i++) {
            ((TextView) llDate.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All tabs are dimmed to 14sp at 0.4 alpha, and then only the clicked one is
                    // raised to 18sp at full alpha.
                    for (int i = 0; i < llDate.getChildCount(); i++) {
                        TextView tv = ((TextView) llDate.getChildAt(i));
                        tv.setTextSize(14);
                        tv.setAlpha(0.4f);
                        if (tv.getText().equals(((TextView) v).getText())) {
                            indexType = i;
                        }
                    }
                    ((TextView) v).setTextSize(18);
                    ((TextView) v).setAlpha(1f);
                    // Windows: today is 24 hourly buckets from offset 0; week is 7 daily buckets
                    // from 6 days back; month is 30 daily buckets from 29 days back; year is 12
                    // buckets from 364 days back, which initChart regroups by calendar month.
                    if (indexType == 0) {
                        initAll(0, 24, 60 * 60);
                    } else if (indexType == 1) {
                        initAll(-6, 7, 60 * 60 * 24);
                    } else if (indexType == 2) {
                        initAll(-29, 30, 60 * 60 * 24);
                    } else if (indexType == 3) {
                        initAll(-364, 12, 60 * 60 * 24 * 30);
                    }
                }
            });
        }

        // Models are built only while the step chart still lacks a bottom axis. A reused view
        // keeps its models, which later code mutates in place.
        if (lcvStep.getLineChartData().getAxisXBottom() == null) {
            // Each child of llChart must be a LinearLayout whose third child is the chart. The
            // chart kind is chosen by comparing simple class names.
            for (int i = 0; i < llChart.getChildCount(); i++) {
                LinearLayout ll = (LinearLayout) llChart.getChildAt(i);

                //点集合
                List<PointValue> valuesStep = new ArrayList<>();

                // Each chart gets its own X axis with an empty value list, which the init methods
                // later fill.
                List<AxisValue> xValues = new ArrayList<>();
                Axis axisX = new Axis();
                axisX.setLineColor(Color.WHITE);
                axisX.setTextColor(Color.WHITE);
                axisX.setTextColor(Color.parseColor("#7fffffff"));
                axisX.setValues(xValues);

                Axis axisYLeft = new Axis();
                axisYLeft.setLineColor(getResources().getColor(R.color.white_50));
                axisYLeft.setTextColor(getResources().getColor(R.color.white_50));
                axisYLeft.setHasLines(true);
                axisYLeft.setInside(true);
                axisYLeft.setLineDash(4);
                axisYLeft.setHasSeparationLine(true);
                // Auto generation is off, so only the tick values set later (quarter marks or
                // sleep labels) are drawn.
                axisYLeft.setAutoGenerated(false);
                if (ll.getChildAt(2).getClass().getSimpleName().equals(LineChartView.class.getSimpleName())) {
                    LineChartView lcv = (LineChartView) ll.getChildAt(2);

                    Line line = new Line();
                    // The single line starts empty; initChart fills its point list in place and
                    // relies on it being the first line.
                    line.setValues(valuesStep);
                    line.setColor(Color.WHITE);
                    line.setStrokeWidth(1);

                    line.setPointRadius(2);
                    line.setFilled(true);
                    line.setHasGradientToTransparent(true);//渐变颜色透明效果
                    //线集合
                    List<Line> lines = new ArrayList<>();
                    lines.add(line);

                    LineChartData datas = new LineChartData();
                    datas.setLines(lines);
                    datas.setAxisXBottom(axisX);
                    datas.setAxisYLeft(axisYLeft);
                    lcv.setLineChartData(datas);
                    lcv.setZoomEnabled(false);
                } else {
                    ColumnChartView ccv = (ColumnChartView) ll.getChildAt(2);
                    ColumnChartData chartData = new ColumnChartData();
                    List<Column> columnList = new ArrayList<>();
                    // The empty column list is later replaced by initSleepHour or refilled by
                    // initSleepDay.
                    chartData.setColumns(columnList);
                    chartData.setAxisXBottom(axisX);
                    axisYLeft.setAutoGenerated(false);
                    chartData.setAxisYLeft(axisYLeft);
                    ccv.setColumnChartData(chartData);
                    ccv.setZoomEnabled(false);
                }

            }
            initAll(0, 24, 60 * 60);
        }

        // Both stamps are in seconds with a default of 0. Because initAll stamps P_LAST_TIME_DATA
        // with the current second, this redraw happens only when a sync was recorded at or after
        // the last draw.
        long time_last_data = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_DATA", "0"));
        long time_last_sync = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_SYNC", "0"));
        if (time_last_sync >= time_last_data) {
            if (indexType == 0) {
                initAll(0, 24, 60 * 60);
            } else if (indexType == 1) {
                initAll(-6, 7, 60 * 60 * 24);
            } else if (indexType == 2) {
                initAll(-29, 30, 60 * 60 * 24);
            } else if (indexType == 3) {
                initAll(-364, 12, 60 * 60 * 24 * 30);
            }
        }

    }

    private void initSleepHour(int dayOffset, int size) {
        // The window starts six hours before the offset date and ends six hours before the date
        // one day ahead. The axis labels treat minute 0 as hour 18.
        long startTime = DateUtil.getDateOffset(new Date(), dayOffset).getTime() / 1000 - 6 * 60 * 60;
        long endTime = DateUtil.getDateOffset(new Date(), 0 + 1).getTime() / 1000 - 6 * 60 * 60;

        // Category 2 is the query used here for sleep records.
        ArrayList<SportHistoryItem> sleepList = iBraceletplusHelper.querySportHistory(macid, mid, 2, startTime, endTime);
        ColumnChartData columnChartData = ccvSleep.getChartData();
        List<AxisValue> vs = columnChartData.getAxisXBottom().getValues();
        vs.clear();
        //初始化
        int[] values = new int[size * 60];
        for (int i = 0; i < values.length; i++) {
            values[i] = -1;
        }
        //定义睡眠开始和结束的时间（以分钟计）
        int start = 0;
        int end = -1;
        for (int i = 0; i < sleepList.size(); i++) {
            SportHistoryItem item = sleepList.get(i);
            // Minute slot = seconds since window start / 60; for example, a record 5400 s after
            // the start lands in slot 90.
            int temp = (int) (item.getTimestamp() - startTime) / 60;
            // The record's step field carries the sleep intensity that the thresholds below
            // classify.
            values[temp] = item.getStep();

            // The first and last records bound the sleep span; gaps inside it are drawn as awake.
            // With one record or none end stays -1, so no gap is filled.
            if (i == 0) {
                start = temp;
            } else if (i == sleepList.size() - 1) {
                end = temp;
            }

        }

        List<Column> columnList = new ArrayList<>();
        //有效时长（分钟）
        int effect = 0;

        for (int i = 0; i < values.length; i++) {
            // A label every 180 minutes: slot 0 gives 18, slot 180 gives 21, slot 540 gives
            // (9+18)%24 = 3.
            if (i % 180 == 0) {
                vs.add(new AxisValue(i).setLabel((i / 60 + 18) % 24 + ""));
            }
            List<SubcolumnValue> subcolumnValues = new ArrayList<>();
            int value = values[i] == -1 ? -1 : values[i];
            // Empty minutes between the first and last record become 0 and are then classified by
            // the same thresholds.
            if (i >= start && i <= end && value == -1)
                value = 0;

            // Stages map to bar heights 3, 2 and 1 in their colors. A value below every threshold
            // yields an empty column.
            if (value >= CommonAttributes.sleepDeep) {//深睡
                subcolumnValues.add(new SubcolumnValue(3f, colorDeep));
            } else if (value >= CommonAttributes.sleepLight) {//浅睡
                subcolumnValues.add(new SubcolumnValue(2f, colorLight));
            } else if (value >= CommonAttributes.sleepWake) {//清醒
                subcolumnValues.add(new SubcolumnValue(1f, colorWake));
            }

            Column column = new Column();
            column.setValues(subcolumnValues);
            columnList.add(column);

            // Minutes with a positive value are counted; 125 minutes shows as 2 h 5 min.
            if (value > 0) {
                effect++;
            }
        }
        tvChartSleep.setText(effect / 60 + getString(R.string.time_hour) + " " + effect % 60 + getString(R.string.time_minute));
        // Zero spacing and a full fill ratio make adjacent minute columns touch and form one
        // continuous band.
        columnChartData.setSubSpace(0);
        columnChartData.setFillRatio(1f);
        columnChartData.setColumns(columnList);

        //设置Y轴数据
        Axis axisYLeft = columnChartData.getAxisYLeft();
        List<AxisValue> valuesYLeft = new ArrayList<>();
        valuesYLeft.add(new AxisValue(1f).setLabel(getString(R.string.sleep_wake)));
        valuesYLeft.add(new AxisValue(2f).setLabel(getString(R.string.sleep_light)));
        valuesYLeft.add(new AxisValue(3f).setLabel(getString(R.string.sleep_deep)));
        axisYLeft.setValues(valuesYLeft);
        ccvSleep.setColumnChartData(columnChartData);
        ccvSleep.setInteractive(false);
        // Y ticks sit at 1, 2 and 3, and the viewport runs 0 to 4 to leave room above the
        // deep-sleep bars.
        Viewport viewport = ccvSleep.getCurrentViewport();
        viewport.top = 4;
        viewport.bottom = 0;
        ccvSleep.setMaximumViewport(viewport);
    }


    private void initSleepDay(int dayOffset, int size) {
        long startTime = DateUtil.getDateOffset(new Date(), dayOffset).getTime() / 1000 - 6 * 60 * 60;
        long endTime = DateUtil.getDateOffset(new Date(), 0 + 1).getTime() / 1000 - 6 * 60 * 60;
        ArrayList<SportHistoryItem> sleepList = iBraceletplusHelper.querySportHistory(macid, mid, 2, startTime, endTime);

        // The header treats each record as one minute: 500 records read as 8 h 20 min.
        tvChartSleep.setText(sleepList.size() / 60 + getString(R.string.time_hour) + " " + sleepList.size() % 60 + getString(R.string.time_minute));

        ColumnChartData columnChartData = ccvSleep.getChartData();
        List<AxisValue> vs = columnChartData.getAxisXBottom().getValues();
        vs.clear();
        List<Column> columnList = columnChartData.getColumns();
        columnList.clear();

        // One minute slot per day minute, size*1440 in total, with -1 for no record.
        int[] sleeps = new int[size * 1440];
        for (int i = 0; i < sleeps.length; i++) {
            sleeps[i] = -1;
        }

        for (int i = 0; i < sleepList.size(); i++) {
            int temp = (int) (sleepList.get(i).getTimestamp() - startTime) / 60;
            sleeps[temp] = sleepList.get(i).getStep();
        }

        int wakeTime = 0;//清醒时间
        int lightSleepTime = 0;//浅睡时间
        int deepSleepTime = 0;//深睡时间
        for (int i = 0; i < sleeps.length; i++) {
            // Minutes accumulate per day until slot 1439 of that day, which is not counted. That
            // slot closes the day: it emits an axis label and a stacked column, then resets the
            // counters. Value 0 counts as awake, 1 to 49 as light sleep and 50 or more as deep
            // sleep.
            if (i % 1440 != 1439) {// 睡眠时间计算
                if (sleeps[i] == 0) {
                    wakeTime += 1;
                }
                if (sleeps[i] > 0 && sleeps[i] < 50) {
                    lightSleepTime += 1;
                }
                if (sleeps[i] >= 50) {
                    deepSleepTime += 1;
                }
            } else {// 1440为一天，添加睡眠数据
                // The closing minute's time gives the label: a weekday name for the week view,
                // otherwise the day of month. Slot 1439 maps to x 0 and slot 2879 to x 1.
                Date date = new Date((i * 60 + startTime) * 1000);
                if (size == 7) {
                    vs.add(new AxisValue((i / 1440)).setLabel(DupMainActivity.week[DateUtil.getDateWeek(date)]));
                } else {
                    vs.add(new AxisValue((i / 1440)).setLabel(date.getDate() + ""));
                }

                //设置各个睡眠的时间
                List<SubcolumnValue> subcolumnValues = new ArrayList<>();
                subcolumnValues.add(new SubcolumnValue(deepSleepTime, colorDeep));
                subcolumnValues.add(new SubcolumnValue(lightSleepTime, colorLight));
                subcolumnValues.add(new SubcolumnValue(wakeTime, colorWake));
                columnList.add(new Column(subcolumnValues));

                deepSleepTime = 0;
                lightSleepTime = 0;
                wakeTime = 0;
            }
        }
        columnChartData.setSubSpace(0);
        columnChartData.setStacked(true);
        columnChartData.setColumns(columnList);
        // Narrower columns are used for the seven-day view than for the thirty-day view.
        if (size == 7) {
            columnChartData.setFillRatio(0.21428572f);
        } else {
            columnChartData.setFillRatio(0.42857143f);
        }

        //设置X轴数据
        Axis axisX = columnChartData.getAxisXBottom();
        axisX.setValues(vs);
        columnChartData.setAxisXBottom(axisX);
        //Y轴数据
        Axis axisYLeft = columnChartData.getAxisYLeft();
        // Y ticks at 240 and 480 minutes are labeled 4 and 8 hours, and the viewport top of 720
        // minutes is 12 hours.
        List<AxisValue> valuesYLeft = new ArrayList<>();
        valuesYLeft.add(new AxisValue(60 * 4).setLabel("4"));
        valuesYLeft.add(new AxisValue(60 * 8).setLabel("8"));
        axisYLeft.setValues(valuesYLeft);
        columnChartData.setAxisYLeft(axisYLeft);
        ccvSleep.setColumnChartData(columnChartData);

        Viewport viewport = ccvSleep.getCurrentViewport();
        viewport.bottom = 0;
        viewport.top = 60 * 12;
        ccvSleep.setMaximumViewport(viewport);

    }


    /**
     * dayOffset is the window start in days from today, size the bucket count and unit the bucket
     * length in seconds; sizes other than 24, 7 and 30 hide the sleep chart.
     */
    private void initAll(int dayOffset, int size, int unit) {
        // Stamps the draw time in seconds; initView compares it with P_LAST_TIME_SYNC to decide
        // whether to redraw.
        iBraceletplusHelper.addRunningData("P_LAST_TIME_DATA", String.valueOf(System.currentTimeMillis() / 1000));

        //初始化步数图表
        int step = initChart(lcvStep, 1, dayOffset, size, unit);
        tvChartStep.setText(step + getString(R.string.unit_step));

        //初始化心率图表
        int heart = initChart(lcvHeart, -1, dayOffset, size, unit);
        tvChartHeart.setText(heart + getString(R.string.unit_bpm));

        ((View) ccvSleep.getParent()).setVisibility(View.VISIBLE);
        if (size == 24) {//今天
            initSleepHour(dayOffset, size);
        } else if (size == 7 || size == 30) {//一周、30天
            initSleepDay(dayOffset, size);
        } else {
            ((View) ccvSleep.getParent()).setVisibility(View.GONE);
        }

    }


    /**
     * 趋势图表
     */
    private int initChart(LineChartView lcv, int type, int time, int size, int valueSize) {
        // The window runs from the offset date up to the date one day ahead, in seconds. Here time
        // is the day offset and valueSize is the bucket length in seconds.
        long startTime = DateUtil.getDateOffset(new Date(), time).getTime() / 1000;
        long endTime = DateUtil.getDateOffset(new Date(), 0 + 1).getTime() / 1000;
        ArrayList<SportHistoryItem> sportList = iBraceletplusHelper.querySportHistory(macid, mid, type, startTime, endTime);

        // sum holds per-bucket step totals or running heart-rate averages, and map counts the
        // heart readings per bucket.
        float[] sum = new float[size];
        HashMap<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            map.put(i, 0);
        }

        Calendar calendar = Calendar.getInstance();
        int monthNow = calendar.get(Calendar.MONTH);
        int yearNow = calendar.get(Calendar.YEAR);

        long timestamp_old = 0;

        int temp_sum = 0;


        for (int i = 0; i < sportList.size(); i++) {
            long timestamp = sportList.get(i).getTimestamp();
            int step = sportList.get(i).getStep();
            int sportType = sportList.get(i).getType();
            int heartrate = sportList.get(i).getHeartrate();

            int index = 0;

            // Bucket = elapsed seconds / bucket length; for today, a record 9000 s after the start
            // goes to bucket 2.
            index = (int) (timestamp - startTime) / valueSize;

            // In the year view months replace the fixed 30-day unit: the current month maps to the
            // last bucket, and a month numerically later than now belongs to last year and maps
            // from the front. Last year's days of the current month have no bucket.
            if (indexType == 3) {
                calendar.setTimeInMillis(timestamp * 1000);
                int monthSelet = calendar.get(Calendar.MONTH);
                // With the current month March: last year's May gives (4-2)-1 = 1, January gives
                // 12-1-2 = 9, and this March gives 11.
                if (monthSelet == monthNow && calendar.get(Calendar.YEAR) != yearNow) {
                    continue;
                } else if (monthSelet > monthNow) {
                    index = (monthSelet - monthNow) - 1;
                } else {
                    index = size - 1 - (monthNow - monthSelet);
                }

            }

            // Heart readings of 0 or below are skipped. Others form a running mean: readings 60
            // then 80 give count 2 and (60*1+80)/2 = 70.
            if (type == -1) {
                if (heartrate > 0) {
                    map.put(index, map.get(index) + 1);
                    int count = map.get(index);
                    if (count > 1) {
                        sum[index] = (sum[index] * (count - 1) + heartrate) / count;
                    } else {
                        sum[index] = heartrate;
                    }

                    // temp_sum keeps the heart rate of the newest reading seen.
                    if (timestamp > timestamp_old) {
                        timestamp_old = timestamp;
                        temp_sum = heartrate;
                    }
                }
            } else {
                sum[index] += step;
            }
        }

        // Rewrites the point and axis lists inside the chart data from initView.
        LineChartData mlineData = lcv.getLineChartData();
        List<Line> mlineList = mlineData.getLines();
        Line mline = mlineList.get(0);
        List<PointValue> mPointValues = mline.getValues();
        mPointValues.clear();
        List<AxisValue> mAxisValues = mlineData.getAxisXBottom().getValues();
        mAxisValues.clear();

        float yMax = 0;
        //总数据
        int sum_sum = 0;

        for (int i = 0; i < sum.length; i++) {
            // The last bucket gets offset 0 and the first gets size-1 units back. For the today
            // view the labels are simply the hour indexes 0 to 23.
            Date date = DateUtil.getDateOffset(new Date(), i - sum.length + 1);
            float value = i;

            if (indexType == 1) {//一周
                int dateWeek = DateUtil.getDateWeek(date);
                mAxisValues.add(new AxisValue(value).setLabel(DupMainActivity.week[dateWeek]));
            } else if (indexType == 2) {//一月
                mAxisValues.add(new AxisValue(value).setLabel(date.getDate() + ""));
            } else if (indexType == 3) {//一年
                date = DateUtil.getMonthOffset(new Date(), i - sum.length + 1);
                mAxisValues.add(new AxisValue(value).setLabel(getString(DateUtil.month[date.getMonth()])));
            } else {//今天
                mAxisValues.add(new AxisValue(value).setLabel(i + ""));
            }

            // For heart rate the result is the newest reading; for steps it is the running total
            // over all buckets.
            if (type == -1) {
                sum_sum = temp_sum;
            } else {
                sum_sum += sum[i];
            }

            // Plotted values are truncated to whole numbers, while yMax keeps the fraction.
            int yValue = (int) sum[i];
            if (sum[i] > yMax) {
                yMax = sum[i];
            }
            mPointValues.add(new PointValue(value, yValue).setTarget(value, yValue));
        }
        Axis mLineAxisYLeft = mlineData.getAxisYLeft();
        List<AxisValue> mLineYLeftValues = new ArrayList<>();
        // Y ticks at three quarters, half and a quarter of the peak: a peak of 8000 gives 6000,
        // 4000 and 2000, with the viewport top at the peak.
        mLineYLeftValues.add(new AxisValue(yMax * 3 / 4));
        mLineYLeftValues.add(new AxisValue(yMax * 2 / 4));
        mLineYLeftValues.add(new AxisValue(yMax * 1 / 4));
        mLineAxisYLeft.setValues(mLineYLeftValues);

        lcv.setLineChartData(mlineData);

        Viewport mLineViewPort = lcv.getCurrentViewport();
        mLineViewPort.top = yMax;
        mLineViewPort.bottom = 0;
        lcv.setMaximumViewport(mLineViewPort);

        return sum_sum;
    }
}
