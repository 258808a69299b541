package com.lanratra.ibraceletplus.tecnoband;

/**
 * Shared constants for the app: broadcast action names, preference keys with their string
 * defaults, reminder and measurement defaults, URL templates and unit factors. Most keys are
 * persisted or matched as literal strings, so changing a value breaks reads of data saved under
 * the old one.
 */
public class CommonAttributes {
	public static final String BUILD_NO = "20200720";
	public static final boolean ENABLE_GOOGLE_API = false;

	public static final String VERIFY_CODE = "abcdef";
	public static final String VID = "000001001114";
	public static final int INTERVAL_SYNC = 300;

	public static final String SERVER_URL = "http://api.vendor-cloud.example:8081/";
	
	public static final boolean DEBUG = true;
	/**
	 * 1000*60*10 = 600000 ms, which is ten minutes.
	 */
	public static final int TIMEOUT_SERVICE = 1000*60*10;

	public static final String OS = "Android";
	public static final String IPSVR_VERSION = "1.0";

	public static final String IPSVR_URL_GEAR = "ronaldo-gearcenter";
	public static final String IPSVR_URL_GPS  = "ronaldo-dc";
	public static final String IPSVR_URL_MEMBER = "ronaldo-member";

	public static final String OTA_LAST_ADRESS_OLD = "OTA_LAST_ADRESS_OLD";
	public static final String OTA_LAST_ADRESS_NEW = "OTA_LAST_ADRESS_NEW";
	public static final String OTA_LAST_NAME = "OTA_LAST_NAME";
	public static final String OTA_LAST_STATE = "OTA_LAST_STATE";
	
	/**
	 * The connection state moves through 0 disconnected, 1 connecting and 2 connected. It is
	 * stored under P_CUR_BLE_STATE.
	 */
	public final static int BLE_DISCONNECT = 0;
	public final static int BLE_CONNECTING = 1;
	public final static int BLE_CONNECTED = 2;
	
	// action prefix
	private static final String ACTION_PREFIX									= "tecnoband";
	/**
	 * Actions are built by plain concatenation with no separator, so this one becomes
	 * "tecnobandACTION_NOTIFY_PERMISSION". Senders and receivers match the full string, so
	 * changing ACTION_PREFIX renames every action at once.
	 */
	public static final String ACTION_NOTIFY_PERMISSION							= ACTION_PREFIX + "ACTION_NOTIFY_PERMISSION";
	public static final String ACTION_NOTIFY_LOACTION_CHANGED					= ACTION_PREFIX + "LOACTION_CHANGED";
	public static final String ACTION_NOTIFY_BLE_STATE_CHANGED					= ACTION_PREFIX + "BLESTATECHANGED_BROADCAST";
	public static final String ACTION_NOTIFY_BATTERY_DATA						= ACTION_PREFIX + "BATTERYDATA_BROADCAST";
	public static final String ACTION_NOTIFY_SCAN_DEVICE_DATA					= ACTION_PREFIX + "SCANDEVICEDATA_BROADCAST";
	public static final String ACTION_NOTIFY_SENSOR_DATA						= ACTION_PREFIX + "SENSORDATA_BROADCAST";
	public static final String ACTION_NOTIFY_FUNCTION_CHANGED					= ACTION_PREFIX + "FUNCTION_CHANGED";
	public static final String ACTION_NOTIFY_QUITE								= ACTION_PREFIX + "NOTIFY_QUITE";
	public static final String ACTION_NOTIFY_SERVER_FIRMWARE_VERSION			= ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_VERSION";
	public static final String ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START		= ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START";
	public static final String ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS	= ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS";	
	public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START		= ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START";
	public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR		= ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR";
	public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING	= ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING";
	public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS	= ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS";
	public static final String ACTION_NOTIFY_DEVICE_FIRMWARE_VERSION			= ACTION_PREFIX + "ACTION_NOTIFY_DEVICE_FIRMWARE_VERSION";
	public static final String ACTION_DEVICE_ACTION								= ACTION_PREFIX + "DEVICE_ACTION";
	
