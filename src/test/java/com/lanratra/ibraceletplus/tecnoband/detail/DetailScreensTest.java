package com.lanratra.ibraceletplus.tecnoband.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.tecnoband.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.tecnoband.util.ConvertUtil;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.Map;

import lecho.lib.hellocharts.model.PointValue;

/**
 * The detail screens as FragmentMain opens them, over rows put in by the helper: today and
 * yesterday hold data, the day before is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    private static final String MAC = "C4:7C:8D:6A:10:2B", MID = "A0000001";
    private final IBraceletplusSQLiteHelper helper = IBraceletplusSQLiteHelper.getInstance();

    @Before
    public void band() {
        BleDeviceItem band = new BleDeviceItem();
        band.setBleDeviceAddress(MAC);
        helper.insertDeviceInfo(band);
        // The screens read the member id and birthday from running data, so both are set before
        // any screen opens.
        helper.addRunningData("memberid", MID);
        helper.addRunningData("Birthday", "1990-06-01");
    }

    private static long ts(int day, int minute) {
        // Seconds for a minute of a day counted from today: ts(-1, 540) is 09:00 yesterday.
        return DateUtil.getDateOffset(new Date(), day).getTime() / 1000 + minute * 60L;
    }

    private void sport(int type, int day, int minute, int step, int calorie) {
        SportHistoryItem item = new SportHistoryItem();
        item.setType(type);
        item.setStep(step);
        item.setCalorie(calorie);
        item.setTimestamp(ts(day, minute));
        helper.insertSportHistory(MAC, MID, item);
    }

    /** Whether day lies in the current week (tab 1) or month (tab 2), as the screen counts them. */
    private static boolean inRange(int tab, int day) {
        Date start = tab == 1 ? DateUtil.getWeekOffset(new Date(), 0) : DateUtil.getMonthOffset(new Date(), 0);
        Date end = tab == 1 ? DateUtil.getDateOffset(start, 7) : DateUtil.getMonthOffset(new Date(), 1);
        // In milliseconds, to compare with the Date bounds.
        long t = ts(day, 0) * 1000;
        return t >= start.getTime() && t < end.getTime();
    }

    private static void idle() {
        // Repeated so that work posted by earlier work also runs before the assertions.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void pickDate(DetailActivity a, int index) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvDate);
        // Strip index 4 is yesterday and 5 the day before, which holds no rows.
        rv.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.tvDate).performClick();
        idle();
    }

    private static void pickTab(DetailActivity a, int tab) {
        ((ViewGroup) a.findViewById(R.id.llRange)).getChildAt(tab).performClick();
        idle();
    }

    private static float column(lecho.lib.hellocharts.view.ColumnChartView chart, int i) {
        return chart.getColumnChartData().getColumns().get(i).getValues().get(0).getValue();
    }

    @Test
    public void walkTotalsFollowTheStripTheTabsAndASync() {
        // Today: 100 + 50 + 30 = 180 steps; 08:10 and 08:40 both fall in hour 8, so column 8 holds
        // 150.
        sport(1, 0, 8 * 60 + 10, 100, 0);
        sport(1, 0, 8 * 60 + 40, 50, 0);
        sport(1, 0, 14 * 60, 30, 0);
        sport(1, -1, 9 * 60, 200, 0);
        DetailWalkActivity a = Robolectric.buildActivity(DetailWalkActivity.class).setup().get();
        idle();
        assertEquals("180", a.tvStep.getText().toString());
        // The distance is cut to two decimals: divided by 10, truncated, then divided by 100.
        assertEquals((int) (ConvertUtil.getDistance(180, 170) / 10) / 100f + "", a.tvDistance.getText().toString());
        assertEquals("00:03", a.tvTime.getText().toString());
        assertEquals(24, a.ccvWalk.getColumnChartData().getColumns().size());
        assertEquals(150, column(a.ccvWalk, 8), 0);

        pickDate(a, 4);
        assertEquals(DateUtil.getDateYMD(DateUtil.getDateOffset(new Date(), -1)), a.tvDate.getText().toString());
        assertEquals("200", a.tvStep.getText().toString());
        assertEquals(200, column(a.ccvWalk, 9), 0);
        pickDate(a, 5);
        assertEquals("0", a.tvStep.getText().toString());
        assertEquals(View.VISIBLE, a.tvEmpty.getVisibility());

        pickTab(a, 1);
        assertEquals(7, a.ccvWalk.getColumnChartData().getColumns().size());
        // Yesterday counts only when it lies in the same week; on the week's first day it does
        // not.
        assertEquals(180 + (inRange(1, -1) ? 200 : 0) + "", a.tvStep.getText().toString());
        pickTab(a, 2);
        int month = 180 + (inRange(2, -1) ? 200 : 0);
        assertEquals(month + "", a.tvStep.getText().toString());

        // a sync that ends reloads the range shown
        sport(1, 0, 20 * 60, 20, 0);
        a.sendBroadcast(new Intent("tecnobandACTION_NOTIFY_BLE_SYNC_DATA_END"));
        idle();
        // The row added after loading shows only once the sync-end broadcast reloads the range.
        assertEquals(month + 20 + "", a.tvStep.getText().toString());
    }

    @Test
    public void heartShowsMaxMinAverageAndRestingAverage() {
        helper.insertHeart(MID, MAC, 1, 60, 0, ts(0, 60));
        helper.insertHeart(MID, MAC, 1, 80, 0, ts(0, 90));
        helper.insertHeart(MID, MAC, 1, 130, 0, ts(0, 600));
        helper.insertHeart(MID, MAC, 1, 70, 0, ts(-1, 60));
        DetailHeartActivity a = Robolectric.buildActivity(DetailHeartActivity.class).setup().get();
        idle();
        // Today's max 130, min 60 and mean (60 + 80 + 130) / 3 = 90.
        assertEquals("130", a.tvStep.getText().toString());
        assertEquals("60", a.tvDistance.getText().toString());
        assertEquals("90", a.tvCalorie.getText().toString());
        // The resting figure is the mean of 60 and 80; 130 stays out.
        assertEquals("70", a.tvTime.getText().toString());   // below (220 - age) / 2
        PointValue hour1 = a.lcvHeart.getLineChartData().getLines().get(0).getValues().get(1);
        // The hour-1 point is the mean of 01:00 and 01:30, (60 + 80) / 2.
        assertEquals(70, hour1.getY(), 0);

        pickDate(a, 5);
        assertEquals("0", a.tvStep.getText().toString());
        assertEquals(View.VISIBLE, a.tvEmpty.getVisibility());
    }

    @Test
    public void bloodShowsPressureOxygenAndFatigue() {
        helper.insertHeart(MID, MAC, 4, 120, 80, ts(0, 60));
        helper.insertHeart(MID, MAC, 4, 130, 70, ts(0, 70));
        helper.insertHeart(MID, MAC, 4, 150, 60, ts(-1, 70));
        helper.insertHeart(MID, MAC, 15, 97, 0, ts(0, 60));
        helper.insertHeart(MID, MAC, 15, 99, 0, ts(0, 70));
        helper.insertHeart(MID, MAC, 13, 30, 0, ts(0, 60));
        DetailBloodActivity a = Robolectric.buildActivity(DetailBloodActivity.class).setup().get();
        idle();
        // The reading with the highest systolic pressure, with its own diastolic; 98 is the mean
        // of 97 and 99.
        assertEquals("130/70", a.tvStep.getText().toString());
        assertEquals("98", a.tvDistance.getText().toString());
        assertEquals("30", a.tvCalorie.getText().toString());
        assertEquals(70, column(a.ccvWalk, 1), 0);   // the hidden base: the lowest diastolic

        pickTab(a, 2);
        // Yesterday's 150/60 counts only when it lies in the same month.
        assertEquals(inRange(2, -1) ? "150/60" : "130/70", a.tvStep.getText().toString());
    }

    @Test
    public void temperatureShowsTheHighestBodyAndSurfaceReadings() {
        helper.insertHeart(MID, MAC, 16, 33.5f, 36.6f, ts(0, 60));
        helper.insertHeart(MID, MAC, 16, 34.25f, 36.9f, ts(0, 62));
        helper.insertHeart(MID, MAC, 16, 35f, 37.5f, ts(-1, 60));
        DetailBodyTemperatureActivity a = Robolectric.buildActivity(DetailBodyTemperatureActivity.class).setup().get();
        idle();
        // the second reading shares the first one's 5-minute slot: the chart keeps the first
        assertEquals("36.90°C", a.tvStep.getText().toString());
        assertEquals("34.25°C", a.tvDistance.getText().toString());
        // 01:00 is 60 minutes, so 5-minute slot 12.
        PointValue body = a.lcvHeart.getLineChartData().getLines().get(1).getValues().get(0);
        assertEquals(12, body.getX(), 0);
        assertEquals(36.6f, body.getY(), 0.001f);

        pickDate(a, 4);
        // Yesterday's highest body reading.
        assertEquals("37.50°C", a.tvStep.getText().toString());

        // the week has no five-minute clock: a touch is the chart's own, and the day's readout stays hidden
        pickTab(a, 1);
        // A touch at the chart's middle.
        a.lcvHeart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a.lcvHeart.getWidth() / 2f, 10, 0));
        assertEquals(View.INVISIBLE, a.tvTips.getVisibility());
    }

    @Test
    public void sportListsModesByCaloriesAndChartsTheWeek() throws Exception {
        // Type 102 rows total 20000 + 22000 calories, which the week chart shows as 42.
        sport(102, 0, 7 * 60, 300, 20000);
        sport(102, 0, 7 * 60 + 1, 310, 22000);
        sport(103, 0, 18 * 60, 0, 50000);
        sport(101, -1, 9 * 60, 100, 5000);
        DetailSportActivity a = Robolectric.buildActivity(DetailSportActivity.class).setup().get();
        idle();
        ListAdapter list = a.lvSport.getAdapter();
        // Today has two modes; the list puts the one with the most calories first.
        assertEquals(2, list.getCount());
        Map<?, ?> first = (Map<?, ?>) list.getItem(0), second = (Map<?, ?>) list.getItem(1);
        assertEquals(a.getString(R.string.sport_cycle), first.get("tvName"));
        assertEquals(ConvertUtil.formatCalor(50000), first.get("tvCalor"));
        assertEquals(a.getString(R.string.sport_run), second.get("tvName"));
        // The run's two rows are a minute apart.
        assertEquals("00:02", second.get("tvTime"));

        pickTab(a, 1);
        // Real time, not only the looper, has to pass before the week's chart is in.
        Thread.sleep(200);
        idle();
        assertEquals(View.VISIBLE, a.ccvSport.getVisibility());
        // The column index counts days from the week's start.
        int today = DateUtil.getOffset(new Date(), DateUtil.getWeekOffset(new Date(), 0));
        assertEquals(42f, a.ccvSport.getColumnChartData().getColumns().get(today).getValues().get(1).getValue(), 0.001f);
        // Yesterday adds a third mode only when it lies in the same week.
        assertEquals(inRange(1, -1) ? 3 : 2, a.lvSport.getAdapter().getCount());
    }
}
