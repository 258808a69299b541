package com.meltelio.sdk.ble.keepfit.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day's weather for the band (command 0x22): codes for day and night, temperatures in degrees C, air quality.
 */
public class Weather implements Parcelable {
    private int timestamp;
    private int daytimeWeather;
    private int eveningweather;
    /**
     * Nothing checks that lowestT is no higher than hightestT.
     */
    private int lowestT;
    private int hightestT;
    private int airQuality;
    private int PM25;
    private int UV;
    private int AQI;
    /**
     * When built by WeatherUtil, this is the same current temperature on every day.
     */
    private int curT;

    /**
     * WeatherUtil passes the service's fields in exactly this order: time, day, night, low, high,
     * air, pm25, uv, aqi, then the current temperature.
     */
    public Weather(int timestamp, int daytimeWeather, int eveningweather, int lowestT, int hightestT, int airQuality, int PM25, int UV, int AQI, int curT) {
        this.timestamp = timestamp;
        this.daytimeWeather = daytimeWeather;
        this.eveningweather = eveningweather;
        this.lowestT = lowestT;
        this.hightestT = hightestT;
        this.airQuality = airQuality;
        this.PM25 = PM25;
        this.UV = UV;
        this.AQI = AQI;
        this.curT = curT;
    }

    /**
     * Read by position, so this must match writeToParcel field for field.
     */
    protected Weather(Parcel in) {
        timestamp = in.readInt();
        daytimeWeather = in.readInt();
        eveningweather = in.readInt();
        lowestT = in.readInt();
        hightestT = in.readInt();
        airQuality = in.readInt();
        PM25 = in.readInt();
        UV = in.readInt();
        AQI = in.readInt();
        curT = in.readInt();
    }

    public static final Creator<Weather> CREATOR = new Creator<Weather>() {
        @Override
        public Weather createFromParcel(Parcel in) {
            return new Weather(in);
        }

        @Override
        public Weather[] newArray(int size) {
            return new Weather[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; adding or moving a field here means changing both.
        dest.writeInt(timestamp);
        dest.writeInt(daytimeWeather);
        dest.writeInt(eveningweather);
        dest.writeInt(lowestT);
        dest.writeInt(hightestT);
        dest.writeInt(airQuality);
        dest.writeInt(PM25);
        dest.writeInt(UV);
        dest.writeInt(AQI);
        dest.writeInt(curT);
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getDaytimeWeather() {
        return daytimeWeather;
    }

    public int getEveningweather() {
        return eveningweather;
    }

    public int getLowestT() {
        return lowestT;
    }

    public int getHightestT() {
        return hightestT;
    }

    public int getAirQuality() {
        return airQuality;
    }

    public int getPM25() {
        return PM25;
    }

    public int getUV() {
        return UV;
    }

    public int getAQI() {
        return AQI;
    }

    public int getCurT() {
        return curT;
    }
}