	// data broadcasts
	public static final String ACTION_NOTIFY_RUN_DATA							= ACTION_PREFIX + "RUN_DATA_BROADCAST";
	public static final String ACTION_NOTIFY_WALK_DATA							= ACTION_PREFIX + "WALK_DATA_BROADCAST";
	public static final String ACTION_NOTIFY_BLOOD_DATA							= ACTION_PREFIX + "BLOOD_DATA_BROADCAST";
	public static final String ACTION_NOTIFY_ECG_DATA							= ACTION_PREFIX + "ECG_DATA_BROADCAST";
	public static final String ACTION_NOTIFY_TEMPERATURE_DATA					= ACTION_PREFIX + "TEMPERATURE_DATA_BROADCAST";
	public static final String ACTION_NOTIFY_CHECK_CRC							= ACTION_PREFIX + "ACTION_NOTIFY_CHECK_CRC";
	public static final String ACTION_ECG_CALLBACK_RECEIVE_ECG_INFO		 		= ACTION_PREFIX + "ACTION_ECG_CALLBACK_RECEIVE_ECG_INFO";
	public static final String ACTION_ECG_NEW_RECORD_SAVE     					= ACTION_PREFIX + "ACTION_ECG_NEW_RECORD_SAVE";
	public static final String ACTION_ECG_FUNCTION								= ACTION_PREFIX + "ACTION_ECG_FUNCTION";
	public static final String ACTION_ECG_RECORD_TIMER							= ACTION_PREFIX + "ACTION_ECG_RECORD_TIMER";
	public static final String ACTION_ECG_RECORD_TIMER_FINISH					= ACTION_PREFIX + "ACTION_ECG_RECORD_TIMER_FINISH";
	public static final String ACTION_ECG_GET_REPORT_DATA						= ACTION_PREFIX + "ACTION_ECG_GET_REPORT_DATA";

	public static final String ACTION_NOTIFY_BLE_SET_PERSONAL_INFO				= ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_PERSONAL_INFO";
	public static final String ACTION_NOTIFY_BLE_SET_BPADJUST_SUCCESS			= ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_BPADJUST_SUCCESS";
	public static final String ACTION_NOTIFY_BLE_SET_ALARM_SUCCESS				= ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_ALARM_SUCCESS";
	public static final String ACTION_NOTIFY_BLE_SYNC_DATA_END 					= ACTION_PREFIX + "ACTION_NOTIFY_BLE_SYNC_DATA_END";
	public static final String ACTION_NOTIFY_BLE_SYNC_DATA_START				= ACTION_PREFIX + "ACTION_NOTIFY_BLE_SYNC_DATA_START";
	/**
	 * Receivers match the value, which reads ACTION_START_HISTORY_END, not the constant's name.
	 */
	public static final String ACTION_SYNC_HISTORY_END							= ACTION_PREFIX + "ACTION_START_HISTORY_END";	
	public static final String ACTION_NOTIFY_BLE_SYNC_DATE_TIME					= ACTION_PREFIX + "ACTION_NOTIFY_BLE_SYNC_DATE_TIME";
	public static final String ACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_SUCCESS  	= ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_SUCCESS";
	public static final String ACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_CHANGED  	= ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_CHANGED";
	public static final String ACTION_NOTIFY_GET_DEVICE_CODE					= ACTION_PREFIX + "ACTION_NOTIFY_GET_DEVICE_CODE";
	
	public static final String ACTION_NOTIFY_NLS = ACTION_PREFIX + "ACTION_NOTIFY_NLS";

	// user shared preference
	public static final String P_CUR_BLE_STATE 					= "cur_ble_state";
	
	public static final String P_NICK_NAME 						= "nickname";
	public static final String P_USER_ID 						= "userid";
	public static final String P_USER_ID_DEFAULT 				= "";
	public static final String P_USER_NAME 						= "username";
	public static final String P_USER_NAME_DEFAULT 				= "";
	public static final String P_NICK_NAME_DEFAULT 				= "";
	public static final String P_MEMBER_ID 						= "memberid";
	public static final String P_TOKEN_ID 						= "Token";
	public static final String P_LAST_TIME_SYNC 				= "P_LAST_TIME_SYNC";
	public static final String P_LAST_TIME_DATA					= "P_LAST_TIME_DATA";
	public static final String P_SYNC_HISTORY_DAY				= "P_SYNC_HISTORY_DAY";
	
