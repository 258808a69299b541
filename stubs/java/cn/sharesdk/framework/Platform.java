/*
 * Stand-in for ShareSDK's third-party sign-in platform (cn.sharesdk.framework.Platform), which no
 * registry serves. There is no outside service here: signing in to a platform gives the local
 * account of that platform on this device, whose id, name and icon come from the platform's
 * name, and reports it to the listener at once.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Locale;

public class Platform {
    // the action number reported for a user-info request
    private static final int ACTION_USER_INFO = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in (when not signed in yet) and reports the account to the listener. The argument
     * names a user to look up; the local platform has only its own user, so it is not used.
     */
    public void showUser(String account) {
        String key = name.toLowerCase(Locale.ROOT);
        if (db.getUserId().isEmpty()) {
            db.set("local_" + key, name + " user", "local://" + key + "/icon.png", null);
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        if (listener != null) {
            // Called synchronously; ShareSDK calls back from a worker thread.
            listener.onComplete(this, ACTION_USER_INFO, res);
        }
    }

    /** Signs out: the stored account is cleared. */
    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored; ShareSDK also clears cookies.
        db.set("", "", "", null);
    }
}
