/*
 * Public-field ECG record for a session that setReport fills from a ReportData. It gets the same
 * joined ecgScore and hrvScore strings as EcgRecord, plus the same event counts as separate int
 * fields. setReport leaves memberid, macid, timestamp, type, dbp, sbp, adddate, ecgdatacount,
 * ecgid, heartavg/heartmax/heartmin and sessionid unchanged, so callers set those themselves.
 */
package com.lanratra.ibraceletplus.tecnoband.bean;

import com.gaoxin.ndk.ReportData;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;

public class EcgRecord2 {
    public String memberid = "";
    public String macid = "";
    public long timestamp = 0;
    public int type = 0;
    public int dbp = 0;
    public int sbp = 0;
    public long adddate = 0;
    public int ecgdatacount = 0;
    public String ecgid="";
    public String p_fastBeat = "";
    public String p_slowBeat = "";
    public String p_beatStop = "";
    public String p_vesc = "";
    public String p_pvc = "";
    public int healthScore = 0;
    public int heartRate = 0;
    public String ecgScore = "";//异常心率分析数据
    public String hrvScore = "";//心率变异分析数据
    public String suggest = "";
    public int heartavg=0;
    public int heartmax=0;
    public int heartmin=0;
    public String sessionid = "";



    /**
     * These repeat the counts already joined inside ecgScore, so they can be read without
     * splitting the string. setReport keeps the two in step only when both are written by it.
     */
    public int t_fastBeat=0;
    public int t_slowBeat=0;
    public int t_beatStop=0;
    public int t_vesc=0;
    public int t_pvc=0;
    public int t_arrhythmia=0;



    public void setReport(ReportData data)
    {
        // Builds the counts in the order arrhythmia, fast, slow, stop, vesc, pvc, each followed by
        // ECG_SPLIT. Splitting the result therefore gives six values and a trailing empty piece if
        // the split keeps it.
        String s="";
        s+=data.arrhythmiaTimes+ CommonAttributes.ECG_SPLIT;
        s+=data.fastBeatTimes+CommonAttributes.ECG_SPLIT;
        s+=data.slowBeatTimes+CommonAttributes.ECG_SPLIT;
        s+=data.beatStopTimes+CommonAttributes.ECG_SPLIT;
        s+=data.vescTimes+CommonAttributes.ECG_SPLIT;
        s+=data.pvcTimes+CommonAttributes.ECG_SPLIT;
        String hm="";
        // One value per hrvTitleKey entry, in array order, each followed by ECG_SPLIT. A
        // zero-length key array leaves hrvScore empty.
        for (int i=0;i<data.hrvTitleKey.length;i++)
        {
            hm+=data.hrvScore.get(data.hrvTitleKey[i])+CommonAttributes.ECG_SPLIT;
        }
        p_fastBeat=data.fastBeatTimesPoints;
        p_slowBeat=data.slowBeatTimesPoints;
        p_beatStop=data.beatStopTimesPoints;
        p_vesc=data.vescTimesPoints;
        p_pvc=data.pvcTimesPoints;
        healthScore=data.healthScore;
        heartRate=data.heartRate;
        ecgScore=s;
        hrvScore=hm;
        suggest=data.suggestKey;
        // The same counts written into ecgScore above are stored here as ints. For example,
        // fastBeatTimes 3 sets both the second ecgScore value and t_fastBeat to 3.
        t_fastBeat=data.fastBeatTimes;
        t_slowBeat=data.slowBeatTimes;
        t_beatStop=data.beatStopTimes;
        t_vesc=data.vescTimes;
        t_pvc=data.pvcTimes;
        t_arrhythmia=data.arrhythmiaTimes;
    }
}
