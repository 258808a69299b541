// Stand-in for Play services' fitness DataSource: names where a data set comes from.
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class DataSource {
    public static final int TYPE_RAW = 0;

    public static final class Builder {
        private String appPackageName;
        private DataType dataType;
        private String streamName = "";
        private int type = TYPE_RAW;

        public Builder setAppPackageName(Context context) {
            appPackageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public DataSource build() {
            // No check that a data type was set; Play services' build throws then.
            return new DataSource(appPackageName, dataType, streamName, type);
        }
    }

    private final String appPackageName;
    private final DataType dataType;
    private final String streamName;
    private final int type;

    private DataSource(String appPackageName, DataType dataType, String streamName, int type) {
        this.appPackageName = appPackageName;
        this.dataType = dataType;
        this.streamName = streamName;
        this.type = type;
    }
}
