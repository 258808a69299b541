/*
 * Keeps the app's local SQLite store: one shared database handle opened by init, a schema built
 * one version step at a time in onUpgradeTo, and methods that insert, replace, update, delete and
 * query ECG results and samples, runs and their GPS points, alarms, sport and health history, the
 * paired device and a key-value settings table. init must run before getInstance or any data
 * method, because every data method works through the static db that init opens. Writes copy bean
 * fields into ContentValues. Reads walk a Cursor, fill fresh beans or maps and close the cursor
 * before returning.
 */
package com.lanratra.ibraceletplus.tecnoband;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanratra.ibraceletplus.tecnoband.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.tecnoband.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.tecnoband.bean.BodyInfoItem;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgHistory;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgHistory2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgRecord;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgRecord2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgSession2;
import com.lanratra.ibraceletplus.tecnoband.bean.RunHistoryItem;
import com.lanratra.ibraceletplus.tecnoband.bean.RunRecordItem;
import com.lanratra.ibraceletplus.tecnoband.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 数据库操作类
 */
public class IBraceletplusSQLiteHelper extends SQLiteOpenHelper {

	/**
	 * Shared writable handle used by every data method. It is null until init runs, and close()
	 * closes it for all callers at once.
	 */
	private static SQLiteDatabase db;
	/**
	 * Single helper created by init. getInstance returns null before init has run, and calling
	 * init again replaces both this and db.
	 */
	private static IBraceletplusSQLiteHelper iBraceletplusHelper;

	/**
	 * Private, so instances only come from init, which passes the app's database name and schema
	 * version.
	 */
	private IBraceletplusSQLiteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Must run once before any query or write. getWritableDatabase opens or creates the file, and
	 * that is when SQLiteOpenHelper calls onCreate or onUpgrade, so the schema is current before
	 * db is stored.
	 */
	public static void init(Context context) {
		iBraceletplusHelper = new IBraceletplusSQLiteHelper(context,
				CommonAttributes.APP_DBNAME, null, CommonAttributes.APP_DBVER);
		db = iBraceletplusHelper.getWritableDatabase();
	}

