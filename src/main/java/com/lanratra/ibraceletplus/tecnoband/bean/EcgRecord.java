/*
 * Public-field ECG record whose analysis fields are filled from a ReportData by setReport. The
 * identity fields macid, mid, timestamp, timezone and type are not touched by setReport, so the
 * caller must set them separately.
 */
package com.lanratra.ibraceletplus.tecnoband.bean;

import com.gaoxin.ndk.ReportData;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;

public class EcgRecord {
    public String macid = "";
    public String mid = "";
    public long timestamp = 0;
    public String timezone = "+0000";
    public int type = 0;
    public int healthScore = 0;
    public int heartRate = 0;
    public String ecgScore = "";//异常心率分析数据
    public String hrvScore = "";//心率变异分析数据
    public String ecgPosition1 = "";
    public String ecgPosition2 = "";
    public String ecgPosition3 = "";
    public String ecgPosition4 = "";
    public String ecgPosition5 = "";
    public String suggest = "";

    /**
     * ecgScore becomes six counts, each followed by ECG_SPLIT, in the order arrhythmia, fast,
     * slow, stop, vesc, pvc. Counts 2,1,0,0,3,0 therefore give six values with a trailing
     * separator.
     */
    public void setReport(ReportData data)
    {
        String s="";
        s+=data.arrhythmiaTimes+ CommonAttributes.ECG_SPLIT;
        s+=data.fastBeatTimes+CommonAttributes.ECG_SPLIT;
        s+=data.slowBeatTimes+CommonAttributes.ECG_SPLIT;
        s+=data.beatStopTimes+CommonAttributes.ECG_SPLIT;
        s+=data.vescTimes+CommonAttributes.ECG_SPLIT;
        s+=data.pvcTimes+CommonAttributes.ECG_SPLIT;
        String hm="";
        // hrvScore gets one looked-up value per key, in hrvTitleKey order, each followed by
        // ECG_SPLIT. An empty key array leaves it as an empty string.
        for (int i=0;i<data.hrvTitleKey.length;i++)
        {
            hm+=data.hrvScore.get(data.hrvTitleKey[i])+CommonAttributes.ECG_SPLIT;
        }
        // The five point strings are copied straight from data, not parsed.
        ecgPosition1=data.fastBeatTimesPoints;
        ecgPosition2=data.slowBeatTimesPoints;
        ecgPosition3=data.beatStopTimesPoints;
        ecgPosition4=data.vescTimesPoints;
        ecgPosition5=data.pvcTimesPoints;
        healthScore=data.healthScore;
        heartRate=data.heartRate;
        ecgScore=s;
        hrvScore=hm;
        suggest=data.suggestKey;

    }
}
