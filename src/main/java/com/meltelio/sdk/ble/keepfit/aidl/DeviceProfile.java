package com.meltelio.sdk.ble.keepfit.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The band's own settings (command 0x1B): backlight, vibration and the quiet hours.
 */
public class DeviceProfile implements Parcelable {
    private boolean enableLight;
    private boolean enableVibrate;
    private boolean enableQuite;
    /**
     * Quiet hours are hour and minute pairs. Nothing here checks ranges or that the start comes
     * before the end, so 22:00 to 07:00 can be set.
     */
    private int quiteStartHour;
    private int quiteStartMin;
    private int quiteEndHour;
    private int quiteEndMin;

    /**
     * Everything starts off, and the quiet hours start at 00:00 to 00:00.
     */
    public DeviceProfile() {
    }

    /**
     * Read by position, so this must match writeToParcel field for field.
     */
    protected DeviceProfile(Parcel in) {
        // Booleans travel as ints, 1 or 0.
        enableLight = in.readInt() != 0;
        enableVibrate = in.readInt() != 0;
        enableQuite = in.readInt() != 0;
        quiteStartHour = in.readInt();
        quiteStartMin = in.readInt();
        quiteEndHour = in.readInt();
        quiteEndMin = in.readInt();
    }

    public static final Creator<DeviceProfile> CREATOR = new Creator<DeviceProfile>() {
        @Override
        public DeviceProfile createFromParcel(Parcel in) {
            return new DeviceProfile(in);
        }

        @Override
        public DeviceProfile[] newArray(int size) {
            return new DeviceProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; adding or moving a field here means changing both.
        dest.writeInt(enableLight ? 1 : 0);
        dest.writeInt(enableVibrate ? 1 : 0);
        dest.writeInt(enableQuite ? 1 : 0);
        dest.writeInt(quiteStartHour);
        dest.writeInt(quiteStartMin);
        dest.writeInt(quiteEndHour);
        dest.writeInt(quiteEndMin);
    }

    public boolean isEnableLight() {
        return enableLight;
    }

    public boolean isEnableVibrate() {
        return enableVibrate;
    }

    public boolean isEnableQuite() {
        return enableQuite;
    }

    public int getQuiteStartHour() {
        return quiteStartHour;
    }

    public int getQuiteStartMin() {
        return quiteStartMin;
    }

    public int getQuiteEndHour() {
        return quiteEndHour;
    }

    public int getQuiteEndMin() {
        return quiteEndMin;
    }

    public void setEnableLight(boolean enableLight) {
        this.enableLight = enableLight;
    }

    public void setEnableVibrate(boolean enableVibrate) {
        this.enableVibrate = enableVibrate;
    }

    public void setEnableQuite(boolean enableQuite) {
        this.enableQuite = enableQuite;
    }

    public void setQuiteStartHour(int quiteStartHour) {
        this.quiteStartHour = quiteStartHour;
    }

    public void setQuiteStartMin(int quiteStartMin) {
        this.quiteStartMin = quiteStartMin;
    }

    public void setQuiteEndHour(int quiteEndHour) {
        this.quiteEndHour = quiteEndHour;
    }

    public void setQuiteEndMin(int quiteEndMin) {
        this.quiteEndMin = quiteEndMin;
    }
}
