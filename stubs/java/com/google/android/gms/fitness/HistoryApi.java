// Stand-in for Play services' fitness History API: keeps the inserted data sets, answers success.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryApi {
    private final List<DataSet> inserted = Collections.synchronizedList(new ArrayList<>());

    HistoryApi() {
    }

    public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        inserted.add(dataSet);
        return new PendingResult<>(new Status(true));
    }
}
