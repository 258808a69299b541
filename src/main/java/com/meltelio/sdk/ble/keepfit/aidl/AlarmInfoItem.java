package com.meltelio.sdk.ble.keepfit.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One band alarm as the service sends it (command 0x0D, name in 0x1C): id, on/off, time,
 * the days Sunday to Saturday as 1 or 0, and whether it fires once.
 */
public class AlarmInfoItem implements Parcelable {
    private long alarm_id;
    private int enableType;
    private int hour;
    private int minute;
    /**
     * The day flags are 1 or 0, and the setters don't check them.
     */
    private int enableSunday;
    private int enableMonday;
    private int enableTuesday;
    private int enableWednesday;
    private int enableThursday;
    private int enableFriday;
    private int enableSaturday;
    private boolean single;
    private String content = "";

    /**
     * Leaves the time at 00:00 with every day off.
     */
    public AlarmInfoItem() {
    }

    /**
     * Fields are read by position, so this order must match writeToParcel exactly.
     */
    protected AlarmInfoItem(Parcel in) {
        alarm_id = in.readLong();
        enableType = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        enableSunday = in.readInt();
        enableMonday = in.readInt();
        enableTuesday = in.readInt();
        enableWednesday = in.readInt();
        enableThursday = in.readInt();
        enableFriday = in.readInt();
        enableSaturday = in.readInt();
        // The boolean travels as an int, 1 or 0.
        single = in.readInt() != 0;
        // Comes back null if it was written as null. The "" default holds only for objects built
        // with the no-arg constructor.
        content = in.readString();
    }

    /**
     * Parcelable needs this CREATOR to rebuild items on the other side of the service.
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
        // Same order as the Parcel constructor; adding or moving a field here means changing both.
        dest.writeLong(alarm_id);
        dest.writeInt(enableType);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(enableSunday);
        dest.writeInt(enableMonday);
        dest.writeInt(enableTuesday);
        dest.writeInt(enableWednesday);
        dest.writeInt(enableThursday);
        dest.writeInt(enableFriday);
        dest.writeInt(enableSaturday);
        dest.writeInt(single ? 1 : 0);
        dest.writeString(content);
    }

    public long getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(long alarm_id) {
        this.alarm_id = alarm_id;
    }

    public int getEnableType() {
        return enableType;
    }

    public void setEnableType(int enableType) {
        this.enableType = enableType;
    }

    public int getHour() {
        return hour;
    }

    /**
     * The setters take hour and minute as given, with no range check.
     */
    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getEnableSunday() {
        return enableSunday;
    }

    public void setEnableSunday(int enableSunday) {
        this.enableSunday = enableSunday;
    }

    public int getEnableMonday() {
        return enableMonday;
    }

    public void setEnableMonday(int enableMonday) {
        this.enableMonday = enableMonday;
    }

    public int getEnableTuesday() {
        return enableTuesday;
    }

    public void setEnableTuesday(int enableTuesday) {
        this.enableTuesday = enableTuesday;
    }

    public int getEnableWednesday() {
        return enableWednesday;
    }

    public void setEnableWednesday(int enableWednesday) {
        this.enableWednesday = enableWednesday;
    }

    public int getEnableThursday() {
        return enableThursday;
    }

    public void setEnableThursday(int enableThursday) {
        this.enableThursday = enableThursday;
    }

    public int getEnableFriday() {
        return enableFriday;
    }

    public void setEnableFriday(int enableFriday) {
        this.enableFriday = enableFriday;
    }

    public int getEnableSaturday() {
        return enableSaturday;
    }

    public void setEnableSaturday(int enableSaturday) {
        this.enableSaturday = enableSaturday;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