	/**
	 * Returns the helper built by init, or null if init has not run yet.
	 */
	public static IBraceletplusSQLiteHelper getInstance() {
		return iBraceletplusHelper;
	}
	/**
	 * A new database is built by replaying every upgrade step from version 0, so a fresh install
	 * and an upgraded one end with the same tables and indexes.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		onUpgrade(db, 0, CommonAttributes.APP_DBVER);
	}

	/**
	 * Applies each version step in order. Example: oldVersion 2 and newVersion 4 run onUpgradeTo
	 * for 3 and then for 4; onCreate passes 0, so versions 1 through APP_DBVER run. A new schema
	 * step needs a case numbered APP_DBVER + 1 and a raised constant.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			onUpgradeTo(db, i);
		}
	}

	/**
	 * Holds the schema change for one target version. The tables use IF NOT EXISTS but the CREATE
	 * INDEX statements do not, so each case can run only once per database, which the version loop
	 * ensures. A version with no case changes nothing.
	 */
	private void onUpgradeTo(SQLiteDatabase db, int targetVersion) {
		switch (targetVersion) {
		case 1:
			// Key-value rows used by addRunningData, getRunningData and delRunningData. key has no
			// unique constraint, so addRunningData's check-then-write is what keeps one row per
			// key.
			String sql1 = "create table if not exists running_data" + 
					"(id integer primary key AUTOINCREMENT," + // id
					"key varchar," + // key键
					"value varchar" + // value值
					")";
			// Paired device list. getBleDeviceInfo reads the row whose adddate sorts last, and
			// deleteDeviceInfoData empties the table.
			String sql3 = "create table if not exists device_info" + 
					"(id integer primary key," + // id
					"nickname varchar," + // 昵称
					"name varchar," + // 设备名称
					"address varchar," + // 设备地址
					"adddate DATETIME DEFAULT CURRENT_TIMESTAMP" + // 添加时间
					")";
			// Step, distance, calorie and heart-rate rows per timestamp. updateSportHistory sets
			// sync to 1 after upload, and querySportHistoryLocal returns rows where it is not 1.
			String sql4 = "create table if not exists sport_history" +
					"(id integer primary key AUTOINCREMENT," + // id
					"mid varchar," + // 用户id
					"macid varchar," + // 手环地址
					"step integer," + // 上传步数
					"distance integer," + // 距离
					"calorie integer," + //卡路里
					"type integer," + // 类型
					"uid varchar," + // 同步id
					"heartrate integer," + // 心率
					"timezone varchar," + // 时区
					"timestamp integer," + // 时间戳
					"sync integer," + // 同步记录
					"adddate DATETIME DEFAULT CURRENT_TIMESTAMP" + //添加时间
					")";
			
			
			
			// Alarms have no primary key or unique index. A row is identified by macid, type and
			// alarm_id, which updateAlarmInfo uses as its filter.
			String sql5 = "create table if not exists alarm_info" + 
					"(" +
					"alarm_id integer," + // 闹钟id
					"macid varchar,"   + // 手环地址
					"createtime DATETIME," + // 创建时间
					"type integer,"  + // 闹钟类型
					"subtype integer," + // 闹钟子类型
					"name varchar," + // 闹钟名称
					"username varchar," + // 用户名
					"weekly integer," + // 每周
					"fireday DATETIME,"  +
					"snooze integer,"+		//闹钟准时前分钟重复
					"snooze_repeat integer," + //闹钟准时前分钟时间
					"year integer," + //年
					"month integer," +  //月
					"day integer," +    //日
					"hour integer," + //时
					"minute integer," + //分
					"startyear integer," + //开始年
					"startmonth integer," + //开始月
					"startday integer," +    //开始日
					"starthour integer," + 	//开始时
					"startminute integer," + //开始分
					"endyear integer," + //结束年
					"endmonth integer," + //结束月
					"endday integer," +    //结束日
					"endhour integer," + 	//结束时
					"endminute integer," + //结束分
					"repeat_hour integer," + // 重复时间
					"repeat_schedule integer," + // 时间间隔
					"repeat_times integer," +	//重复次数
					"enable integer"			//是否可用
					+ ")";
			// One row per run, found by runid. updateRunRecord overwrites the totals while the run
			// goes on, and finish holds its state.
			String sql6 = "create table if not exists run_record (" +
					"id INTEGER primary key AUTOINCREMENT," + // id
					"runid TEXT," + // 记录id
					"macid TEXT," + // 记录手环地址
					"pace INTEGER," + // 记录步频
					"totalcalories REAL," + // 记录大卡
					"totaldistance REAL," + // 记录距离
					"totalstep INTEGER," + // 步数
					"totaltime INTEGER," + // 总时间
					"timezone TEXT," +
					"uid TEXT," + // uid
					"mid TEXT," + // 记录者id
					"type INTEGER," + // 记录类型
					"finish INTEGER," + // 是否完成
					"addtimestamp INTEGER" + // 添加时间
					")";
			// GPS points of a run, joined to run_record by runid. queryRunHistory reads them in
			// addtimestamp order.
			String sql7 = "CREATE TABLE IF NOT EXISTS run_history (" +
					"id INTEGER primary key AUTOINCREMENT," + // id
					"runid TEXT," + // 记录id
					"addtimestamp INTEGER," + // 添加时间
					"latitude REAL," + // 纬度
					"longitude REAL," + // 经度
					"radius REAL," + // 径向精度
					"altitude REAL," + // 海拔
					"direction REAL," + // 方向
					"satellite INTEGER," + // 卫星数量
					"speed REAL," + // 速度
					"locType INTEGER" + // 定位类型
					")";
			db.execSQL(sql1);
			db.execSQL(sql3);
			db.execSQL(sql4);
			// Makes insertSportHistory's replace overwrite a row with the same mid, macid and
			// timestamp. Version 2 swaps this index for mmtt.
			db.execSQL("CREATE UNIQUE INDEX mmt ON sport_history (mid, macid, timestamp)");
			db.execSQL(sql5);
			db.execSQL(sql6);
			db.execSQL(sql7);
			break;
		case 2:
			// Heart and blood readings written by insertHeart. Only id is unique, so repeated
			// readings all stay as separate rows.
			String sql8_h = "create table if not exists health_history" +
					"(id integer primary key AUTOINCREMENT," + // id
					"uid varchar," + // 用户id
					"macid varchar," + // 手环地址
					"isupload integer," + // 是否上传
					"type integer," + // 类型
					"value float," + // 值
					"shrinkvalue float," + // 压缩值
					"adddate DATETIME DEFAULT CURRENT_TIMESTAMP," + //添加时间
					"timestamp INTEGER" + // 时间戳
					")";
			db.execSQL(sql8_h);
			// The old index must be dropped first: kept alongside mmtt, it would still make rows
			// that differ only in type collide on mid, macid and timestamp.
			db.execSQL("DROP INDEX IF EXISTS mmt");
			// From here on, replace in insertSportHistory treats uid, macid, timestamp and type
			// together as a row's identity, so two types at one timestamp can both be stored.
			db.execSQL("CREATE UNIQUE INDEX mmtt ON sport_history (uid, macid, timestamp, type)");
			break;
		case 3:
			// First-generation ECG results, held to one row per user, device and timestamp by the
			// unique index below.
			String sql1_ecg11 = "CREATE TABLE IF NOT EXISTS ecg_record (" +
					"id integer primary key AUTOINCREMENT," + // 自增id
					"mid varchar," + // 用户id
					"macid varchar," + // 手环地址
					"timestamp integer," + // 测量时间戳
					"timezone varchar," + // 时区
					"healthScore integer," + // 心电健康评分
					"heartRate integer," + // 低频心率
					"ecgScore varchar," + // 心电评分
					"hrvScore varchar," + // 自主神经评分
					"type integer," + // 类型
					"ecgPosition1 varchar," + // 各异常位置
					"ecgPosition2 varchar," + // 各异常位置
					"ecgPosition3 varchar," + // 各异常位置
					"ecgPosition4 varchar," + // 各异常位置
					"ecgPosition5 varchar," +// 各异常位置
					"suggest varchar" //sug
					+ ")";
			db.execSQL(sql1_ecg11);
			// Lets insertEcgRecord11 replace a result measured again at the same timestamp instead
			// of adding a copy.
			db.execSQL("CREATE UNIQUE INDEX record ON ecg_record (mid, macid, timestamp)");
			// Raw ECG, heart and pressure series stored as text. timestamp_record links a row to
			// its result and is the column queryEcgHistorys11 filters on.
			String sql3_ecg11 = "create table if not exists ecg_history" +
					"(id integer primary key AUTOINCREMENT," + // id
					"mid varchar," + // 用户id
					"macid varchar," + // 手环地址
					"timestamp integer," + // 测量时间戳
					"timezone varchar," + // 时区
					"ecg text," + // 心电原始数据
					"heart text," + // 低频心率
					"blood_high text," + // 高压
					"blood_low text," + // 低压
					"timestamp_record integer" + // 测量时间戳，用于关联记录
					")";
			db.execSQL(sql3_ecg11);
			// Unique on mid, macid and timestamp, so insertEcgHistory11's replace keeps one series
			// per measurement time.
			db.execSQL("CREATE UNIQUE INDEX history ON ecg_history (mid, macid, timestamp)");
			break;
		case 4:
			// Second-generation ECG results. ecgid and sessionid tie a result to its samples in
			// ecg_history2 and to its summary in ecg_session2.
			String sql1_ecg2 = "CREATE TABLE IF NOT EXISTS ecg_record2 (" +
					"id integer primary key AUTOINCREMENT," + // 自增id
					"memberid varchar," + // 用户id
					"macid varchar," + // 手环地址
					"timestamp integer," + // 测量时间戳
					"dbp integer," + // 低压
					"adddate DATETIME DEFAULT CURRENT_TIMESTAMP," + //添加时间
					"ecgdatacount integer," +
					"ecgid varchar," +//每次心电产生的ecg数据 上传时需要用到
					"healthScore integer," +   //健康评分  v2
					"heartRate integer," +    //心率  v2
					"ecgScore varchar," +    //评分 v2
					"hrvScore varchar," +    //hrv v2
					"heartavg integer," +    //平均心率 v2
					"heartmax integer," +     //最大心率   v2
					"heartmin integer," +     //最小心率    v2
					"p_beatStop varchar," +   //停搏次误判   v2
					"p_fastBeat varchar," +    //快心律误判   v2
					"p_pvc varchar," +         //vpc误判   v2
					"p_slowBeat varchar," +    //慢心律误判   v2
					"p_vesc varchar," +         //vec误判    v2
					"sbp integer," + // 高压
					"sessionid varchar," +
					"suggest varchar," + //sug
					"t_arrhythmia integer," + //心律失常 v2
					"t_beatStop integer," +   //停搏      v2
					"t_fastBeat integer," +    //快心律      v2
					"t_pvc integer," +     //vpc     v2
					"t_slowBeat integer," +    //慢心律      v2
					"t_vesc integer," + //vec     v2
					"type integer" +
					")";
			db.execSQL(sql1_ecg2);
			// Same identity rule as version 3, with memberid in place of mid; insertEcgRecord2's
			// replace relies on it.
			db.execSQL("CREATE UNIQUE INDEX record2 ON ecg_record2 (memberid, macid, timestamp)");
			
			
			// Individual ECG samples, one row each, written with plain insert.
			String sql2_ecg2 = "create table if not exists ecg_history2" + 
					"(id integer primary key AUTOINCREMENT," + 	// id
					"dataind integer," +							// 数据标识
					"ecgid varchar," + 								// 心电id
					"heart integer," + 								// 心率
					"issync integer," + 							// 是否已经同步过
					"originSample integer," + 						// 原始采样值
					"procSample integer," +							// 处理后采样值
					"baseFilterData REAL," + 						// 滤波器处理后的值
					"sessionid varchar" + 							// 会话id，用于关联记录
					")";
			db.execSQL(sql2_ecg2);			
			// Not unique, unlike the other ECG indexes. It only speeds lookups by session and
			// ecgid, and every inserted sample stays.
			db.execSQL("CREATE INDEX history2 ON ecg_history2 (sessionid, ecgid)");
			
			
			// ECG session summaries, with the count of each rhythm event for the session.
			String sql3_ecg2 = "create table if not exists ecg_session2" +
					"(id integer primary key AUTOINCREMENT," + // 自增id
					"memberid varchar," + // 用户id
					"macid varchar," + // 手环地址
					"count integer," + // 总点数
					"starttime DATETIME DEFAULT CURRENT_TIMESTAMP," + // 心电开始时间
					"endtime DATETIME DEFAULT CURRENT_TIMESTAMP," + // 心电结束时间
					"fasttimes integer," + // 快心律次数
					"issync integer,"     + // 同步状态
					"pvctimes integer," + // pvc次数
					"sessionid varchar," + // 会话id
					"slowtimes integer," + // 慢心律次数
					"stoptimes integer," + // 停搏次数
					"type integer," + // 类型
					"vesstimes integer" + // ves次数
					")";
			db.execSQL(sql3_ecg2);
			// insertSession2 replaces the summary for the same member, device and sessionid, so
			// writing a session again overwrites its earlier summary.
			db.execSQL("CREATE UNIQUE INDEX session2 ON ecg_session2 (memberid, macid, sessionid)");
			break;
		}
	}

	/**
	 * 心电
	 */