	public static final String P_GOAL_STEP						= "P_GOAL_STEP";
	/**
	 * Defaults are kept as strings because the matching preferences are stored and read as
	 * strings. For example, a missing P_GOAL_STEP reads as "4000" and must be parsed before any
	 * arithmetic.
	 */
	public static final String P_GOAL_STEP_DEF					= "4000";
	public static final String P_GOAL_SPORT						= "P_GOAL_SPORT";
	public static final String P_GOAL_SPORT_DEF					= "240";
	public static final String P_USER_PASSPORT_DEFAULT			= "";
	public static final String P_USER_GENDER					= "Gender";	
	public static final String P_USER_STEPSTRIDE				= "StepStride";
	public static final String P_USER_DISTANCEUNIT				= "DistanceUnit";
	public static final String P_USER_STEPSTRIDE_DEFAULT		= "60";
	/**
	 * "0" is the default distance unit and "1" marks US units.
	 */
	public static final String P_USER_DISTANCEUNIT_DEFAULT		= "0";
	public static final String P_USER_DISTANCEUNIT_US			= "1";
	public static final String P_USER_GENDER_DEFAULT			= "1"; //0-Female, 1-Male
	public static final String P_USER_GENDER_FEMALE				= "0";

	public static final String P_TEMP_STEP						= "P_TEMP_STEP";
	public static final String P_TEMP_DISTANCE					= "P_TEMP_DISTANCE";
	public static final String P_TEMP_CALORIE					= "P_TEMP_CALORIE";
	public static final String P_TEMP_BATTERY					= "P_TEMP_BATTERY";
	public static final String P_TEMP_HEARTRATE 				= "P_TEMP_HEARTRATE";
	public static final String P_TEMP_HEARTRATE_MAX 			= "P_TEMP_HEARTRATE_MAX";
	public static final String P_TEMP_HEARTRATE_MIN 			= "P_TEMP_HEARTRATE_MIN";
	public static final String P_TEMP_STEP_TIME					= "P_TEMP_STEP_TIME";
	public static final String P_TEMP_STEP_TIMESTAMP 			= "P_TEMP_STEP_TIMESTAMP";
	

	
	// for OTA
	public static final String P_FIRMWARE_bin = "firmware.bin";
	public static final String P_FIRMWARE_PATH = "/TECNOBand/firmware";
	public static final String P_LOG_PATH = "/TECNOBand/log/";

	/**
	 * The database file is tecnoband.db at version 4. Existing installs are tied to this file
	 * name, so renaming it leaves their data behind under the old name.
	 */
	public static final String APP_DBNAME = "tecnoband.db";
	public static final int APP_DBVER = 4;

	/**
	 * This field is not final, so any code can reassign it. Splitting and joining ECG samples both
	 * use its current value, so they agree only if it is not changed in between.
	 */
	public static String ECG_SPLIT = ",";
	public static final String P_IMAGE_HEADIMG = "headimg.jpg";
	public static final String P_IMAGE_HEADIMG_TEMP = "headimg_temp.jpg";
	public static final String P_IMAGE_SHARE = "share.jpg";
	public static final String P_IMAGE_WECHAT = "wechat.png";
	/**
	 * The profile, share and wechat images are stored under this directory.
	 */
	public static final String P_IMAGE_PATH = "/TECNOBand/imgs";
	
	/**
	 * These two are written out with a dot after "tecnoband" rather than built from ACTION_PREFIX,
	 * so they do not follow the form of the other actions.
	 */
	public static final String ECG_PROGRESS = "tecnoband.ECG_PROGRESS";	
	public static final String SYNC_PROGRESS = "tecnoband.SYNC_PROGRESS";	

	/**
	 * These are the GPS signal thresholds: 5 for strong and 10 for middle.
	 */
	public static final int GPS_STRONG = 5;
	public static final int GPS_MIDDLE = 10;
	
	public static final String P_ENABLE_TIME_DEFAULT = "0";
	public static final String P_ENABLE_TIME_24 = "P_ENABLE_TIME_24";//use_24_hour
	
