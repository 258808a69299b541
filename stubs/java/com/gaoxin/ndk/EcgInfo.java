/*
 * Stand-in for the ECG algorithm library's per-sample class (com.gaoxin.ndk.EcgInfo), which no
 * registry serves. It holds the fields the app reads; the stand-in's EcgDspProxy fills them.
 */
package com.gaoxin.ndk;

import java.io.Serializable;

public class EcgInfo implements Serializable {
    public int ecgSample;
    public int processedEcgSample;
    public int heartRate;
    public int qrsResult;
    public double baseFilterData;
    public int fastBeatTimes;
    public int slowBeatTimes;
    public int beatStopTimes;
    public int vescTimes;
    public int pvcTimes;
}
