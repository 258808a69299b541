/*
 * Plain mutable holder for one record keyed by mid and macid, with an isUpload flag, a type code,
 * two float values, an addDate string and a long timestamp. It has only getters and setters, so
 * nothing keeps addDate and timestamp consistent.
 */
package com.lanratra.ibraceletplus.tecnoband.bean;

public class BodyInfoItem {
    private String mid;
    private String macid;
    private int isUpload;
    private int type;
    /**
     * value1 and value2 default to 0f. No code here ties their meaning to type.
     */
    private float value1;
    private float value2;
    private String addDate;
    private long timestamp;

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

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getValue1() {
        return value1;
    }

    public void setValue1(float value1) {
        this.value1 = value1;
    }

    public float getValue2() {
        return value2;
    }

    public void setValue2(float value2) {
        this.value2 = value2;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
