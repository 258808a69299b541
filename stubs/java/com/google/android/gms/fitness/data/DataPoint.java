// Stand-in for Play services' fitness DataPoint: a time interval and its field values.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataSource dataSource;
    private final Map<Field, Value> values = new HashMap<>();
    private long startMillis;
    private long endMillis;

    DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataPoint setTimeInterval(long start, long end, TimeUnit unit) {
        startMillis = unit.toMillis(start);
        endMillis = unit.toMillis(end);
        return this;
    }

    /** The value of a field, made empty the first time it is asked for. */
    public Value getValue(Field field) {
        Value value = values.get(field);
        if (value == null) {
            value = new Value();
            values.put(field, value);
        }
        return value;
    }
}
