/* Replacement for the Reservoir library (not available here): told the outcome of getAsync. */
package com.anupcowkur.reservoir;

public interface ReservoirGetCallback<T> {
    void onSuccess(T object);

    void onFailure(Exception e);
}