	public static final String P_USER_WEIGHT = "Weight";
	public static final String P_USER_WEIGHT_DEFAULT = "60";
	public static final String P_USER_HEIGHT = "Height";
	public static final String P_USER_HEIGHT_DEFAULT = "170";
	/**
	 * These are blood pressure adjust values, not preference keys: systolic "120" and diastolic
	 * "80".
	 */
	public static final String P_USER_BPADJUST_SBP = "120";
	public static final String P_USER_BPADJUST_DBP = "80";
	public static final String P_USER_BIRTHDAY = "Birthday";
	/**
	 * The default birthday uses the yyyy-MM-dd form, so a parser for this key must accept that
	 * pattern.
	 */
	public static final String P_USER_BIRTHDAY_DEFAULT = "1990-01-01";
	
	public static final String P_USER_SOURCE = "source";
	public static final String P_USER_SOURCE_DEF = "origin";
	public static final String P_UPDATE_USERINFO_LATITUDE = "Latitude";
	public static final String P_UPDATE_USERINFO_LONGITUDE = "Longitude";
	public static final String P_UPDATE_USERINFO_STATE = "State";

	public static final String bFirst = "bFirst";

	/**
	 * The run states are 0 start, 1 end and 2 cancel.
	 */
	public static final int RUN_START = 0;
	public static final int RUN_END = 1;
	public static final int RUN_CANCEL = 2;
	
	//alarm type
	public static final int alarm_type_noon = 0X100;
	/**
	 * alarm_type_noon is 0x100 = 256, so night is 257 and heart is 258. These sit well above the
	 * 0..6 reminder types below, so the two groups never overlap.
	 */
	public static final int alarm_type_night = alarm_type_noon+1;
	public static final int alarm_type_heart = alarm_type_noon+2;
	
	public static final int alarm_type_quite = 0;
	public static final int alarm_type_simple = 1;
	public static final int alarm_type_pill = 2;
	public static final int alarm_type_drink = 3;
	public static final int alarm_type_interval = 4;
	public static final int alarm_type_sedentary = 5;
	public static final int alarm_type_reminder = 6;
	
	//提醒静音//晚上10:00到早上8:00提醒
	public static final int QUITE_START_HOUR = 22;
	/**
	 * A literal 00 is octal in Java and still equals 0. Writing 08 or 09 in this style would not
	 * compile, which is why the hours are written without a leading zero.
	 */
	public static final int QUITE_START_MINTUE = 00;
	public static final int QUITE_END_HOUR = 8;
	public static final int QUITE_END_MINTUE = 00;
	
	//起床提醒//9:00-17:00默认每5分钟循环响5次，整点震动提醒 
	public static final int ALARM_DEFAULT_ENABLE = 0;	
	public static final int ALARM_DEFAULT_START_HOUR = 9;
	public static final int ALARM_DEFAULT_START_MINUTE = 0;
	public static final int ALARM_DEFAULT_END_HOUR = 17;
	public static final int ALARM_DEFAULT_END_MINUTE = 0;
	/**
	 * 0x1F = 31 sets the lowest five bits of the week mask.
	 */
	public static final int ALARM_DEFAULT_WEEK = 0x1F;//0b00011111
	/**
	 * The device repeats 5 times at 5-minute intervals, matching the comment above.
	 */
	public static final int ALARM_DEFAULT_SNOOZE = 5;
	public static final int ALARM_DEFAULT_SNOOZE_REPEAT = 5;
	
	//智能防丢
	public static final String  P_ENABLE_LOST = "P_ENABLE_LOST";
	/**
	 * This default is the string "false", so the key is read as a string and compared, not as a
	 * boolean preference.
	 */
	public static final String  P_ENABLE_LOST_DEF = "false";
	
	//坐久温馨提醒
	public static final int ALARM_SEDENTARY_SNOOZE = 45;//默认45分钟
	
