/* Replacement for the Reservoir library (not available here): told the outcome of putAsync. */
package com.anupcowkur.reservoir;

public interface ReservoirPutCallback {
    void onSuccess();

    void onFailure(Exception e);
}
