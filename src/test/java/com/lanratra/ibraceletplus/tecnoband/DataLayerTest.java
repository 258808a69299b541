package com.lanratra.ibraceletplus.tecnoband;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrovan.serverdataload.model.Key;
import com.cyrovan.serverdataload.model.Progress;
import com.cyrovan.serverdataload.util.OrmUtil;
import com.gaoxin.ndk.ReportData;
import com.lanratra.ibraceletplus.tecnoband.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.tecnoband.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.tecnoband.bean.BodyInfoItem;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgHistory2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgRecord2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgSession2;
import com.lanratra.ibraceletplus.tecnoband.bean.RunHistoryItem;
import com.lanratra.ibraceletplus.tecnoband.bean.RunRecordItem;
import com.lanratra.ibraceletplus.tecnoband.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The data layer on its real SQLite databases, opened by the Application as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	private static final String MAC = "C1:02:03:04:05:06";
	private static final String MID = "m1";

	private final IBraceletplusSQLiteHelper helper = IBraceletplusSQLiteHelper.getInstance();
	/**
	 * Treated as the start of today in seconds: every range below spans day to day + 86399, one
	 * whole day.
	 */
	private final long day = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000;

	/**
	 * Calorie and distance follow the step count with integer division: 120 steps give 6 calories
	 * and 84 distance.
	 */
	private static SportHistoryItem sample(long timestamp, int type, int step) {
		SportHistoryItem item = new SportHistoryItem();
		item.setTimestamp(timestamp);
		item.setType(type);
		item.setStep(step);
		item.setCalorie(step / 20);
		item.setDistance(step * 7 / 10);
		return item;
	}

	@Test
	public void stepsAndSleepOfADayAreReadBackPerDayAndType() {
		helper.insertSportHistory(MAC, MID, sample(day + 600, 1, 120));
		// A walking row with zero steps; the type-1 query below returns only the 120-step row, so
		// this one is left out.
		helper.insertSportHistory(MAC, MID, sample(day + 1200, 1, 0));
		helper.insertSportHistory(MAC, MID, sample(day + 1800, 2, 3));
		helper.insertSportHistory(MAC, MID, sample(day + 2400, 103, 0));
		// Ten minutes before today, so it belongs to yesterday's range, day - 86400 to day - 1.
		helper.insertSportHistory(MAC, MID, sample(day - 600, 1, 50));

		ArrayList<SportHistoryItem> steps = helper.querySportHistory(MAC, MID, 1, day, day + 86399);
		assertEquals(1, steps.size());
		assertEquals(120, steps.get(0).getStep());
		assertEquals(6, steps.get(0).getCalorie());
		assertEquals(2, helper.querySportHistory(MAC, MID, 2, day, day + 86399).get(0).getType());
		// Asking for type 100 returns the row stored as 103.
		assertEquals(103, helper.querySportHistory(MAC, MID, 100, day, day + 86399).get(0).getType());
		// Type -1 spans every type, yet returns three of the day's four rows.
		assertEquals(3, helper.querySportHistory(MAC, MID, -1, day, day + 86399).size());
		assertEquals(50, helper.querySportHistory(MAC, MID, 1, day - 86400, day - 1).get(0).getStep());
	}

	@Test
	public void resyncReplacesSamplesAndDevicesStaySeparate() {
		helper.insertSportHistory(MAC, MID, sample(day + 60, 1, 10));
		// Same device, member and timestamp: this row replaces the 10-step one instead of adding a
		// second.
		helper.insertSportHistory(MAC, MID, sample(day + 60, 1, 15));
		// Same timestamp under another address is kept apart and does not replace the MAC row.
		helper.insertSportHistory("C9:09:09:09:09:09", MID, sample(day + 60, 1, 99));

		ArrayList<SportHistoryItem> items = helper.querySportHistory(MAC, MID, 1, day, day + 86399);
		assertEquals(1, items.size());
		assertEquals(15, items.get(0).getStep());
		assertEquals(99, helper.querySportHistory("C9:09:09:09:09:09", MID, 1, day, day + 86399).get(0).getStep());
		// The member id is part of the key too: another member sees nothing.
		assertEquals(0, helper.querySportHistory(MAC, "m2", 1, day, day + 86399).size());
	}

	@Test
	public void onlyUnsyncedSamplesAreSelectedForUpload() {
		helper.insertSportHistory(MAC, MID, sample(day + 60, 1, 10));
		SportHistoryItem downloaded = sample(day + 120, 1, 20);
		// A row marked synced is left out of the upload selection below.
		downloaded.setSync(1);
		helper.insertSportHistory(MAC, MID, downloaded);

		ArrayList<SportHistoryItem> local = helper.querySportHistoryLocal(MID);
		assertEquals(1, local.size());
		assertEquals(10, local.get(0).getStep());
		assertEquals(MAC, local.get(0).getMacid());

		// Marking the row synced by its id, passed as a string, empties the upload selection.
		helper.updateSportHistory(String.valueOf(local.get(0).getId()));
		assertEquals(0, helper.querySportHistoryLocal(MID).size());
	}

	@Test
	public void heartBloodPressureAndTemperatureAreKeptInHealthHistory() {
		// The health rows take timestamps in seconds.
		long now = System.currentTimeMillis() / 1000;
		helper.insertHeart(MID, MAC, 1, 70, 0, now - 60);
		helper.insertHeart(MID, MAC, 1, 90, 0, now);
		helper.insertHeart(MID, MAC, 4, 121, 79, now);
		helper.insertHeart(MID, MAC, 16, 36.6f, 24.5f, now);
		// Another device's reading, which must stay out of the MAC stats below.
		helper.insertHeart(MID, "C9:09:09:09:09:09", 1, 150, 0, now);

		// For type 1 on MAC only: max 90, min 70, mean (90 + 70) / 2 = 80, and 2 readings.
		assertArrayEquals(new float[]{90, 70, 80, 2}, helper.queryHeartStats(MID, MAC, 1), 0.01f);
		// The first row is the newest reading, 90 at now, not 70 from a minute earlier.
		assertEquals(90f, (Float) helper.queryHeart(MID, MAC, 1, 1).get(0).get("value"), 0.01f);
		BodyInfoItem pressure = helper.queryBodyHistory(MAC, MID, 4, now - 10, now).get(0);
		assertEquals(121, pressure.getValue1(), 0);
		assertEquals(79, pressure.getValue2(), 0);
		BodyInfoItem temperature = helper.queryBodyHistory2(MAC, MID, 16, now - 10, now).get(0);
		assertEquals(36.6f, temperature.getValue1(), 0.001f);
		// The first body query gives the temperature as a whole number, 36 for 36.6; only
		// queryBodyHistory2 keeps the fraction.
		assertEquals(36, helper.queryBodyHistory(MAC, MID, 16, now - 10, now).get(0).getValue1(), 0);
	}

	@Test
	public void currentDeviceIsTheNewestStoredOne() {
		// With no device stored, the address reads as an empty string, not null.
		assertEquals("", helper.getBleDeviceInfo().getBleDeviceAddress());
		BleDeviceItem item = new BleDeviceItem();
		item.setBleDeviceName("TECNO");
		item.setBleDeviceAddress(MAC);
		item.setNickname("TB01A1B2V1.05");
		helper.insertDeviceInfo(item);

		BleDeviceItem stored = helper.getBleDeviceInfo();
		assertEquals(MAC, stored.getBleDeviceAddress());
		assertEquals("TB01A1B2V1.05", stored.getNickname());
		// Deleting the device also resets this function flag: the read returns "false", not the
		// "true" default.
		helper.addRunningData("FUNCTION_HEART", "true");
		helper.deleteDeviceInfoData();
		assertEquals("", helper.getBleDeviceInfo().getBleDeviceAddress());
		assertEquals("false", helper.getRunningData("FUNCTION_HEART", "true"));
	}

	@Test
	public void alarmsAreStoredChangedAndReadPerDevice() {
		AlarmInfoItem alarm = new AlarmInfoItem();
		alarm.setAlarm_id(2);
		alarm.setType(1);
		alarm.setName("Wake");
		alarm.setHour(7);
		alarm.setMinute(30);
		alarm.setWeekly(0x1f);
		helper.insertAlarmInfo(alarm, MAC);
		// The same alarm for a second device, so the update below must touch only one row.
		helper.insertAlarmInfo(alarm, "C9:09:09:09:09:09");

		alarm.setHour(8);
		alarm.setEnable(1);
		// One row changed: the other device's alarm keeps hour 7.
		assertEquals(1, helper.updateAlarmInfo(alarm, MAC));

		AlarmInfoItem stored = helper.queryAlarmInfos(1, MAC).get(0);
		assertEquals(8, stored.getHour());
		assertEquals(1, stored.getEnable());
		assertEquals("Wake", stored.getName());
		assertEquals(7, helper.queryAlarmInfos(1, "C9:09:09:09:09:09").get(0).getHour());
		assertEquals(0, helper.queryAlarmInfos(2, MAC).size());
	}

	@Test
	public void aRunIsStoredWithItsTrack() {
		RunRecordItem run = new RunRecordItem();
		// The runid string ties each track point to this run.
		run.setRunid("1700000000");
		run.setMid(MID);
		run.setMacid(MAC);
		helper.insertRunRecord(run);
		for (int i = 0; i < 3; i++) {
			RunHistoryItem point = new RunHistoryItem();
			point.setRunid("1700000000");
			point.setAddtimestamp(1700000000 + i);
			point.setLatitude(45 + i * 0.001);
			helper.insertRunHistory(point);
		}
		run.setTotaldistance(222);
		run.setFinish(1);
		helper.updateRunRecord(run);

		// A run with finish 1 is listed; once finish is 2 it drops out of the list.
		RunRecordItem stored = helper.queryRunRecord(MID, -1).get(0);
		assertEquals(1, stored.getFinish());
		assertEquals(222, stored.getTotaldistance(), 0);
		ArrayList<RunHistoryItem> track = helper.queryRunHistory("1700000000");
		assertEquals(3, track.size());
		// Points come back in insert order: the third is 45 + 2 × 0.001.
		assertEquals(45.002, track.get(2).getLatitude(), 1e-9);

		run.setFinish(2);
		helper.updateRunRecord(run);
		assertEquals(0, helper.queryRunRecord(MID, -1).size());
		// Hiding the run leaves its track in place; the track goes only when deleted by runid.
		helper.deleteRunHistory("1700000000");
		assertEquals(0, helper.queryRunHistory("1700000000").size());
	}

	@Test
	public void anEcgSessionKeepsItsRecordsAndSamples() {
		EcgSession2 session = new EcgSession2();
		session.sessionid = "s1";
		session.memberid = MID;
		session.macid = MAC;
		session.starttime = 1700000000;
		helper.insertSession2(session);
		session.count = 1;
		// A second insert of the same sessionid replaces the row: one session, with count 1.
		helper.insertSession2(session);

		ReportData report = new ReportData();
		report.heartRate = 72;
		report.healthScore = 88;
		report.pvcTimes = 2;
		report.hrvTitleKey = new String[]{"sdnn"};
		report.hrvScore.put("sdnn", 41);
		EcgRecord2 record = new EcgRecord2();
		record.setReport(report);
		record.memberid = MID;
		record.macid = MAC;
		record.timestamp = 1700000045;
		record.sessionid = "s1";
		record.ecgid = "e1";
		helper.insertEcgRecord2(record);
		for (int i = 0; i < 5; i++) {
			EcgHistory2 sample = new EcgHistory2();
			sample.ecgid = "e1";
			sample.sessionid = "s1";
			sample.dataind = i;
			sample.originSample = 100 + i;
			helper.insertEcgHistory2(sample);
		}

		ArrayList<EcgSession2> sessions = helper.queryEcgSession2(MID, MAC);
		assertEquals(1, sessions.size());
		assertEquals(1, sessions.get(0).count);
		EcgRecord2 stored = helper.queryEcgRecords2("s1").get(0);
		assertEquals(88, stored.healthScore);
		assertEquals(2, stored.t_pvc);
		// The score is stored as fields joined by ECG_SPLIT; the PVC count 2 ends up last.
		assertEquals("0,0,0,0,0,2,", stored.ecgScore.replace(CommonAttributes.ECG_SPLIT, ","));
		assertEquals(72, helper.queryEcgRecord2(1700000045).heartRate);
		// 1700000045 lies within 1700000000 to 1700000100.
		assertEquals(1, helper.queryEcgRecords2(MAC, MID, 1700000000, 1700000100).size());
		assertEquals(5, helper.queryEcgHistorys2("e1").size());
	}

	@Test
	public void syncKeysAreKeptPerMemberCaseAndProgress() {
		Key server = OrmUtil.getKey("ABC");
		// Pairs of id_value joined by "|": 1 gives member 11 and 100 gives fitness 22.
		server.setValues("1_11|100_22|101_33|102_44");
		OrmUtil.updateObject(server);
		assertEquals(22, OrmUtil.getKey("ABC").fitness);
		assertEquals(11, OrmUtil.getKey("ABC").member);
		// Keys are case sensitive: "abc" is a different, empty key.
		assertEquals(0, OrmUtil.getKey("abc").fitness);

		OrmUtil.createObject(new Progress("abc", Key.FITNESS_KEY, 0, 22));
		HashMap<String, Object> where = new HashMap<>();
		where.put("mid", "abc");
		where.put("state", Progress.STATE_BEGIN);
		ArrayList<?> pending = OrmUtil.queryObject(Progress.class, where);
		assertEquals(1, pending.size());
		Progress progress = (Progress) pending.get(0);
		progress.start = 22;
		progress.state = Progress.STATE_FINISH;
		// Once finished, the progress row no longer matches the STATE_BEGIN query.
		OrmUtil.updateObject(progress);
		assertTrue(OrmUtil.queryObject(Progress.class, where).isEmpty());
	}
}