	public void insertEcgRecord11(EcgRecord record){
		// replace deletes any row with the same mid, macid and timestamp and then inserts this
		// one. The id therefore changes, and any column not put here falls back to its default.
		ContentValues values = new ContentValues();
		values.put("mid", record.mid);
    	values.put("macid", record.macid);
    	values.put("timestamp", record.timestamp);
    	values.put("timezone", record.timezone);
    	values.put("type", record.type);
    	values.put("healthScore", record.healthScore);
    	values.put("heartRate", record.heartRate);
    	values.put("ecgScore", record.ecgScore);
    	values.put("hrvScore", record.hrvScore);
    	values.put("ecgPosition1", record.ecgPosition1);
    	values.put("ecgPosition2", record.ecgPosition2);
    	values.put("ecgPosition3", record.ecgPosition3);
    	values.put("ecgPosition4", record.ecgPosition4);
    	values.put("ecgPosition5", record.ecgPosition5);
    	values.put("suggest", record.suggest);
		db.replace("ecg_record", null, values);
	}
	
	/**
	 * Copies one cursor row into record; the caller owns the cursor's position and closing.
	 * Columns are looked up by name, so the query must select all of them, as the callers' "*"
	 * does.
	 */
	private void setEcgRecord11(EcgRecord record, Cursor cursor){
		record.macid = cursor.getString(cursor.getColumnIndex("macid"));
    	record.mid = cursor.getString(cursor.getColumnIndex("mid"));
    	record.timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
    	record.timezone = cursor.getString(cursor.getColumnIndex("timezone"));
    	record.healthScore = cursor.getInt(cursor.getColumnIndex("healthScore"));
    	record.heartRate = cursor.getInt(cursor.getColumnIndex("heartRate"));
    	record.ecgScore = cursor.getString(cursor.getColumnIndex("ecgScore"));
    	record.hrvScore = cursor.getString(cursor.getColumnIndex("hrvScore"));
    	record.type = cursor.getInt(cursor.getColumnIndex("type"));
    	record.ecgPosition1 = cursor.getString(cursor.getColumnIndex("ecgPosition1"));
    	record.ecgPosition2 = cursor.getString(cursor.getColumnIndex("ecgPosition2"));
    	record.ecgPosition3 = cursor.getString(cursor.getColumnIndex("ecgPosition3"));
    	record.ecgPosition4 = cursor.getString(cursor.getColumnIndex("ecgPosition4"));
    	record.ecgPosition5 = cursor.getString(cursor.getColumnIndex("ecgPosition5"));
    	record.suggest = cursor.getString(cursor.getColumnIndex("suggest"));
	}
	
	/**
	 * Fills one record from every row that matches timestamp, so the last row read wins when
	 * several users or devices share it. With no match the returned record keeps its defaults and
	 * is not null.
	 */
	public EcgRecord queryEcgRecord11(long timestamp){
		Cursor cursor = db.query("ecg_record", new String[] {"*" },
				"timestamp = ?", new String[]{String.valueOf(timestamp)}, null, null, null);
		EcgRecord record = new EcgRecord();
        while(cursor.moveToNext()) {
        	setEcgRecord11(record, cursor);
        }
        cursor.close();
        return record;
	}
	
	/**
	 * The range is inclusive at both ends and results are newest first. Rows with an empty mid
	 * count for any user, so results stored without a user still show; macid must match exactly.
	 */
	public ArrayList<EcgRecord> queryEcgRecords11(String macid, String mid, long begin, long end){
		Cursor cursor = db.query("ecg_record", new String[] {"*" },
				"macid = ? and (mid = ? or mid = '') and timestamp >= ? and timestamp <= ?", new String[]{macid, mid, String.valueOf(begin), String.valueOf(end)}, null, null, "timestamp desc");
		ArrayList<EcgRecord> records = new ArrayList<EcgRecord>();
        while(cursor.moveToNext()) {
        	EcgRecord record = new EcgRecord();
        	setEcgRecord11(record, cursor);
        	records.add(record);
        }
        cursor.close();
        return records;
	}
	
	/**
	 * Replace keyed on memberid, macid and timestamp. A second write for the same measurement
	 * deletes the first row, its id included.
	 */
	public void insertEcgRecord2(EcgRecord2 record){
		ContentValues values = new ContentValues();
		values.put("memberid", record.memberid);
    	values.put("macid", record.macid);
    	values.put("timestamp", record.timestamp);
    	values.put("dbp", record.dbp);
    	values.put("sbp", record.sbp);
    	values.put("type", record.type);
    	values.put("adddate", record.adddate);
    	values.put("ecgdatacount", record.ecgdatacount);
    	values.put("ecgid", record.ecgid);
    	values.put("healthScore", record.healthScore);
    	values.put("heartRate", record.heartRate);
    	values.put("ecgScore", record.ecgScore);
    	values.put("hrvScore", record.hrvScore);
    	values.put("heartavg", record.heartavg);
    	values.put("heartmax", record.heartmax);
    	values.put("heartmin", record.heartmin);
    	values.put("sessionid", record.sessionid);
    	values.put("t_arrhythmia", record.t_arrhythmia);
    	values.put("p_beatStop", record.p_beatStop);
    	values.put("p_fastBeat", record.p_fastBeat);
    	values.put("p_pvc", record.p_pvc);
    	values.put("p_slowBeat", record.p_slowBeat);
    	values.put("p_vesc", record.p_vesc);
    	values.put("t_beatStop", record.t_beatStop);
    	values.put("t_fastBeat", record.t_fastBeat);
    	values.put("t_pvc", record.t_pvc);
    	values.put("t_slowBeat", record.t_slowBeat);
    	values.put("t_vesc", record.t_vesc);
    	values.put("suggest", record.suggest);
		db.replace("ecg_record2", null, values);
	}
	
	/**
	 * Counterpart of setEcgRecord11 for ecg_record2. adddate is read with getLong, to match the
	 * numeric value insertEcgRecord2 puts into that column.
	 */
	private void setEcgRecord2(EcgRecord2 record, Cursor cursor){
		record.macid = cursor.getString(cursor.getColumnIndex("macid"));
		record.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
    	record.timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
    	record.dbp = cursor.getInt(cursor.getColumnIndex("dbp"));
    	record.sbp = cursor.getInt(cursor.getColumnIndex("sbp"));
    	record.type = cursor.getInt(cursor.getColumnIndex("type"));
    	record.adddate = cursor.getLong(cursor.getColumnIndex("adddate"));
    	record.ecgdatacount = cursor.getInt(cursor.getColumnIndex("ecgdatacount"));
    	record.ecgid = cursor.getString(cursor.getColumnIndex("ecgid"));
    	record.healthScore = cursor.getInt(cursor.getColumnIndex("healthScore"));
    	record.heartRate = cursor.getInt(cursor.getColumnIndex("heartRate"));
    	record.ecgScore = cursor.getString(cursor.getColumnIndex("ecgScore"));
    	record.hrvScore = cursor.getString(cursor.getColumnIndex("hrvScore"));
    	record.heartavg = cursor.getInt(cursor.getColumnIndex("heartavg"));
    	record.heartmax = cursor.getInt(cursor.getColumnIndex("heartmax"));
    	record.heartmin = cursor.getInt(cursor.getColumnIndex("heartmin"));
    	record.sessionid = cursor.getString(cursor.getColumnIndex("sessionid"));
    	record.t_arrhythmia = cursor.getInt(cursor.getColumnIndex("t_arrhythmia"));
    	record.p_beatStop = cursor.getString(cursor.getColumnIndex("p_beatStop"));
    	record.p_fastBeat = cursor.getString(cursor.getColumnIndex("p_fastBeat"));
    	record.p_pvc = cursor.getString(cursor.getColumnIndex("p_pvc"));
    	record.p_slowBeat = cursor.getString(cursor.getColumnIndex("p_slowBeat"));
    	record.p_vesc = cursor.getString(cursor.getColumnIndex("p_vesc"));
    	record.t_beatStop = cursor.getInt(cursor.getColumnIndex("t_beatStop"));
    	record.t_fastBeat = cursor.getInt(cursor.getColumnIndex("t_fastBeat"));
    	record.t_pvc = cursor.getInt(cursor.getColumnIndex("t_pvc"));
    	record.t_slowBeat = cursor.getInt(cursor.getColumnIndex("t_slowBeat"));
    	record.t_vesc = cursor.getInt(cursor.getColumnIndex("t_vesc"));
    	record.suggest = cursor.getString(cursor.getColumnIndex("suggest"));
	}
	
