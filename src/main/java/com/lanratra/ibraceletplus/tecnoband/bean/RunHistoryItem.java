package com.lanratra.ibraceletplus.tecnoband.bean;

/**
 * One GPS point of a run.
 */
public class RunHistoryItem {
    /**
     * runid starts empty, never null, until set.
     */
    private String runid = "";
    private long addtimestamp;
    /**
     * The numbers default to 0, so a point never set reads as latitude 0, longitude 0, which is a
     * real place.
     */
    private double latitude;
    private double longitude;
    private double altitude;
    private float direction;
    private float radius;
    private float speed;
    private int satellite;
    private int locType;

    public String getRunid() {
        return runid;
    }

    public void setRunid(String runid) {
        this.runid = runid;
    }

    public long getAddtimestamp() {
        return addtimestamp;
    }

    public void setAddtimestamp(long addtimestamp) {
        this.addtimestamp = addtimestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getSatellite() {
        return satellite;
    }

    public void setSatellite(int satellite) {
        this.satellite = satellite;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