	// device function flags
	public static final String FUNCTION_NOTIFY			= "FUNCTION_NOTIFY";    
	public static final String FUNCTION_LOST			= "FUNCTION_LOST";      
	public static final String FUNCTION_SPORT    		= "FUNCTION_SPORT";     
	public static final String FUNCTION_HEART			= "FUNCTION_HEART";     
	public static final String FUNCTION_BLOOD			= "FUNCTION_BLOOD";     
	public static final String FUNCTION_BLOOD_ADJUST	= "FUNCTION_BLOOD_ADJUST";
	public static final String FUNCTION_TEMPERATURE		= "FUNCTION_TEMPERATURE";  
	public static final String FUNCTION_REMINDER      	= "FUNCTION_REMINDER";     
	public static final String FUNCTION_WEATHER       	= "FUNCTION_WEATHER";     
	public static final String FUNCTION_WECHAT       	= "FUNCTION_WECHAT";  
	public static final String FUNCTION_ECG				= "FUNCTION_ECG";
	public static final String FUNCTION_ECG_XT			= "FUNCTION_ECG_XT";
	
	//运动模式配置
	public static final int mode_run_id = 0;
	public static final int mode_walk_id= 1;
	public static final int mode_sleep_id= 2;
	public static final int mode_heart_id= 3;
	public static final int mode_bicycle_id= 2;
	public static final int mode_dance_id= 3;
	public static final int mode_basketball_id= 4;
	public static final int mode_football_id= 5;
	public static final int mode_yoga_id= 6;
	public static final int mode_kungfu_id= 7;
	public static final int mode_climb_id= 8;
	public static final int mode_golf_id= 9;
	public static final int mode_swim_id= 10;
	public static final int mode_rest_id= 11;
	public static final int mode_temperature_id= 12;
	
	/**
	 * 0x64 = 100. The sport_* codes below run from 101 to 110, just above this value.
	 */
	public static final int mode_sport_id= 0x64;//上云接口的定义
	public static final int mode_all_id = -1;
	
	public final static int sport_run = 102 ; //跑步
	public final static int sport_walk = 101 ;//步行
	public final static int sport_bike = 103 ;//单车
	public final static int sport_climb = 104 ;//爬山
	public final static int sport_swim = 105 ;//游泳
	public final static int sport_badmiton = 106 ;//羽毛球
	public final static int sport_tabletennis = 107 ;//乒乓球
	public final static int sport_basketball = 108 ;//篮球
	public final static int sport_football = 109 ;//足球
	public final static int sport_ropeskipping = 110 ;//跳绳
	
	//睡眠状态
	public final static int sleepWake = 0;
	public final static int sleepLight = 1;
	/**
	 * Sleep states are not consecutive. Deep sleep is 80, not 2, so code must compare against
	 * these constants rather than rely on an order or a range.
	 */
	public final static int sleepDeep = 80;

	/**
	 * The %s placeholders are filled by String.format. The two asset pages take one argument,
	 * while user_manual takes two, in order.
	 */
	public static final String user_agreement = "file:///android_asset/web/%s/agreement.html";
	public static final String user_privacy = "file:///android_asset/web/%s/privacy.html";
	public static final String user_manual = "http://download.vendor-cloud.example:8181/docs/tecnoband/an_%s_%s1";
	/**
	 * Positional %1$s is used here. fw_upgrade_xml needs two arguments, where %1$s is the first
	 * and %2$s the second.
	 */
	public static final String upgrade_xml = "http://download.vendor-cloud.example/apps/smartband/tecnoband/autoupdater/%1$s/update.json";
	public static final String fw_upgrade_xml = "http://download.vendor-cloud.example/apps/smartband/tecnoband/fwupdater/%1$s/%2$s/update.json";

	// measurement types
	public static final int TYPE_HEART = 0X01;
	public static final int TYPE_BLOOD_PRESSURE  = 0X04;
	public static final int TYPE_FATIGUE = 0X0D;
	public static final int TYPE_BODY_TEMPERATURE  = 0X10;
	public static final int TYPE_OXYGEN = 0X0F;  
	
	// 单位换算
	public static float KM2MILE = (float) 0.62197 ; //km换算成mile
	/**
	 * For example, 60 kg * 2.2046225 is about 132.28 lb.
	 */
	public static float KG2LB = (float) 2.2046225 ; //kg换算成lb
	public static float METER2FEET = (float) 3.28084 ; //米换算成英尺
	public static float CM2INCH = (float) 0.3937008 ;//cm换算成inch
	/**
	 * Stride is height times 0.45. For example, the default height of 170 cm gives a stride of
	 * 76.5 cm.
	 */
	public static float HEIGHT2STRIDE = (float) 0.45 ;//身高转换成步幅
	public static float CALORIEQUOTE = (float) 0.78 ;
	
