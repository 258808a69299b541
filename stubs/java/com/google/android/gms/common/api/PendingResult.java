// Stand-in for Play services' PendingResult: a result that is ready at once.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Ignores time and unit, unlike Play services, which blocks until the result or the timeout.
     */
    public R await(long time, TimeUnit unit) {
        return result;
    }
}
