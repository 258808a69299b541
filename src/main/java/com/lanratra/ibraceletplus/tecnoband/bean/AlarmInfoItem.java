/*
 * Holds one alarm's settings as a Parcelable and converts it to the SDK's alarm item. The fields
 * travel between Android components through writeToParcel and the Parcel constructor, which must
 * handle them in the same order. setAlarm then sends only a subset of them to
 * com.meltelio.sdk.ble.keepfit.aidl.AlarmInfoItem. The weekly bit field is expanded into per-day
 * flags, and the snooze_repeat code becomes a single-shot flag. The setters store values as given,
 * with no range checks.
 */
package com.lanratra.ibraceletplus.tecnoband.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanratra.ibraceletplus.tecnoband.util.ConvertUtil;

public class AlarmInfoItem implements Parcelable {
    private long alarm_id;
    private String name;//闹钟名字
    private String fireday;
    private int hour;//闹钟小时
    private int minute;//闹钟分钟
    private int starthour;
    private int startminute;
    private int endhour;
    private int endminute;
    private int repeat_hour;
    private int repeat_times;
    private int weekly;//二进制保存序列
    private int type;
    private int subtype;
    private int enable;
    private int snooze;
    private int snooze_repeat;
    private int repeat_schedule;
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;

    //Alarm 闹钟
    public static com.meltelio.sdk.ble.keepfit.aidl.AlarmInfoItem setAlarm(AlarmInfoItem alarmItem) {
        // A new SDK item is built on every call. Only the id, name, hour, minute, enable,
        // snooze_repeat and weekly fields are copied. fireday, the start/end times and dates,
        // repeat_hour, repeat_times, type, subtype, snooze and repeat_schedule are not sent. A
        // null alarmItem throws NullPointerException on the first getter.
        com.meltelio.sdk.ble.keepfit.aidl.AlarmInfoItem alarm = new com.meltelio.sdk.ble.keepfit.aidl.AlarmInfoItem();
        alarm.setAlarm_id(alarmItem.getAlarm_id());
        alarm.setContent(alarmItem.getName());
        alarm.setHour(alarmItem.getHour());
        alarm.setMinute(alarmItem.getMinute());
        // enable is passed through as an int with no mapping, so any value stored here reaches the
        // SDK unchanged.
        alarm.setEnableType(alarmItem.getEnable());
        // Only the value 1 makes the alarm single-shot. For example, 0 or 2 both give
        // setSingle(false).
        alarm.setSingle(alarmItem.getSnooze_repeat() == 1);//是否单次触发
        // The array must have at least seven entries, or the indexing below throws
        // ArrayIndexOutOfBoundsException. Index 0 is applied to Monday through index 5 to
        // Saturday, and index 6 to Sunday.
        boolean[] week = ConvertUtil.getWeekArray(alarmItem.getWeekly());
        // Each day flag is turned from a boolean into 1 or 0 because the SDK setters take ints.
        alarm.setEnableSunday (week[6]?1:0);
        alarm.setEnableMonday(week[0]?1:0);
        alarm.setEnableTuesday(week[1]?1:0);
        alarm.setEnableWednesday(week[2]?1:0);
        alarm.setEnableThursday (week[3]?1:0);
        alarm.setEnableFriday (week[4]?1:0);
        alarm.setEnableSaturday(week[5]?1:0);
        return alarm;
    }

    /**
     * Leaves name and fireday null and every number 0, so setAlarm would send a null content
     * string unless setName is called first.
     */
    public AlarmInfoItem() {
    }

    /**
     * Reads one long, then two strings, then 21 ints, in exactly the order writeToParcel writes
     * them. Reordering or adding a field on only one side shifts every later value into the wrong
     * field without any error.
     */
    public AlarmInfoItem(Parcel in) {
        this.alarm_id = in.readLong();
        this.name = in.readString();
        this.fireday = in.readString();
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.starthour = in.readInt();
        this.startminute = in.readInt();
        this.endhour = in.readInt();
        this.endminute = in.readInt();
        this.repeat_hour = in.readInt();
        this.repeat_times = in.readInt();
        this.weekly = in.readInt();
        this.type = in.readInt();
        this.subtype = in.readInt();
        this.enable = in.readInt();
        this.snooze = in.readInt();
        this.snooze_repeat = in.readInt();
        this.repeat_schedule = in.readInt();
        this.startYear = in.readInt();
        this.startMonth = in.readInt();
        this.startDay = in.readInt();
        this.endYear = in.readInt();
        this.endMonth = in.readInt();
        this.endDay = in.readInt();
    }

    /**
     * Android needs this public static CREATOR to rebuild the object from a Parcel. newArray
     * returns an array of nulls for the framework to fill.
     */
    public static final Creator<AlarmInfoItem> CREATOR = new Creator<AlarmInfoItem>() {
        @Override
        public AlarmInfoItem createFromParcel(Parcel in) {
            return new AlarmInfoItem(in);
        }

        @Override
        public AlarmInfoItem[] newArray(int size) {
            return new AlarmInfoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.alarm_id);
        dest.writeString(this.name);
        dest.writeString(this.fireday);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeInt(this.starthour);
        dest.writeInt(this.startminute);
        dest.writeInt(this.endhour);
        dest.writeInt(this.endminute);
        dest.writeInt(this.repeat_hour);
        dest.writeInt(this.repeat_times);
        dest.writeInt(this.weekly);
        dest.writeInt(this.type);
        dest.writeInt(this.subtype);
        dest.writeInt(this.enable);
        dest.writeInt(this.snooze);
        dest.writeInt(this.snooze_repeat);
        dest.writeInt(this.repeat_schedule);
        dest.writeInt(this.startYear);
        dest.writeInt(this.startMonth);
        dest.writeInt(this.startDay);
        dest.writeInt(this.endYear);
        dest.writeInt(this.endMonth);
        dest.writeInt(this.endDay);
    }

    /**
     * These accessors store and return values as given, so out-of-range input such as month 13 or
     * hour 25 is kept and parceled as-is.
     */
    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public long getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(long alarm_id) {
        this.alarm_id = alarm_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFireday() {
        return fireday;
    }

    public void setFireday(String fireday) {
        this.fireday = fireday;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getStarthour() {
        return starthour;
    }

    public void setStarthour(int starthour) {
        this.starthour = starthour;
    }

    public int getStartminute() {
        return startminute;
    }

    public void setStartminute(int startminute) {
        this.startminute = startminute;
    }

    public int getEndhour() {
        return endhour;
    }

    public void setEndhour(int endhour) {
        this.endhour = endhour;
    }

    public int getEndminute() {
        return endminute;
    }

    public void setEndminute(int endminute) {
        this.endminute = endminute;
    }

    public int getRepeat_hour() {
        return repeat_hour;
    }

    public void setRepeat_hour(int repeat_hour) {
        this.repeat_hour = repeat_hour;
    }

    public int getRepeat_times() {
        return repeat_times;
    }

    public void setRepeat_times(int repeat_times) {
        this.repeat_times = repeat_times;
    }

    public int getWeekly() {
        return weekly;
    }

    public void setWeekly(int weekly) {
        this.weekly = weekly;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getSnooze() {
        return snooze;
    }

    public void setSnooze(int snooze) {
        this.snooze = snooze;
    }

    public int getSnooze_repeat() {
        return snooze_repeat;
    }

    public void setSnooze_repeat(int snooze_repeat) {
        this.snooze_repeat = snooze_repeat;
    }

    public int getRepeat_schedule() {
        return repeat_schedule;
    }

    public void setRepeat_schedule(int repeat_schedule) {
        this.repeat_schedule = repeat_schedule;
    }
}
