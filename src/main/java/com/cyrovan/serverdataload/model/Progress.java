/*
 * Records one download range for a member and data type, from the sync key at start to the target
 * key at end, with the creation time in milliseconds as its ORMLite id. A row starts in
 * STATE_BEGIN and moves to STATE_FINISH once start reaches end.
 */
package com.cyrovan.serverdataload.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *
 *
 * 记录下载进度 与 下载状态
 *
 */

@DatabaseTable
public class Progress {

    public static final int STATE_FINISH = 1;

    public static final int STATE_BEGIN = 0;

    @DatabaseField
    public String mid = "";

    @DatabaseField
    public String type;


    /**
     * 开始时的 synckey
     */
    @DatabaseField
    public int start;

    /**
     * 结束时的 synckey
     */
    @DatabaseField
    public int end;


    @DatabaseField(id = true)
    public long time;


    @DatabaseField
    public int state;

    public Progress(){}

    public Progress(String mid, String type, int start, int end) {
        this.mid = mid;
        this.type = type;
        this.start = start;
        this.end = end;

        // Two rows created in the same millisecond would share this id.
        this.time = System.currentTimeMillis();
        this.state = STATE_BEGIN;
    }
}