	/**
	 * This pads hour and minute to two digits. For example, 9 and 5 format as "09:05".
	 */
	public static final String FORMAT_TIME_HM = "%1$02d:%2$02d";
	/**
	 * This joins two strings with a single space, for example "A" and "B" become "A B".
	 */
	public static final String PHONENAME_FMT="%1$s %2$s";
	
	//夜间免打扰//21:00到早上8:00提醒
	public static final int SLEEP_NIGHT_START_HOUR = 21;
	public static final int SLEEP_NIGHT_START_MIN = 00;
	public static final int SLEEP_NIGHT_END_HOUR = 8;
	public static final int SLEEP_NIGHT_END_MIN = 00;
	
	//午间休息//13:00到14:00提醒
	public static final int SLEEP_NOON_START_HOUR = 13;
	public static final int SLEEP_NOON_START_MIN = 00;
	public static final int SLEEP_NOON_END_HOUR = 14;
	public static final int SLEEP_NOON_END_MIN = 00;
	
	//通知
	public static final String P_ENABLE_NEW_CALL = "Enable_New_Call";
	public static final String ENABLE_CALL_NOTIFY_DEFAULT = "false";
	
	public static final String P_ENABLE_NEW_SMS = "Enable_New_Sms";
	public static final String ENABLE_SMS_NOTIFY_DEFAULT = "false";
	
	public static final String P_ENABLE_NEW_WECHAT = "P_ENABLE_NEW_WECHAT";
	/**
	 * Unlike call and SMS above, which use the strings "true" and "false", these app defaults are
	 * booleans. Read each key with the matching preference type.
	 */
	public static final boolean ENABLE_WECHAT_NOTIFY_DEFAULT = false;
	
	public static final String P_ENABLE_NEW_KAKAOTALK = "P_ENABLE_NEW_KAKAOTALK";
	public static final boolean ENABLE_KAKAOTALK_NOTIFY_DEFAULT = false;
	
	public static final String P_ENABLE_NEW_MOBILEQQ = "P_ENABLE_NEW_MOBILEQQ";
	public static final boolean ENABLE_MOBILEQQ_NOTIFY_DEFAULT = false;
	
	public static final String P_ENABLE_NEW_LINE = "P_ENABLE_NEW_LINE";
	public static final boolean ENABLE_LINE_NOTIFY_DEFAULT = false;
	
	public static final String P_ENABLE_NEW_WHATSAPP = "P_ENABLE_NEW_WHATSAPP";
	public static final boolean ENABLE_WHATSAPP_NOTIFY_DEFAULT = false;
	
	public static final String P_ENABLE_NEW_MESSENGER = "P_ENABLE_NEW_MESSENGER";
	public static final boolean ENABLE_MESSENGER_NOTIFY_DEFAULT = false;
	
	public static final String P_ENABLE_NEW_FACEBOOK = "P_ENABLE_NEW_FACEBOOK";
	public static final boolean ENABLE_FACEBOOK_NOTIFY_DEFAULT = false;
	
	public static final String P_ENABLE_NEW_INSTAGRAM= "P_ENABLE_NEW_INSTAGRAM";
	public static final boolean ENABLE_INSTAGRAM_NOTIFY_DEFAULT = false;	
	
	public static final String P_ENABLE_NEW_SKYPE = "P_ENABLE_NEW_SKYPE";
	public static final boolean ENABLE_SKYPE_NOTIFY_DEFAULT = false;
	
	public static final String P_ENABLE_NEW_TWITTER = "P_ENABLE_NEW_TWITTER";
	public static final boolean ENABLE_TWITTER_NOTIFY_DEFAULT = false;
	
	// notification package related
	public static String NOTIFICATION_PACKAGE_MMS = "com.android.mms";
	public static String NOTIFICATION_PACKAGE_EMAIL = "com.android.email";
		