	/**
	 * As in queryEcgRecord11, the last matching row wins and no match yields an empty record, not
	 * null.
	 */
	public EcgRecord2 queryEcgRecord2(long timestamp){
		Cursor cursor = db.query("ecg_record2", new String[] {"*" },
				"timestamp = ?", new String[]{String.valueOf(timestamp)}, null, null, null);
		EcgRecord2 record = new EcgRecord2();
        while(cursor.moveToNext()) {
        	setEcgRecord2(record, cursor);
        }
        cursor.close();
        return record;
	}
	
	/**
	 * Same inclusive window, newest-first order and empty-memberid rule as queryEcgRecords11.
	 */
	public ArrayList<EcgRecord2> queryEcgRecords2(String macid, String memberid, long begin, long end){
		Cursor cursor = db.query("ecg_record2", new String[] {"*" },
				"macid = ? and (memberid = ? or memberid = '') and timestamp >= ? and timestamp <= ?", new String[]{macid, memberid, String.valueOf(begin), String.valueOf(end)}, null, null, "timestamp desc");
		ArrayList<EcgRecord2> records = new ArrayList<EcgRecord2>();
        while(cursor.moveToNext()) {
        	EcgRecord2 record = new EcgRecord2();
        	setEcgRecord2(record, cursor);
        	records.add(record);
        }
        cursor.close();
        return records;
	}
	
	/**
	 * All results of one session, newest first. An unknown sessionid gives an empty list.
	 */
	public ArrayList<EcgRecord2> queryEcgRecords2(String sessionid){
		Cursor cursor = db.query("ecg_record2", new String[] {"*" },
				"sessionid = ?", new String[]{sessionid}, null, null, "timestamp desc");
		ArrayList<EcgRecord2> records = new ArrayList<EcgRecord2>();
        while(cursor.moveToNext()) {
        	EcgRecord2 record = new EcgRecord2();
        	setEcgRecord2(record, cursor);
        	records.add(record);
        }
        cursor.close();
        return records;
	}
	
	
	/**
	 * Replace on the unique mid, macid and timestamp index, so resending a measurement overwrites
	 * its series.
	 */
	public void insertEcgHistory11(EcgHistory history){
		ContentValues values = new ContentValues();
		values.put("mid", history.mid);
    	values.put("macid", history.macid);
    	values.put("timestamp", history.timestamp);
    	values.put("timezone", history.timezone);
    	values.put("ecg", history.ecg);
    	values.put("heart", history.heart);
    	values.put("blood_high", history.blood_high);
    	values.put("blood_low", history.blood_low);
    	values.put("timestamp_record", history.timestamp_record);
		db.replace("ecg_history", null, values);
	}
	
	/**
	 * Collects every series whose timestamp_record equals the argument. No orderBy is given, so
	 * the order is not set.
	 */
	public ArrayList<EcgHistory> queryEcgHistorys11(long timestamp_record){
		Cursor cursor = db.query("ecg_history", new String[] {"*" },
				"timestamp_record = ?", new String[]{String.valueOf(timestamp_record)}, null, null, null);
		ArrayList<EcgHistory> historys = new ArrayList<EcgHistory>();
		 while(cursor.moveToNext()) {
			 EcgHistory history = new EcgHistory();
			 history.macid = cursor.getString(cursor.getColumnIndex("macid"));
			 history.mid = cursor.getString(cursor.getColumnIndex("mid"));
			 history.timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
			 history.timezone = cursor.getString(cursor.getColumnIndex("timezone"));
			 history.ecg = cursor.getString(cursor.getColumnIndex("ecg"));
			 history.heart = cursor.getString(cursor.getColumnIndex("heart"));
			 history.blood_high = cursor.getString(cursor.getColumnIndex("blood_high"));
			 history.blood_low = cursor.getString(cursor.getColumnIndex("blood_low"));
			 history.timestamp_record = cursor.getInt(cursor.getColumnIndex("timestamp_record"));
			 historys.add(history);
		 }
		 cursor.close();
		 return historys;
	}
	
	/**
	 * Replace on the unique memberid, macid and sessionid index. Every column is written, so
	 * starttime and endtime are the entry's values, not the CURRENT_TIMESTAMP defaults.
	 */
	public void insertSession2(EcgSession2 entry){
		ContentValues values = new ContentValues();
    	values.put("sessionid", entry.sessionid);
    	values.put("memberid", entry.memberid);
    	values.put("macid", entry.macid);
    	values.put("count", entry.count);
    	values.put("starttime", entry.starttime);
    	values.put("endtime", entry.endtime);
    	values.put("fasttimes", entry.fasttimes);
    	values.put("issync", entry.issync);
    	values.put("pvctimes", entry.pvctimes);
    	values.put("slowtimes", entry.slowtimes);
    	values.put("stoptimes", entry.stoptimes);
    	values.put("type", entry.type);
    	values.put("vesstimes", entry.vesstimes);
		db.replace("ecg_session2", null, values);
	}
	
	/**
	 * Sessions of one member on one device, latest starttime first. Unlike the record queries,
	 * there is no fallback to an empty member.
	 */
	public ArrayList<EcgSession2> queryEcgSession2(String memberid, String macid){
		Cursor cursor = db.query("ecg_session2", new String[] {"*" },
				"memberid = ? and macid = ?", new String[]{memberid, macid}, null, null, "starttime desc");
		ArrayList<EcgSession2> entrys = new ArrayList<EcgSession2>();
        while(cursor.moveToNext()) {
        	EcgSession2 entry = new EcgSession2();
        	entry.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
        	entry.macid = cursor.getString(cursor.getColumnIndex("macid"));
        	entry.count = cursor.getInt(cursor.getColumnIndex("count"));
        	entry.starttime = cursor.getLong(cursor.getColumnIndex("starttime"));
        	entry.endtime = cursor.getLong(cursor.getColumnIndex("endtime"));
        	entry.fasttimes = cursor.getInt(cursor.getColumnIndex("fasttimes"));
        	entry.issync = cursor.getInt(cursor.getColumnIndex("issync"));
        	entry.pvctimes = cursor.getInt(cursor.getColumnIndex("pvctimes"));
        	entry.slowtimes = cursor.getInt(cursor.getColumnIndex("slowtimes"));
        	entry.stoptimes = cursor.getInt(cursor.getColumnIndex("stoptimes"));
        	entry.type = cursor.getInt(cursor.getColumnIndex("type"));
        	entry.vesstimes = cursor.getInt(cursor.getColumnIndex("vesstimes"));
        	entry.sessionid = cursor.getString(cursor.getColumnIndex("sessionid"));
        	entrys.add(entry);
        }
        cursor.close();
        return entrys;
	}
	// 心电2
	public void insertEcgHistory2(EcgHistory2 entry){
		// Plain insert with no unique index, so the same sample sent twice is stored twice.
		// db.insert returns -1 on failure, and this method ignores the result.
		ContentValues values = new ContentValues();
    	values.put("dataind", entry.dataind);
    	values.put("ecgid", entry.ecgid);	
    	values.put("heart", entry.heart);
    	values.put("issync", entry.issync);
    	values.put("originSample", entry.originSample);
    	values.put("procSample", entry.procSample);
    	values.put("baseFilterData", entry.baseFilterData);
    	values.put("sessionid", entry.sessionid);
    	
    	db.insert("ecg_history2", null, values);
	}
	
