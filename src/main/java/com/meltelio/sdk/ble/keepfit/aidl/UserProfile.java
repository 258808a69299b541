package com.meltelio.sdk.ble.keepfit.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The wearer's body data the band computes distance and calories with (command 0x02).
 */
public class UserProfile implements Parcelable {
    private int id;
    private int height;
    private int weight;
    private int stride;
    private int unit;
    private int gender;
    private int age;

    /**
     * All values are plain ints in this order: id, height, weight, stride, unit, gender, age. The
     * Parcel uses the same order.
     */
    public UserProfile(int id, int height, int weight, int stride, int unit, int gender, int age) {
        this.id = id;
        this.height = height;
        this.weight = weight;
        this.stride = stride;
        this.unit = unit;
        this.gender = gender;
        this.age = age;
    }

    /**
     * Read by position, so this must match writeToParcel.
     */
    protected UserProfile(Parcel in) {
        id = in.readInt();
        height = in.readInt();
        weight = in.readInt();
        stride = in.readInt();
        unit = in.readInt();
        gender = in.readInt();
        age = in.readInt();
    }

    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(height);
        dest.writeInt(weight);
        dest.writeInt(stride);
        dest.writeInt(unit);
        dest.writeInt(gender);
        dest.writeInt(age);
    }

    /**
     * id has no getter, but it still travels in the Parcel.
     */
    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getStride() {
        return stride;
    }

    public int getUnit() {
        return unit;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }
}
