package com.meltelio.sdk.ble.keepfit.service.model;

/**
 * One phone notification sent to the band; its id numbers the next one.
 */
public class NotifyItem {
    private final String id;

    public NotifyItem(String id, int type, int state, String title, String sender, String text) {
        this.id = id;
    }

    /**
     * Returns the id exactly as given; no numbering is applied here.
     */
    public String getId() {
        return id;
    }
}
