/*
 * Stand-in for the ECG algorithm library's result class (com.gaoxin.ndk.ReportData), which no
 * registry serves. It holds the fields the app reads; the stand-in's EcgDspProxy fills them.
 */
package com.gaoxin.ndk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ReportData implements Serializable {
    public int heartRate;
    public int healthScore;
    public int arrhythmiaTimes;
    public int fastBeatTimes;
    public int slowBeatTimes;
    public int beatStopTimes;
    public int vescTimes;
    public int pvcTimes;
    public String fastBeatTimesPoints = "";
    public String slowBeatTimesPoints = "";
    public String beatStopTimesPoints = "";
    public String vescTimesPoints = "";
    public String pvcTimesPoints = "";
    public String suggestKey = "";
    public String[] hrvTitleKey = new String[0];
    public Map<String, Object> hrvScore = new HashMap<>();
}