	public static String NOTIFICATION_PACKAGE_WECHAT = "com.tencent.mm";
	public static String NOTIFICATION_PACKAGE_KAKAOTALK = "com.kakao.talk";
	public static String NOTIFICATION_PACKAGE_LINE = "jp.naver.line.android";
	public static String NOTIFICATION_PACKAGE_WHATSAPP = "com.whatsapp";
	public static String NOTIFICATION_PACKAGE_MOBILEQQ = "com.tencent.mobileqq";
	public static String NOTIFICATION_PACKAGE_FACEBOOK = "com.facebook";
	public static String NOTIFICATION_PACKAGE_INSTAGRAM = "com.instagram.android";
	public static String NOTIFICATION_PACKAGE_SKYPE = "com.skype";
	public static String NOTIFICATION_PACKAGE_TWITTER = "com.twitter.android";
	
	public static String NOTIFICATION_PACKAGE_WEIBO = "com.sina.weibo";
	public static String NOTIFICATION_PACKAGE_SNAPCHAT = "com.snapchat.android";
	public static String NOTIFICATION_PACKAGE_WANGWANG = "com.alibaba.mobileim";
	public static String NOTIFICATION_PACKAGE_DINGDING = "com.alibaba.android.rimet";
	public static String NOTIFICATION_PACKAGE_LINKEDIN = "com.linkedin.android";
	public static String NOTIFICATION_PACKAGE_TUMBLR = "com.tumblr";
		
	/**
	 * Category ids are unique but not contiguous: 10 is unused, and DING (11) comes before WANG
	 * (12).
	 */
	public static final int ANCS_CATEGORYID_PHONE = 0;	
	public static final int ANCS_CATEGORYID_SMS = 1;	
	
	public static final int ANCS_CATEGORYID_WEIXIN = 2;
	public static final int ANCS_CATEGORYID_MQQ = 3;
	public static final int ANCS_CATEGORYID_FACEBOOK = 4;
	public static final int ANCS_CATEGORYID_SKYPE = 5;
	public static final int ANCS_CATEGORYID_TWITTER = 6;
	public static final int ANCS_CATEGORYID_WHATISAPP = 7;
	public static final int ANCS_CATEGORYID_LINE = 8;
	public static final int ANCS_CATEGORYID_KAKAOTALK = 9;
	
	public static final int ANCS_CATEGORYID_WANG = 12;
	public static final int ANCS_CATEGORYID_DING = 11;
	public static final int ANCS_CATEGORYID_INSTAGRAM = 13;	
	public static final int ANCS_CATEGORYID_LINKEDIN = 14;
	public static final int ANCS_CATEGORYID_SNAPCHAT = 15;
	public static final int ANCS_CATEGORYID_WEIBO = 16;
	public static final int ANCS_CATEGORYID_TUMBLR = 17;
	
	// temperature related
	public static final int BODY_TEMPERATURE_MAX = 327;
	public static final int BODY_TEMPERATURE_MIN = -327;
	
	// ecg
	public static final int ECG_TYPE_NORMAL = 1;
	public static final int ECG_TYPE_XT = 2;
	/**
	 * Both ECG timeouts are in seconds: 50 s to start recording and 250 s for the recording
	 * itself.
	 */
	public static final int ECG_XT_STRAT_REC_TIMEOUT_SEC = 50;
	public static final int ECG_XT_REC_TIMEOUT_SEC = 250;
	
	// password length
	public static final int PWD_LEN_MAX = 16;
	public static final int PWD_LEN_MIN = 6;

	//Heart Rate
	public static final int	HEARTRATE_START_HOUR = 0; //		/*默认值*/
	/**
	 * Start 0:00 to end 23:59 covers the whole day.
	 */
	public static final int	HEARTRATE_START_MIN = 0;  //	/*数据从分钟数表示0*/
	public static final int	HEARTRATE_END_HOUR = 23; //		/*默认值*/
	public static final int	HEARTRATE_END_MIN = 59;
	public static final int	HEARTRATE_SNOOZE = 2;//		/*默认值*/
	/**
	 * By default the heart rate reminder uses a 2-minute interval and repeats 60 times, and it
	 * starts disabled (HEARTRATE_ENABLE = 0).
	 */
	public static final int	HEARTRATE_SNOOZE_REPEAT = 60;//		/*默认值*/
	public static final int	HEARTRATE_ENABLE = 0;
}
