package com.meltelio.sdk.ble.keepfit.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What setOption hands the service: any of the user profile, the device profile, the alarms and
 * the weather; a null part leaves the service's copy as it is.
 */
public class BleClientOption implements Parcelable {
    private UserProfile userProfile;
    private DeviceProfile deviceProfile;
    private ArrayList<AlarmInfoItem> itemsTimer;
    private ArrayList<Weather> weather;

    public BleClientOption(UserProfile userProfile, DeviceProfile deviceProfile, ArrayList<AlarmInfoItem> itemsTimer) {
        // Leaves the weather null, so the service keeps its own.
        this(userProfile, deviceProfile, itemsTimer, null);
    }

    public BleClientOption(UserProfile userProfile, DeviceProfile deviceProfile, ArrayList<AlarmInfoItem> itemsTimer,
                           ArrayList<Weather> weather) {
        this.userProfile = userProfile;
        this.deviceProfile = deviceProfile;
        // The lists are stored as given, not copied.
        this.itemsTimer = itemsTimer;
        this.weather = weather;
    }

    /**
     * Same order as writeToParcel: user profile, device profile, alarms, weather.
     */
    protected BleClientOption(Parcel in) {
        userProfile = in.readParcelable(UserProfile.class.getClassLoader());
        deviceProfile = in.readParcelable(DeviceProfile.class.getClassLoader());
        // A list written as null comes back null, so a missing part still means "unchanged" after
        // parcelling.
        itemsTimer = in.createTypedArrayList(AlarmInfoItem.CREATOR);
        weather = in.createTypedArrayList(Weather.CREATOR);
    }

    public static final Creator<BleClientOption> CREATOR = new Creator<BleClientOption>() {
        @Override
        public BleClientOption createFromParcel(Parcel in) {
            return new BleClientOption(in);
        }

        @Override
        public BleClientOption[] newArray(int size) {
            return new BleClientOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userProfile, flags);
        dest.writeParcelable(deviceProfile, flags);
        dest.writeTypedList(itemsTimer);
        dest.writeTypedList(weather);
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<AlarmInfoItem> getItemsTimer() {
        return itemsTimer;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
