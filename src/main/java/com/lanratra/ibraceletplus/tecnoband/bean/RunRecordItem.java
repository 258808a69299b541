/*
 * Mutable holder for one run record keyed by macid, mid, uid and runid. It carries totals for
 * calories, distance, steps and time, plus pace, timezone, finish and type. Every field has a
 * default, so a fresh item has no null strings. The setters store values as given with no checks.
 */
package com.lanratra.ibraceletplus.tecnoband.bean;

public class RunRecordItem {
    private String macid = "";
    private String mid = "";
    private String uid = "";
    /**
     * runid defaults to the string "0", not empty, unlike the other string ids.
     */
    private String runid = "0";
    private long addtimestamp = 0;
    /**
     * Calories and distance are floats, while steps and time are ints, so fractional totals are
     * kept only for the first two.
     */
    private float totalcalories = 0;
    private float totaldistance = 0;
    private int totalstep = 0;
    private int totaltime = 0;
    /**
     * pace is stored on its own. Nothing here derives it from totaltime and totaldistance or keeps
     * them consistent.
     */
    private int pace = 0;
    /**
     * timezone defaults to empty, not to "+0000" as in the ECG classes.
     */
    private String timezone = "";
    /**
     * finish and type are plain ints. Any value passed to their setters is kept.
     */
    private int finish = 0;
    private int type = 0;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRunid() {
        return runid;
    }

    public void setRunid(String runid) {
        this.runid = runid;
    }

    public long getAddtimestamp() {
        return addtimestamp;
    }

    public void setAddtimestamp(long addtimestamp) {
        this.addtimestamp = addtimestamp;
    }

    public float getTotalcalories() {
        return totalcalories;
    }

    public void setTotalcalories(float totalcalories) {
        this.totalcalories = totalcalories;
    }

    public float getTotaldistance() {
        return totaldistance;
    }

    public void setTotaldistance(float totaldistance) {
        this.totaldistance = totaldistance;
    }

    public int getTotalstep() {
        return totalstep;
    }

    public void setTotalstep(int totalstep) {
        this.totalstep = totalstep;
    }

    public int getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(int totaltime) {
        this.totaltime = totaltime;
    }

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
