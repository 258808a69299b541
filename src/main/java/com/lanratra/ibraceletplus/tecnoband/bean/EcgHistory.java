/*
 * Public-field holder for one ECG history entry. The strings default to empty, so they are not
 * null unless set to null, and timezone defaults to "+0000".
 */
package com.lanratra.ibraceletplus.tecnoband.bean;

public class EcgHistory {
    public String macid = "";
    public String mid = "";
    public long timestamp = 0;
    public String timezone = "+0000";

    public String ecg = "";
    public String heart = "";
    public String blood_high = "";
    public String blood_low = "";
    public long timestamp_record;
}
