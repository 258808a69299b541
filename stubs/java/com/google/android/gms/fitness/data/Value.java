// Stand-in for Play services' fitness Value: one field's value in a data point.
package com.google.android.gms.fitness.data;

public final class Value {
    private Number value;

    Value() {
    }

    /**
     * No format check, unlike Play services, which throws for a field of another format.
     */
    public void setFloat(float value) {
        this.value = value;
    }

    public void setInt(int value) {
        this.value = value;
    }
}