	/**
	 * Returns every sample with this ecgid. No orderBy is given, so the order is not set.
	 */
	public ArrayList<EcgHistory2> queryEcgHistorys2(String ecgid){
		Cursor cursor = db.query("ecg_history2", new String[] {"*" },
				"ecgid = ?", new String[]{String.valueOf(ecgid)}, null, null, null);
		ArrayList<EcgHistory2> entrys = new ArrayList<EcgHistory2>();
		while(cursor.moveToNext()) {
			EcgHistory2 entry = new EcgHistory2();
			entry.dataind = cursor.getInt(cursor.getColumnIndex("dataind"));
			entry.ecgid = cursor.getString(cursor.getColumnIndex("ecgid"));
			entry.heart = cursor.getInt(cursor.getColumnIndex("heart"));
			entry.issync = cursor.getInt(cursor.getColumnIndex("issync"));
			entry.originSample = cursor.getInt(cursor.getColumnIndex("originSample"));
			entry.procSample = cursor.getInt(cursor.getColumnIndex("procSample"));
			entry.baseFilterData = cursor.getDouble(cursor.getColumnIndex("baseFilterData"));
			entry.sessionid = cursor.getString(cursor.getColumnIndex("sessionid"));
			entrys.add(entry);
		}
		cursor.close();
		return entrys;
	}
	
	/**
	 * 实时跑步添加记录
	 * @param item
	 */
	public long insertRunRecord(final RunRecordItem item) {
		// Plain insert that returns the new row id, or -1 on failure. runid is not unique in the
		// schema, so inserting a run twice makes two rows, and updateRunRecord and deleteRunRecord
		// then act on both.
		final ContentValues values = new ContentValues();
		values.put("runid", item.getRunid());
		values.put("uid", item.getUid());
		values.put("macid", item.getMacid());
		values.put("timezone", item.getTimezone());
		values.put("mid", item.getMid());
		values.put("type", item.getType());
		values.put("addtimestamp", item.getAddtimestamp());
		values.put("totalcalories", item.getTotalcalories());
		values.put("totaldistance", item.getTotaldistance());
		values.put("totalstep", item.getTotalstep());
		values.put("totaltime", item.getTotaltime());
		values.put("pace", item.getPace());
		values.put("finish", item.getFinish());
		return db.insert("run_record", null, values);
	}
	
	/**
	 * 实时跑步更新状态
	 * @param item
	 */
	public int updateRunRecord(RunRecordItem item) {
		// Only the totals, time and finish flag change; runid, uid, macid, mid, timezone and type
		// stay as inserted. Returns the number of rows with this runid that were updated, 0 if
		// none.
		ContentValues values = new ContentValues();
		values.put("addtimestamp", item.getAddtimestamp());
		values.put("totalcalories", item.getTotalcalories());
		values.put("totaldistance", item.getTotaldistance());
		values.put("totalstep", item.getTotalstep());
		values.put("totaltime", item.getTotaltime());
		values.put("pace", item.getPace());
		values.put("finish", item.getFinish());
		return db.update("run_record", values, "runid = ?", new String[] { item.getRunid() });// 返回更新非0行
	}
	
	
	
	/**
	 * 实时跑步获取跑步记录
	 */
	public ArrayList<RunRecordItem> queryRunRecord(String mid, int finish) {
		String sql = "";
		// args must hold exactly one entry per '?', so it is rebuilt with the finish value when
		// that branch adds a second placeholder.
		String[] args = new String[] { mid };
		// finish -1 means any run whose finish is not 2, and any other value selects that finish
		// state exactly. Rows with an empty mid match every user. runid is sorted as text in
		// descending order, not as a number.
		if (finish != -1) {
			sql = "(mid = ? or mid = '') and finish = ?";
			args = new String[] { mid, String.valueOf(finish) };
		} else {
			sql = "(mid = ? or mid = '') and finish != 2";
		}
		Cursor cursor = db.query("run_record", new String[] { "*" },
				sql, args, null, null, "runid desc");
		ArrayList<RunRecordItem> runRecordItems = new ArrayList<RunRecordItem>();
		while (cursor.moveToNext()) {
			RunRecordItem item = new RunRecordItem();
			item.setFinish(cursor.getInt(cursor.getColumnIndex("finish")));
			// Overwritten below by the row's own mid, so a row stored with an empty mid comes back
			// with an empty mid, not with the caller's.
			item.setMid(mid);
			item.setType(cursor.getInt(cursor.getColumnIndex("type")));
			item.setAddtimestamp(cursor.getLong(cursor
					.getColumnIndex("addtimestamp")));
			item.setRunid(cursor.getString(cursor
					.getColumnIndex("runid")));
			item.setUid(cursor.getString(cursor
					.getColumnIndex("uid")));
			item.setMacid(cursor.getString(cursor
					.getColumnIndex("macid")));
			item.setTimezone(cursor.getString(cursor
					.getColumnIndex("timezone")));
			item.setMid(cursor.getString(cursor.getColumnIndex("mid")));
			item.setTotalcalories(cursor.getFloat(cursor
					.getColumnIndex("totalcalories")));
			item.setTotaldistance(cursor.getFloat(cursor
					.getColumnIndex("totaldistance")));
			item.setTotalstep(cursor.getInt(cursor
					.getColumnIndex("totalstep")));
			item.setTotaltime(cursor.getInt(cursor.getColumnIndex("totaltime")));
			item.setPace(cursor.getInt(cursor.getColumnIndex("pace")));
			runRecordItems.add(item);
		}
		cursor.close();
		return runRecordItems;
	}
	
	/**
	 * 实时跑步添加
	 * @param item
	 */
	public long insertRunHistory(final RunHistoryItem item) {
		// Each call adds one GPS point. Nothing stops duplicates, and the return is the row id or
		// -1.
		final ContentValues values = new ContentValues();
		values.put("runid", item.getRunid());
		values.put("locType", item.getLocType());
		values.put("satellite", item.getSatellite());
		values.put("addtimestamp", item.getAddtimestamp());
		values.put("latitude", item.getLatitude());
		values.put("longitude", item.getLongitude());
		values.put("altitude", item.getAltitude());
		values.put("direction", item.getDirection());
		values.put("radius", item.getRadius());
		values.put("speed", item.getSpeed());
		return db.insert("run_history", null, values);
	}
	
	/**
	 * 实时跑步获取历史数据
	 * @param runid
	 */
	public ArrayList<RunHistoryItem> queryRunHistory(String runid) {
		// Points of one run in addtimestamp order, oldest first.
		Cursor cursor = db.query("run_history", new String[] { "*" },
				"runid = ?", new String[] { runid }, null, null,
				"addtimestamp asc");
		ArrayList<RunHistoryItem> items = new ArrayList<RunHistoryItem>();
		while (cursor.moveToNext()) {
			RunHistoryItem item = new RunHistoryItem();
			item.setAddtimestamp(cursor.getLong(cursor
					.getColumnIndex("addtimestamp")));
			item.setAltitude(cursor.getDouble(cursor
					.getColumnIndex("altitude")));
			item.setDirection(cursor.getFloat(cursor
					.getColumnIndex("direction")));
			item.setLatitude(cursor.getDouble(cursor
					.getColumnIndex("latitude")));
			item.setLongitude(cursor.getDouble(cursor
					.getColumnIndex("longitude")));
			item.setLocType(cursor.getInt(cursor.getColumnIndex("locType")));
			item.setRadius(cursor.getFloat(cursor.getColumnIndex("radius")));
			item.setSpeed(cursor.getFloat(cursor.getColumnIndex("speed")));
			item.setSatellite(cursor.getInt(cursor
					.getColumnIndex("satellite")));
			items.add(item);
		}
		cursor.close();
		return items;
	}

