package com.lanratra.ibraceletplus.tecnoband;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities the app has open.
 */
public class AppMng {
    /**
     * An activity added twice is held twice; removeActivity drops only the first of the copies.
     */
    private static final AppMng instance = new AppMng();
    private final List<Activity> activities = new ArrayList<>();

    public static AppMng getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
