/*
 * Public-field holder for one ECG sample row tied to a sessionid. sessionid defaults to empty,
 * while ecgid stays null until set.
 */
package com.lanratra.ibraceletplus.tecnoband.bean;

public class EcgHistory2 {
    public String sessionid = "";
    public int dataind;
    public int heart;
    public int originSample;
    public int procSample;
    public double baseFilterData;
    public int issync;
    public String ecgid;
}
