package com.lanratra.ibraceletplus.tecnoband.bean;

/**
 * One activity sample: steps (type 1), sleep (2) or a sport mode (101-110). macid, uid and
 * timezone start empty, never null: uid is part of the table's unique key.
 */
public class SportHistoryItem {
    private int id;
    /**
     * Counts default to 0, so a sample with fields never set reads as all zeros, not as missing.
     */
    private int step;
    private int distance;
    private int calorie;
    private int heartrate;
    private int type;
    private int sync;
    private long timestamp;
    private String macid = "";
    private String uid = "";
    private String timezone = "";
    /**
     * date has a setter but no getter, so nothing reads it through this class.
     */
    private String date = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(int heartrate) {
        this.heartrate = heartrate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMacid() {
        return macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Passing null replaces the empty start of a field that is part of the unique key.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
