/*
 * Orders scan result maps by their "tvRssi" entry, highest first.
 */
package com.lanratra.ibraceletplus.tecnoband.bean;

import java.util.Comparator;
import java.util.HashMap;

//扫描设备比较器
public class ComparatorDevice implements Comparator<HashMap<String, Object>> {

    @Override
    public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs) {
        // The entry's toString is parsed as an int. A missing key throws NullPointerException, and
        // non-integer text throws NumberFormatException.
        int left = Integer.parseInt(lhs.get("tvRssi").toString());
        int right = Integer.parseInt(rhs.get("tvRssi").toString());
        // Sorting is descending: with -40 and -70, -40 returns -1 and comes first.
        if (left > right) {
            return -1;
        } else if (left < right) {
            return 1;
        } else {
            return 0;
        }
    }
}