	/**
	 * 查询闹钟信息
	 * @param type 闹钟类型
	 * @param macid mac地址
	 */
	public ArrayList<AlarmInfoItem> queryAlarmInfos(int type, String macid) {
		// Column indexes are looked up once before the loop, and the finally block closes the
		// cursor even if reading throws.
		ArrayList<AlarmInfoItem> items = new ArrayList<AlarmInfoItem>();
		Cursor cursor = null;
		try {
			cursor = db.query("alarm_info", new String[] { "*" },
					"type = ? and macid = ?", new String[] {
							String.valueOf(type), macid }, null, null, null);
			int alarm_id = cursor.getColumnIndex("alarm_id");
			int name = cursor.getColumnIndex("name");
			int weekly = cursor.getColumnIndex("weekly");
			int type2 = cursor.getColumnIndex("type");
			int subType = cursor.getColumnIndex("subtype");
			int enable = cursor.getColumnIndex("enable");
			int fireday = cursor.getColumnIndex("fireday");
			int hour = cursor.getColumnIndex("hour");
			int minute = cursor.getColumnIndex("minute");
			int repeat_hour = cursor.getColumnIndex("repeat_hour");
			int repeat_times = cursor.getColumnIndex("repeat_times");
			int repeat_schedule = cursor.getColumnIndex("repeat_schedule");
			int snooze = cursor.getColumnIndex("snooze");
			int snooze_repeat = cursor.getColumnIndex("snooze_repeat");
			
			int starthour = cursor.getColumnIndex("starthour");
			int startminute = cursor.getColumnIndex("startminute");
			int startyear = cursor.getColumnIndex("startyear");
			int startmonth = cursor.getColumnIndex("startmonth");
			int startday = cursor.getColumnIndex("startday");
			int endhour = cursor.getColumnIndex("endhour");
			int endminute = cursor.getColumnIndex("endminute");
			int endyear = cursor.getColumnIndex("endyear");
			int endmonth = cursor.getColumnIndex("endmonth");
			int endday = cursor.getColumnIndex("endday");
			while (cursor.moveToNext()) {
				AlarmInfoItem item = new AlarmInfoItem();
				item.setAlarm_id(cursor.getInt(alarm_id));
				item.setName(cursor.getString(name));
				item.setWeekly(cursor.getInt(weekly));
				item.setType(cursor.getInt(type2));
				item.setSubtype(cursor.getInt(subType));
				item.setEnable(cursor.getInt(enable));
				item.setFireday(cursor.getString(fireday));
				item.setHour(cursor.getInt(hour));
				item.setMinute(cursor.getInt(minute));
				item.setRepeat_hour(cursor.getInt(repeat_hour));
				item.setRepeat_times(cursor.getInt(repeat_times));
				item.setRepeat_schedule(cursor.getInt(repeat_schedule));
				item.setSnooze(cursor.getInt(snooze));
				item.setSnooze_repeat(cursor.getInt(snooze_repeat));
				
				item.setStartYear(cursor.getInt(startyear));
				item.setStartMonth(cursor.getInt(startmonth));
				item.setStartDay(cursor.getInt(startday));
				item.setStarthour(cursor.getInt(starthour));
				item.setStartminute(cursor.getInt(startminute));
				
				item.setEndYear(cursor.getInt(endyear));
				item.setEndMonth(cursor.getInt(endmonth));
				item.setEndDay(cursor.getInt(endday));
				item.setEndhour(cursor.getInt(endhour));
				item.setEndminute(cursor.getInt(endminute));
				items.add(item);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return items;
	}
	
	/**
	 * 添加闹钟信息
	 * @param item
	 * @param macSelected
	 */
	public long insertAlarmInfo(AlarmInfoItem item, String macSelected) {
		// alarm_info has no unique key, so each call adds a row even when that macid, type and
		// alarm_id already exist. macSelected, not the item, supplies macid, and createtime is
		// stamped from the current time by DateUtil with arguments 0 and 5.
		ContentValues values = new ContentValues();
		values.put("type", item.getType());
		values.put("subtype", item.getSubtype());
		values.put("macid", macSelected);
		values.put("alarm_id", item.getAlarm_id());
		values.put("enable", item.getEnable());
		values.put("name", item.getName());
		values.put("hour", item.getHour());
		values.put("minute", item.getMinute());
		values.put("starthour", item.getStarthour());
		values.put("startminute", item.getStartminute());
		values.put("endhour", item.getEndhour());
		values.put("endminute", item.getEndminute());
		values.put("snooze", item.getSnooze());
		values.put("snooze_repeat", item.getSnooze_repeat());
		values.put("repeat_times", item.getRepeat_times());
		values.put("createtime", DateUtil.getDateString(new Date(), 0, 5));
		values.put("weekly", item.getWeekly());
		return db.insert("alarm_info", null, values);
	}
	/**
	 * 更新闹钟信息
	 * @param item
	 */
	public int updateAlarmInfo(AlarmInfoItem item, String macSelected) {
		// Changes every row that matches macSelected, type and alarm_id. Those three are not in
		// values, so they stay the row's identity. Returns how many rows changed, 0 when no alarm
		// matches.
		ContentValues values = new ContentValues();
		values.put("subtype", item.getSubtype());
		values.put("enable", item.getEnable());
		values.put("name", item.getName());
		values.put("starthour", item.getStarthour());
		values.put("startminute", item.getStartminute());
		values.put("hour", item.getHour());
		values.put("minute", item.getMinute());
		values.put("endhour", item.getEndhour());
		values.put("endminute", item.getEndminute());
		values.put("snooze", item.getSnooze());
		values.put("snooze_repeat", item.getSnooze_repeat());
		values.put("repeat_times", item.getRepeat_times());
		values.put("weekly", item.getWeekly());
		return db.update("alarm_info", values,
				"macid = ? and type = ? and alarm_id = ?",
				new String[] { macSelected, String.valueOf(item.getType()),
						String.valueOf(item.getAlarm_id()) });// 返回更新非0行
	}
	
	
	/**
	 * 添加运动历史记录
	 * @param macid
	 * @param mid
	 * @param item
	 */
	public long insertSportHistory(String macid, String mid, SportHistoryItem item) {
		// item.getMacid() must not be null, because isEmpty is called on it. An empty value falls
		// back to the macid argument.
		ContentValues values = new ContentValues();
		values.put("mid", mid);
		values.put("macid", item.getMacid().isEmpty() ? macid : item.getMacid());
		values.put("timestamp", item.getTimestamp());
		values.put("step", item.getStep());
		values.put("distance", item.getDistance());
		values.put("calorie", item.getCalorie());
		values.put("heartrate", item.getHeartrate());
		values.put("type", item.getType());
		values.put("uid", item.getUid());
		values.put("sync", item.getSync());
		values.put("timezone", item.getTimezone());
		
		// adddate is the timestamp shown in the item's own time zone, so the stored day is that
		// zone's calendar day. TimeZone.getTimeZone falls back to GMT for an ID it does not
		// recognise.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(item
				.getTimezone()));
	    // The cast to long comes before the multiply, so seconds become milliseconds without int
	    // overflow: 1,600,000,000 times 1000 is 1.6e12, far past the int limit of about 2.1e9.
	    calendar.setTimeInMillis((long) item.getTimestamp() * 1000);
		values.put("adddate", DateUtil.getDateString(calendar.getTime(), 0, 4));
		
		// Replace on index mmtt: a row with the same uid, macid, timestamp and type is deleted and
		// this one inserted, so its sync becomes the item's value.
		return db.replace("sport_history", null, values);
	}
	
