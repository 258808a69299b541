/*
 * Stand-in for ShareSDK's account record (cn.sharesdk.framework.PlatformDb), which no registry
 * serves. It holds the signed-in account of one platform; Platform fills and clears it.
 */
package cn.sharesdk.framework;

/**
 * Memory only; ShareSDK keeps it across app restarts.
 */
public class PlatformDb {
    private String userId = "";
    private String userName = "";
    private String userIcon = "";
    private String userGender;

    void set(String userId, String userName, String userIcon, String userGender) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.userGender = userGender;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /** "m", "f" or null when the account does not say. */
    public String getUserGender() {
        return userGender;
    }
}
