/*
 * Public-field holder for one ECG session: start and end times, counts per event kind, type,
 * issync and count. Only sessionid has a default, which is empty, so macid and memberid start
 * null.
 */
package com.lanratra.ibraceletplus.tecnoband.bean;

public class EcgSession2 {
    public String macid;
    public String memberid;
    public String sessionid = "";
    public long starttime;
    public long endtime;
    public int pvctimes;
    public int vesstimes;
    public int stoptimes;
    public int slowtimes;
    public int fasttimes;
    public int type;
    public int issync;
    public int count;
}