	/**
	 * 根据条件查询运动历史记录
	 * @param macid
	 * @param mid
	 * @param type
	 * @param timestampBegin
	 * @param timestampEnd
	 */
	public ArrayList<SportHistoryItem> querySportHistory(String macid, String mid, int type, long timestampBegin, long timestampEnd) {
		// A type equal to CommonAttributes.mode_sport_id selects every type above 100. Any other
		// type of 0 or more selects that type only, and a negative type adds no type filter. Each
		// branch keeps args matched to its count of '?', 4 or 5.
		String sql = "";
		String[] args = new String[]{macid, mid, String.valueOf(timestampBegin), String.valueOf(timestampEnd)};
		if (type == CommonAttributes.mode_sport_id) {
			sql = " and type > 100";
		}else if (type >= 0) {
			sql = " and type = ?";
			args = new String[]{macid, mid, String.valueOf(timestampBegin), String.valueOf(timestampEnd), String.valueOf(type)};
		}
		// Both bounds are inclusive and rows come oldest first. macid and mid must both match
		// exactly.
		Cursor cursor = db.query("sport_history", new String[] {"*" },
				"macid = ? and mid = ? and timestamp >= ? and timestamp <= ?" + sql,
				args, null, null, "timestamp asc");
		ArrayList<SportHistoryItem> items = new ArrayList<SportHistoryItem>();
        while(cursor.moveToNext()) {
        	SportHistoryItem item = new SportHistoryItem();
        	int type2 = cursor.getInt(cursor.getColumnIndex("type"));
        	int step2 = cursor.getInt(cursor.getColumnIndex("step"));
        	// Rows of type 1 with zero steps are skipped, so the list can be shorter than the
        	// cursor's row count.
        	if (type2 == 1 && step2 == 0) {
				continue;
			}
        	item.setType(type2);
        	item.setStep(step2);
        	item.setDistance(cursor.getInt(cursor.getColumnIndex("distance")));
        	item.setCalorie(cursor.getInt(cursor.getColumnIndex("calorie")));
        	item.setHeartrate(cursor.getInt(cursor.getColumnIndex("heartrate")));
        	item.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        	item.setSync(cursor.getInt(cursor.getColumnIndex("sync")));
        	item.setTimestamp(cursor.getInt(cursor.getColumnIndex("timestamp")));
        	item.setTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
        	item.setDate(cursor.getString(cursor.getColumnIndex("adddate")));
    		items.add(item);
        	
        }
        cursor.close();
        
        return items;
	}
	
	public ArrayList<SportHistoryItem> querySportHistoryLocal(String mid) {
		// Unsynced rows of one user across all devices. In SQL, sync != 1 is not true when sync is
		// NULL, so those rows are left out; the empty orderBy means no set order.
		Cursor cursor = db.query("sport_history", new String[] {"*" },
				"mid = ? and sync != 1", new String[] { mid }, null, null,
				"");
		ArrayList<SportHistoryItem> items = new ArrayList<SportHistoryItem>();
		while (cursor.moveToNext()) {
			SportHistoryItem item = new SportHistoryItem();
			int type2 = cursor.getInt(cursor.getColumnIndex("type"));
			int step2 = cursor.getInt(cursor.getColumnIndex("step"));
			if (type2 == 1 && step2 == 0) {
				continue;
			}
			item.setType(type2);
			item.setStep(step2);
			item.setDistance(cursor.getInt(cursor
					.getColumnIndex("distance")));
			item.setCalorie(cursor.getInt(cursor
					.getColumnIndex("calorie")));
			item.setHeartrate(cursor.getInt(cursor
					.getColumnIndex("heartrate")));
			item.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			item.setSync(cursor.getInt(cursor.getColumnIndex("sync")));
			item.setTimestamp(cursor.getInt(cursor.getColumnIndex("timestamp")));
			item.setTimezone(cursor.getString(cursor
					.getColumnIndex("timezone")));
			item.setDate(cursor.getString(cursor.getColumnIndex("adddate")));
			item.setMacid(cursor.getString(cursor.getColumnIndex("macid")));
			// Unlike querySportHistory, this also fills id and macid; id is the value
			// updateSportHistory takes to mark the row as synced.
			item.setId(cursor.getInt(cursor.getColumnIndex("id")));
			items.add(item);
		}
		cursor.close();
		return items;
	}
	
	/**
	 *  标记为已同步
	 */
	public void updateSportHistory(String identifier) {
		// identifier is the row id as text. An id with no matching row changes nothing.
		ContentValues values = new ContentValues();
		values.put("sync", 1);
		db.update("sport_history", values, "id = ?", new String[] { identifier });
	}
	
	/**
	 * 实时跑步删除跑步记录
	 * @param runid
	 */
	public void deleteRunRecord(String runid) {
		// Removes only the run's summary rows; its GPS points stay until deleteRunHistory is
		// called with the same runid. '==' is SQLite's equality operator, the same as '='.
		db.delete("run_record", "runid == ?", new String[] { runid });
	}

	/**
	 * 实时跑步删除跑步历史
	 * @param runid
	 */
	public void deleteRunHistory(String runid) {
		// Removes every GPS point of the run; deleteRunRecord leaves them in place, so both calls
		// are needed to clear a run.
		db.delete("run_history", "runid == ?", new String[] { runid });
	}

	/**
	 * 添加设备信息
	 * @param item
	 */
	public void insertDeviceInfo(BleDeviceItem item) {
		// Plain insert, so each call adds a new row even for a device already stored.
		// getBleDeviceInfo then takes the row whose adddate sorts last.
		ContentValues values = new ContentValues();
		values.put("name", item.getBleDeviceName());
		values.put("address", item.getBleDeviceAddress());
		values.put("nickname", item.getNickname());
		values.put("adddate",
				DateUtil.getDateString(new Date(), 0, 5));
		db.insert("device_info", null, values);
	}

	/**
	 * 删除设备信息
	 */
	public long deleteDeviceInfoData() {
		// Resets three feature flags to the text "false" before devices are cleared.
		// addRunningData updates each flag if its row exists and inserts it if not.
		iBraceletplusHelper.addRunningData("FUNCTION_BLOOD",  String.valueOf(false));
    	iBraceletplusHelper.addRunningData("FUNCTION_HEART",  String.valueOf(false));
    	iBraceletplusHelper.addRunningData("FUNCTION_BLOOD_ADJUST",  String.valueOf(false));
		// '1==1' is true for every row, so all devices are removed. Returns how many rows were
		// deleted.
		return db.delete("device_info", "1==1", null);
	}

