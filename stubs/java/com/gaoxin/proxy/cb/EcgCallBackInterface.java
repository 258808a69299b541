/*
 * Stand-in for the ECG algorithm library's callback interface
 * (com.gaoxin.proxy.cb.EcgCallBackInterface), which no registry serves. EcgDspProxy calls it
 * for each sample it processes.
 */
package com.gaoxin.proxy.cb;

import com.gaoxin.ndk.EcgInfo;

public interface EcgCallBackInterface {
    void receiveEcgInfo(EcgInfo ecgInfo);

    void receiveBaseFilterData(double baseFilterData);

    void receiveAutoFilterData(double autoFilterData);
}
