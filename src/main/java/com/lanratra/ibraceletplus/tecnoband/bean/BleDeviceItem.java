package com.lanratra.ibraceletplus.tecnoband.bean;

/**
 * The bound band: its BLE name, address and nickname (the firmware string). The address starts
 * empty, never null.
 */
public class BleDeviceItem {
    private String bleDeviceName = "";
    private String bleDeviceAddress = "";
    private String nickname = "";

    public String getBleDeviceName() {
        return bleDeviceName;
    }

    public void setBleDeviceName(String bleDeviceName) {
        this.bleDeviceName = bleDeviceName;
    }

    public String getBleDeviceAddress() {
        return bleDeviceAddress;
    }

    /**
     * Stored as given, so a null passed here replaces the empty start; BaseActivity copies this
     * value into macid.
     */
    public void setBleDeviceAddress(String bleDeviceAddress) {
        this.bleDeviceAddress = bleDeviceAddress;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
