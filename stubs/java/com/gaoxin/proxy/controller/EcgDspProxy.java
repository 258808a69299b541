/*
 * Stand-in for the ECG algorithm library's entry class (com.gaoxin.proxy.controller.EcgDspProxy),
 * native vendor code that no registry serves. This plain stand-in computes everything from the
 * samples it is given:
 * - the band sends 12-bit samples (0..4095) at 256 samples a second;
 * - the filter passes each sample through unchanged;
 * - R peaks are found where the sample's distance from a running baseline crosses half of a slowly
 *   decaying peak level; the RR intervals give the heart rate and classify each beat;
 * - the reports sum up the beats of the session (since startDSP) or of the interval (since
 *   startInterval).
 */
package com.gaoxin.proxy.controller;

import com.gaoxin.ndk.EcgInfo;
import com.gaoxin.ndk.ReportData;
import com.gaoxin.proxy.cb.EcgCallBackInterface;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EcgDspProxy {
    private static final int SAMPLE_RATE = 256;
    // the band's samples are 12-bit; the draw scale spans that range around its middle
    private static final double SAMPLE_MID = 2048.0;
    private static final double SAMPLE_SPAN = 4096.0;
    // the baseline follows the signal with a time constant of about one second
    private static final double BASELINE_ALPHA = 1.0 / SAMPLE_RATE;
    // the peak level halves in about two seconds
    private static final double PEAK_DECAY = Math.pow(0.5, 1.0 / (2 * SAMPLE_RATE));
    private static final double MIN_AMPLITUDE = 40.0;
    // no two beats closer than 0.25 s (240 bpm)
    private static final int REFRACTORY = SAMPLE_RATE / 4;
    // an RR over 2 s is a pause; after 3 s without a beat the heart rate is unknown
    private static final int STOP_RR = 2 * SAMPLE_RATE;
    private static final int NO_BEAT = 3 * SAMPLE_RATE;
    private static final int RECENT_FOR_RATE = 4;
    private static final int RECENT_FOR_AVERAGE = 8;

    private static final int NORMAL = 0;
    private static final int FAST = 1;
    private static final int SLOW = 2;
    private static final int STOP = 3;
    private static final int VESC = 4;
    private static final int PVC = 5;

    private static final String[] HRV_KEYS = {"SDNN", "RMSSD", "SDSD", "PNN50", "NN50", "MeanRR"};

    private static EcgDspProxy instance;

    private EcgCallBackInterface callBack;
    private int dspMode;
    private int filterType;
    private int filterOrder;
    private int filterCutoff;
    private int windowHeight;
    private boolean started;

    // session state
    private int sampleCount;
    private double baseline;
    private double peakLevel;
    private double lastDistance;
    private int lastBeatSample = -1;
    private int heartRate;
    private final List<int[]> beats = new ArrayList<>(); // {sample index, rr in samples, type}
    private int intervalStartSample;
    private int intervalStartBeat;

    // arrhythmia state, reset by reSetArrhythmiaParameter
    private int fastBeatTimes;
    private int slowBeatTimes;
    private int beatStopTimes;
    private int vescTimes;
    private int pvcTimes;
    private final LinkedList<Integer> recentRr = new LinkedList<>();
    private final LinkedList<Integer> averageRr = new LinkedList<>();
    private boolean lastWasPremature;

    private EcgDspProxy() {
    }

    public static synchronized EcgDspProxy getInstance() {
        if (instance == null) {
            instance = new EcgDspProxy();
        }
        return instance;
    }

    public synchronized void dspInit(int mode) {
        dspMode = mode;
        started = false;
        resetSession();
    }

    public synchronized void selectFilter(int type) {
        filterType = type;
    }

    public synchronized void setFilterBaseCForder(int order) {
        filterOrder = order;
    }

    public synchronized void setFilterBaseCFcuff(int cutoff) {
        filterCutoff = cutoff;
    }

    public synchronized void setWindowHeight(int height) {
        windowHeight = height;
    }

    public synchronized void setEcgCallBack(EcgCallBackInterface callBack) {
        this.callBack = callBack;
    }

    public synchronized void startDSP() {
        resetSession();
        started = true;
    }

    /** Stops processing and returns the number of samples processed since startDSP. */
    public synchronized int stopDSP() {
        started = false;
        return sampleCount;
    }

    public synchronized void reSetArrhythmiaParameter() {
        fastBeatTimes = 0;
        slowBeatTimes = 0;
        beatStopTimes = 0;
        vescTimes = 0;
        pvcTimes = 0;
        recentRr.clear();
        averageRr.clear();
        lastWasPremature = false;
    }

    public synchronized void startInterval() {
        intervalStartSample = sampleCount;
        intervalStartBeat = beats.size();
    }

    /**
     * Screen Y of a filtered value: the 12-bit sample range fills the window height that was set,
     * with the middle of the range at the middle of the window and larger values higher up.
     */
    public synchronized double getDrawData(double baseFilterData) {
        return windowHeight / 2.0 - (baseFilterData - SAMPLE_MID) * windowHeight / SAMPLE_SPAN;
    }

    /**
     * Takes one raw sample. While started it is analysed and the callback gets one EcgInfo and
     * one auto-filter value for it. receiveBaseFilterData is not called: the same value is in
     * EcgInfo.baseFilterData, and EcgTestActivity draws from both callbacks, so calling both would
     * draw every sample twice.
     */
    public synchronized void parseEcgRawDataByInt(int sample) {
        if (!started) {
            return;
        }
        int index = sampleCount++;
        if (index == 0) {
            baseline = sample;
        }
        baseline += (sample - baseline) * BASELINE_ALPHA;
        double distance = Math.abs(sample - baseline);
        double threshold = Math.max(MIN_AMPLITUDE, peakLevel * 0.5);
        boolean beat = distance >= threshold && lastDistance < threshold
                && (lastBeatSample < 0 || index - lastBeatSample >= REFRACTORY);
        peakLevel = Math.max(peakLevel * PEAK_DECAY, distance);
        lastDistance = distance;

        if (beat) {
            onBeat(index);
        } else if (lastBeatSample >= 0 && index - lastBeatSample > NO_BEAT) {
            heartRate = 0;
        }

        EcgInfo info = new EcgInfo();
        info.ecgSample = sample;
        info.processedEcgSample = sample;
        info.baseFilterData = sample;
        info.heartRate = heartRate;
        info.qrsResult = beat ? 1 : 0;
        info.fastBeatTimes = fastBeatTimes;
        info.slowBeatTimes = slowBeatTimes;
        info.beatStopTimes = beatStopTimes;
        info.vescTimes = vescTimes;
        info.pvcTimes = pvcTimes;
        if (callBack != null) {
            callBack.receiveEcgInfo(info);
            callBack.receiveAutoFilterData(info.baseFilterData);
        }
    }

    /** Report of the session since startDSP (kept after stopDSP). */
    public synchronized ReportData getReportData() {
        return createReport(0, 0);
    }

    /**
     * Report of the interval since startInterval. A nonzero argument begins a new interval after
     * the report, so that repeated calls each cover their own stretch.
     */
    public synchronized ReportData createIntervalHRVReport(int restart) {
        ReportData data = createReport(intervalStartBeat, intervalStartSample);
        if (restart != 0) {
            startInterval();
        }
        return data;
    }

    private void resetSession() {
        sampleCount = 0;
        baseline = 0;
        peakLevel = 0;
        lastDistance = 0;
        lastBeatSample = -1;
        heartRate = 0;
        beats.clear();
        intervalStartSample = 0;
        intervalStartBeat = 0;
        reSetArrhythmiaParameter();
    }

    private void onBeat(int index) {
        if (lastBeatSample < 0) {
            lastBeatSample = index;
            beats.add(new int[] {index, 0, NORMAL});
            return;
        }
        int rr = index - lastBeatSample;
        lastBeatSample = index;
        double average = 0;
        for (int value : averageRr) {
            average += value;
        }
        average = averageRr.size() >= RECENT_FOR_AVERAGE / 2 ? average / averageRr.size() : 0;

        int type;
        if (rr > STOP_RR) {
            type = STOP;
            beatStopTimes++;
            // after a pause the rhythm is learnt afresh
            recentRr.clear();
            averageRr.clear();
        } else if (average > 0 && rr < 0.75 * average) {
            type = PVC;
            pvcTimes++;
        } else if (average > 0 && rr > 1.6 * average && !lastWasPremature) {
            type = VESC;
            vescTimes++;
        } else {
            int rate = bpm(rr);
            if (rate > 100) {
                type = FAST;
                fastBeatTimes++;
            } else if (rate < 60) {
                type = SLOW;
                slowBeatTimes++;
            } else {
                type = NORMAL;
            }
        }
        lastWasPremature = type == PVC;
        beats.add(new int[] {index, rr, type});

        if (type != STOP) {
            // every RR but a pause feeds the running average, so it follows lasting rate changes
            addRecent(averageRr, rr, RECENT_FOR_AVERAGE);
            addRecent(recentRr, rr, RECENT_FOR_RATE);
            int sum = 0;
            for (int value : recentRr) {
                sum += value;
            }
            heartRate = bpm(sum / (double) recentRr.size());
        } else {
            heartRate = 0;
        }
    }

    private static void addRecent(LinkedList<Integer> list, int rr, int max) {
        list.add(rr);
        if (list.size() > max) {
            list.removeFirst();
        }
    }

    private static int bpm(double rrSamples) {
        return (int) Math.round(60.0 * SAMPLE_RATE / rrSamples);
    }

    private ReportData createReport(int firstBeat, int firstSample) {
        ReportData data = new ReportData();
        int[] counts = new int[6];
        StringBuilder[] points = new StringBuilder[6];
        for (int i = 0; i < points.length; i++) {
            points[i] = new StringBuilder();
        }
        List<Integer> nn = new ArrayList<>();
        long rrSum = 0;
        int rrCount = 0;
        int classified = 0;
        for (int i = firstBeat; i < beats.size(); i++) {
            int[] beat = beats.get(i);
            int rr = beat[1];
            if (rr == 0) {
                continue;
            }
            int type = beat[2];
            classified++;
            counts[type]++;
            if (type != NORMAL) {
                if (points[type].length() > 0) {
                    points[type].append(',');
                }
                points[type].append(beat[0] - firstSample);
            }
            if (type != STOP) {
                rrSum += rr;
                rrCount++;
            }
            if (type == NORMAL || type == FAST || type == SLOW) {
                nn.add(rr * 1000 / SAMPLE_RATE);
            }
        }

        data.heartRate = rrCount > 0 ? bpm(rrSum / (double) rrCount) : 0;
        data.fastBeatTimes = counts[FAST];
        data.slowBeatTimes = counts[SLOW];
        data.beatStopTimes = counts[STOP];
        data.vescTimes = counts[VESC];
        data.pvcTimes = counts[PVC];
        data.arrhythmiaTimes = counts[FAST] + counts[SLOW] + counts[STOP] + counts[VESC] + counts[PVC];
        data.fastBeatTimesPoints = points[FAST].toString();
        data.slowBeatTimesPoints = points[SLOW].toString();
        data.beatStopTimesPoints = points[STOP].toString();
        data.vescTimesPoints = points[VESC].toString();
        data.pvcTimesPoints = points[PVC].toString();
        data.healthScore = classified > 0 ? Math.round(100f * counts[NORMAL] / classified) : 0;

        int[] hrv = hrv(nn);
        data.hrvTitleKey = HRV_KEYS.clone();
        for (int i = 0; i < HRV_KEYS.length; i++) {
            data.hrvScore.put(HRV_KEYS[i], hrv[i]);
        }
        data.suggestKey = classified > 0 ? suggest(data.healthScore, data.heartRate, hrv[0]) : "";
        return data;
    }

    /** SDNN, RMSSD, SDSD (ms), pNN50 (%), NN50 (count) and mean NN (ms) of the NN intervals. */
    private static int[] hrv(List<Integer> nn) {
        int[] result = new int[HRV_KEYS.length];
        if (nn.isEmpty()) {
            return result;
        }
        double mean = 0;
        for (int value : nn) {
            mean += value;
        }
        mean /= nn.size();
        double variance = 0;
        for (int value : nn) {
            variance += (value - mean) * (value - mean);
        }
        result[0] = (int) Math.round(Math.sqrt(variance / nn.size()));
        result[5] = (int) Math.round(mean);
        int diffs = nn.size() - 1;
        if (diffs > 0) {
            double squares = 0;
            double diffSum = 0;
            int nn50 = 0;
            for (int i = 1; i < nn.size(); i++) {
                int diff = nn.get(i) - nn.get(i - 1);
                squares += diff * (double) diff;
                diffSum += diff;
                if (Math.abs(diff) > 50) {
                    nn50++;
                }
            }
            double diffMean = diffSum / diffs;
            result[1] = (int) Math.round(Math.sqrt(squares / diffs));
            result[2] = (int) Math.round(Math.sqrt(Math.max(0, squares / diffs - diffMean * diffMean)));
            result[3] = Math.round(100f * nn50 / diffs);
            result[4] = nn50;
        }
        return result;
    }

    /**
     * Suggestion code as util/EcgUtil.getSuggest reads it: a leading '0', then three levels 1..3
     * (1 best) for the P, F and L suggestions, from the health score, the average heart rate and
     * the SDNN.
     */
    private static String suggest(int healthScore, int heartRate, int sdnn) {
        int p = healthScore >= 80 ? 1 : healthScore >= 60 ? 2 : 3;
        int f = heartRate >= 60 && heartRate <= 100 ? 1
                : heartRate >= 50 && heartRate <= 120 ? 2 : 3;
        int l = sdnn >= 50 ? 1 : sdnn >= 30 ? 2 : 3;
        return "0" + p + f + l;
    }
}
