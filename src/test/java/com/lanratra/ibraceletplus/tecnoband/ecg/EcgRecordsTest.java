package com.lanratra.ibraceletplus.tecnoband.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gaoxin.ndk.ReportData;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgHistory2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgRecord2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgSession2;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;
import java.util.Map;

/**
 * ECG recordings saved as EcgTestActivity saves them, opened as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgRecordsTest {
    /**
     * save() files every session, record and sample under these same MID and MAC values.
     */
    private static final String MAC = "C4:7C:8D:6A:10:2B", MID = "A0000001";
    private final IBraceletplusSQLiteHelper helper = IBraceletplusSQLiteHelper.getInstance();

    @Before
    public void band() {
        BleDeviceItem band = new BleDeviceItem();
        band.setBleDeviceAddress(MAC);
        helper.insertDeviceInfo(band);
        helper.addRunningData("memberid", MID);
    }

    /**
     * Seconds, as the records store them: DateUtil's date for the day offset, plus the minutes.
     * For example, ts(-1, 600) adds 36,000 s, ten hours, to the date for the day before.
     */
    private static long ts(int day, int minute) {
        return DateUtil.getDateOffset(new Date(), day).getTime() / 1000 + minute * 60L;
    }

    /**
     * Ten passes rather than one, so that work posted by earlier work also gets its turn.
     */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A session with one record (heart rate 75, score 88, two fast beats) of 768 samples. */
    private void save(long timestamp, String sessionid, int... hearts) {
        ReportData report = new ReportData();
        report.heartRate = 75;
        report.healthScore = 88;
        report.fastBeatTimes = 2;
        report.suggestKey = "0213";
        report.hrvTitleKey = new String[]{"SDNN", "RMSSD", "SDSD", "PNN50", "NN50", "MeanRR"};
        for (int i = 0; i < 6; i++) {
            report.hrvScore.put(report.hrvTitleKey[i], 10 + i);
        }
        EcgSession2 session = new EcgSession2();
        session.memberid = MID;
        session.macid = MAC;
        session.starttime = session.endtime = timestamp;
        session.sessionid = sessionid;
        helper.insertSession2(session);
        EcgRecord2 record = new EcgRecord2();
        record.memberid = MID;
        record.macid = MAC;
        record.timestamp = timestamp;
        // The report screen hands this same id on to the share screen, which the test checks.
        record.ecgid = MID + MAC + timestamp;
        record.sessionid = sessionid;
        record.setReport(report);
        helper.insertEcgRecord2(record);
        EcgHistory2 sample = new EcgHistory2();
        sample.ecgid = record.ecgid;
        // 768 samples, the heart rates taken in turn. At 0, 256 and 512 the trace rises to 2800,
        // above the 2048 baseline: three 256-sample stretches, one per trace on the share screen.
        for (sample.dataind = 0; sample.dataind < 768; sample.dataind++) {
            sample.heart = hearts[sample.dataind % hearts.length];
            sample.baseFilterData = sample.dataind % 256 == 0 ? 2800 : 2048;
            helper.insertEcgHistory2(sample);
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aRecordingOpensFromItsSessionThroughItsReportToTheShareSheet() throws Exception {
        long t = ts(-1, 10 * 60);
        save(t, "s1", 75);
        EcgSessionHistoryActivity sessions = Robolectric.buildActivity(EcgSessionHistoryActivity.class).setup().get();
        ListView lvSession = (ListView) sessions.findViewById(R.id.lvSession);
        assertEquals(1, lvSession.getAdapter().getCount());
        // Position 0 is the only session, s1.
        lvSession.performItemClick(null, 0, 0);
        Intent intent = shadowOf(sessions).getNextStartedActivity();
        assertEquals("s1", intent.getStringExtra("sessionid"));

        EcgHistoryActivity history = Robolectric.buildActivity(EcgHistoryActivity.class, intent).setup().get();
        ExpandableListView elvHeart = (ExpandableListView) history.findViewById(R.id.elvHeart);
        ExpandableListAdapter records = elvHeart.getExpandableListAdapter();
        assertEquals("88", text(history.getWindow().getDecorView(), R.id.tvHeart));
        // The group header shows the date in format 1, the child row in format 5.
        assertEquals(DateUtil.getDateString(new Date(t * 1000), 0, 1), text(records.getGroupView(0, true, null, elvHeart), R.id.tvTime));
        View row = records.getChildView(0, 0, true, null, elvHeart);
        assertEquals(DateUtil.getDateString(new Date(t * 1000), 0, 5), text(row, R.id.tvTime));
        assertEquals("75", text(row, R.id.tvHeart));
        assertEquals("88", text(row, R.id.tvHealth));
        // Flat position 1 is the first child of group 0, since group 0 is open and takes position
        // 0.
        elvHeart.performItemClick(row, 1, 0);
        intent = shadowOf(history).getNextStartedActivity();
        assertEquals(t, intent.getLongExtra("timestamp", 0));

        EcgReportActivity report = Robolectric.buildActivity(EcgReportActivity.class, intent).setup().get();
        idle();
        assertEquals("88", report.tvHealthScore.getText().toString());
        assertEquals("75", report.tvHeartAvg.getText().toString());
        TextView fast = (TextView) ((ViewGroup) report.llHeart0.getChildAt(1)).getChildAt(0);
        assertEquals(report.getResources().getColor(R.color.blue), fast.getCurrentTextColor());
        assertEquals(View.GONE, report.tvHeartSymptom.getVisibility());
        // The HRV scores run from 10 to 15. The 15 read here is the sixth key's score.
        assertEquals("15", ((TextView) ((ViewGroup) report.llIndicator.getChildAt(3)).getChildAt(2)).getText().toString());
        assertTrue(report.tvSuggest.getText().toString().contains(report.getString(R.string.ecg_suggest_P2)));
        Thread.sleep(300);   // the samples are turned into trace points on a thread
        report.ivPlay.performClick();
        // One step per sample saved.
        assertEquals(768, report.pbEcg.getMax());
        assertEquals(report.getString(R.string.action_stop), report.ivPlay.getText().toString());
        idle();
        // Leaving for the chart stops playback, so the button shows the playback label again.
        report.findViewById(R.id.tvChart).performClick();
        assertEquals(report.getString(R.string.ecg_playback), report.ivPlay.getText().toString());
        intent = shadowOf(report).getNextStartedActivity();
        assertEquals(MID + MAC + t, intent.getStringExtra("ecgid"));
        assertEquals(75, intent.getIntExtra("heart", 0));

        EcgShareActivity share = Robolectric.buildActivity(EcgShareActivity.class, intent).setup().get();
        idle();
        assertEquals("75", share.tvHeart.getText().toString());
        assertEquals(DateUtil.getDateString(new Date(t * 1000), 0, 5), share.tvTime.getText().toString());
        assertEquals("170 cm", share.tvHeight.getText().toString());
        // a third of the recording on each trace, across its width
        assertEquals(256, share.svEcg2.speed);
        // speed 256 samples fill the width, so each sample moves the trace by width / 256 pixels.
        assertEquals(share.svEcg2.getWidth() / 256f, share.svEcg2.offset, 0.001f);
        share.findViewById(R.id.ivShare).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share intent carries a stream that must point at a non-empty file.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void heartHistoryGivesEachRecordsMinAverageAndMax() {
        // Rates cycle 0, 72, 75, 78. The expected min, 72, leaves the zeros out, and so does the
        // average: (72 + 75 + 78) / 3 = 75, where counting them would give 225 / 4.
        save(ts(0, 9 * 60), "s2", 0, 72, 75, 78);
        EcgHistoryHeartActivity a = Robolectric.buildActivity(EcgHistoryHeartActivity.class).setup().get();
        ExpandableListView elvHeart = (ExpandableListView) a.findViewById(R.id.elvHeart);
        Map<?, ?> child = (Map<?, ?>) elvHeart.getExpandableListAdapter().getChild(0, 0);
        assertEquals("72", child.get("tvHeartMin"));
        assertEquals("75", child.get("tvHeartAvg"));
        assertEquals("78", child.get("tvHeartMax"));
        assertEquals("75", text(a.getWindow().getDecorView(), R.id.tvHeart));

        // ivLeft moves away from the period holding today's record: no groups, and the header
        // falls to 0.
        a.findViewById(R.id.ivLeft).performClick();
        assertEquals(0, elvHeart.getExpandableListAdapter().getGroupCount());
        assertEquals("0", text(a.getWindow().getDecorView(), R.id.tvHeart));
        // the click's debounce is lifted on the main looper, as on a phone
        shadowOf(Looper.getMainLooper()).idle();

        EcgGuideActivity guide = Robolectric.buildActivity(EcgGuideActivity.class).setup().get();
        assertEquals(3, guide.elvGuide.getExpandableListAdapter().getGroupCount());
    }
}