	/**
	 * 获取设备信息
	 */
	public BleDeviceItem getBleDeviceInfo() {
		// Starts as an empty item, so when no device is stored the caller gets a non-null item
		// with unset fields.
		BleDeviceItem item = new BleDeviceItem();
		Cursor cursor = null;
		try {
			// Newest device only, through adddate descending and limit "1". adddate is compared as
			// stored, so the DateUtil format decides which row sorts first.
			cursor = db.query("device_info", new String[] { "*" }, "1==1",
					new String[] {}, null, null, "adddate desc", "1");
			int indexName = cursor.getColumnIndex("name");
			int indexAddress = cursor.getColumnIndex("address");
			int nickname = cursor.getColumnIndex("nickname");
			if (cursor.moveToNext()) {
				item = new BleDeviceItem();
				item.setBleDeviceName(cursor.getString(indexName));
				item.setBleDeviceAddress(cursor.getString(indexAddress));
				item.setNickname(cursor.getString(nickname));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return item;
	}
	
	/**
	 * 增加记录
	 * @param key
	 * @param value
	 */
	public boolean addRunningData(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		Cursor cursor = null;
		try {
			// Checks first, then updates or inserts, so repeated calls keep one row per key;
			// running_data has no unique key that would let replace do this.
			cursor = db.rawQuery("SELECT * FROM running_data WHERE key == ?",
					new String[] { key });
			long isSuccess;
			if (cursor.moveToNext()) {
				isSuccess = db.update("running_data", values, "key == ?",
						new String[] { key });
			} else {
				isSuccess = db.insert("running_data", null, values);
			}
			// update returns the number of rows changed, and insert returns the new id or -1, so
			// the result is true only when something was written.
			return isSuccess > 0 ? true : false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 根据key获取记录
	 * @param key
	 * @param defaultValue
	 */
	public String getRunningData(String key, String defaultValue) {
		// Returns defaultValue when no row has this key. If several rows do, the last one read
		// wins, and a stored NULL value comes back as null.
		String value = defaultValue;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT value FROM running_data WHERE key = ?",
					new String[] { key });
			int indexValue = cursor.getColumnIndex("value");
			while (cursor.moveToNext()) {
				value = cursor.getString(indexValue);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return value;
	}
	
	/**
	 * 删除记录
	 * @param key
	 */
	public void delRunningData(String key) {
		// Deletes every row with this key, so a later getRunningData returns its default.
		db.delete("running_data", "key == ?", new String[] { key });
	}
	
	/**
	 * Closes the shared handle first and then lets SQLiteOpenHelper close its own. Data methods
	 * need a new init after this.
	 */
	@Override
	public synchronized void close() {
		db.close();
		super.close();
	}
	
	/**
	 * 血压
	 */
	
	public long insertHeart(String uid, String macid, int type, float value, float shrinkvalue, long timestamp) {
		// health_history has no unique index besides id, so replace adds a new row on every call,
		// with isupload starting at 0. timestamp is a long in seconds, so timestamp*1000 gives
		// milliseconds without int overflow.
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("macid", macid);
		values.put("isupload", 0);
		values.put("type", type);
		values.put("value", value);
		values.put("shrinkvalue", shrinkvalue);
		values.put("timestamp", timestamp);
		values.put("adddate",
				DateUtil.getDateString(new Date(timestamp*1000), 0, 5));
		
		return db.replace("health_history", null, values);
	}
	
	public float[] queryHeartStats(String uid, String macid, int type) {
		// Builds today's local date as year-MM-dd with zero padding. Calendar.MONTH starts at 0,
		// so month index 2 becomes "03", and day 7 becomes "07".
		Calendar c = Calendar.getInstance();
    	int month = (c.get(Calendar.MONTH)+1);
    	int day_month = c.get(Calendar.DAY_OF_MONTH);
    	StringBuilder builder = new StringBuilder();
    	builder.append(c.get(Calendar.YEAR)).append("-")
    		.append(month<10?"0":"").append(month).append("-")
    		.append(day_month<10?"0":"").append(day_month);
		// Today's rows are found by adddate containing that date string. Grouping by type while
		// filtering on a single type gives at most one row of aggregates.
		Cursor cursor = db.query("health_history", new String[] {
		        "max(value) max, min(value) min, avg(value) avg, count(value) count"},
				"uid = ? and macid = ? and type = ? and adddate like ?",
				new String[] { uid, macid, String.valueOf(type),
						"%" + builder.toString() + "%" }, "type", null,
				"adddate desc");
		// The result order is max, min, avg, count. With no rows for today the cursor is empty,
		// and all four stay 0.
		float[] array = new float[4];
		while (cursor.moveToNext()) {
			array[0] = cursor.getFloat(cursor.getColumnIndex("max"));
			array[1] = cursor.getFloat(cursor.getColumnIndex("min"));
			array[2] = cursor.getFloat(cursor.getColumnIndex("avg"));
			array[3] = cursor.getFloat(cursor.getColumnIndex("count"));
		}
		cursor.close();
		return array;
	}
	
	public ArrayList<HashMap<String, Object>> queryHeart(String uid, String macid, int type, int num) {
		Calendar c = Calendar.getInstance();
    	int month = (c.get(Calendar.MONTH)+1);
    	int day_month = c.get(Calendar.DAY_OF_MONTH);
    	StringBuilder builder = new StringBuilder();
    	builder.append(c.get(Calendar.YEAR)).append("-")
    		.append(month<10?"0":"").append(month).append("-")
    		.append(day_month<10?"0":"").append(day_month);
		// Today's readings of one type, newest first by adddate text; num is passed as the LIMIT.
		Cursor cursor = db.query("health_history", new String[] {"*"},
				"uid = ? and macid = ? and type = ? and adddate like ?",
				new String[] { uid, macid, String.valueOf(type),
						"%" + builder.toString() + "%" }, null,
				null, "adddate desc", String.valueOf(num));
		ArrayList<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
		while (cursor.moveToNext()) {
			// Each map holds the keys value, shrinkvalue, isupload and adddate, and callers read
			// each value back as an Object and must cast it.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("value",
					cursor.getFloat(cursor.getColumnIndex("value")));
			map.put("shrinkvalue",
					cursor.getFloat(cursor.getColumnIndex("shrinkvalue")));
			map.put("isupload",
					cursor.getInt(cursor.getColumnIndex("isupload")));
			map.put("adddate",
					cursor.getString(cursor.getColumnIndex("adddate")));
			hashMaps.add(map);
		}
		cursor.close();
		return hashMaps;
    }
	
	/**
	 * Same inclusive window and type rule as querySportHistory, without the sport-mode case; a
	 * negative type returns every type. value and shrinkvalue are read with getInt here.
	 */
	public ArrayList<BodyInfoItem> queryBodyHistory(String macid, String uid, int type, long timestampBegin, long timestampEnd) {
		String sql = "";
		String[] args = new String[]{macid, uid, String.valueOf(timestampBegin), String.valueOf(timestampEnd)};
		if (type >= 0) {
			sql = " and type = ?";
			args = new String[]{macid, uid, String.valueOf(timestampBegin), String.valueOf(timestampEnd), String.valueOf(type)};
		}
		
		Cursor cursor = db.query("health_history", new String[] { "*" },
				"macid = ? and uid = ? and timestamp >= ? and timestamp <= ?" + sql,
				args,
				null, null,
				"timestamp asc");
		ArrayList<BodyInfoItem> items = new ArrayList<BodyInfoItem>();
    	
    	while(cursor.moveToNext()) {
    		BodyInfoItem bodyInfoItem = new BodyInfoItem();
    		bodyInfoItem.setType(cursor.getInt(cursor.getColumnIndex("type")));
    		bodyInfoItem.setMid(cursor.getString(cursor.getColumnIndex("uid")));
    		bodyInfoItem.setTimestamp(cursor.getInt(cursor.getColumnIndex("timestamp")));
    		bodyInfoItem.setAddDate(cursor.getString(cursor.getColumnIndex("adddate")));
    		bodyInfoItem.setValue1(cursor.getInt(cursor.getColumnIndex("value")));
    		bodyInfoItem.setValue2(cursor.getInt(cursor.getColumnIndex("shrinkvalue")));
    		bodyInfoItem.setMacid(cursor.getString(cursor.getColumnIndex("macid")));
    		bodyInfoItem.setIsUpload(cursor.getInt(cursor.getColumnIndex("isupload")));
    		items.add(bodyInfoItem);		
        }
        cursor.close();
       
        
        return items;
	}
	
	/**
	 * Same query as queryBodyHistory; the only difference is that value and shrinkvalue are read
	 * with getFloat, which keeps the fractions that getInt drops.
	 */
	public ArrayList<BodyInfoItem> queryBodyHistory2(String macid, String uid, int type, long timestampBegin, long timestampEnd) {
		String sql = "";
		String[] args = new String[]{macid, uid, String.valueOf(timestampBegin), String.valueOf(timestampEnd)};
		if (type >= 0) {
			sql = " and type = ?";
			args = new String[]{macid, uid, String.valueOf(timestampBegin), String.valueOf(timestampEnd), String.valueOf(type)};
		}
		
		Cursor cursor = db.query("health_history", new String[] { "*" },
				"macid = ? and uid = ? and timestamp >= ? and timestamp <= ?" + sql,
				args,
				null, null,
				"timestamp asc");
		ArrayList<BodyInfoItem> items = new ArrayList<BodyInfoItem>();
    	while(cursor.moveToNext()) {
    		BodyInfoItem bodyInfoItem = new BodyInfoItem();
    		bodyInfoItem.setType(cursor.getInt(cursor.getColumnIndex("type")));
    		bodyInfoItem.setMid(cursor.getString(cursor.getColumnIndex("uid")));
    		bodyInfoItem.setTimestamp(cursor.getInt(cursor.getColumnIndex("timestamp")));
    		bodyInfoItem.setAddDate(cursor.getString(cursor.getColumnIndex("adddate")));
    		bodyInfoItem.setValue1(cursor.getFloat(cursor.getColumnIndex("value")));
    		bodyInfoItem.setValue2(cursor.getFloat(cursor.getColumnIndex("shrinkvalue")));
    		bodyInfoItem.setMacid(cursor.getString(cursor.getColumnIndex("macid")));
    		bodyInfoItem.setIsUpload(cursor.getInt(cursor.getColumnIndex("isupload")));
    		items.add(bodyInfoItem);
        }
        cursor.close();
        return items;
	}
}
