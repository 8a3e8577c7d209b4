/* Replacement for the Reservoir library (not available here): the type of putAsync's callback; the
 * app passes none, so it has no member. */
package com.anupcowkur.reservoir;

public interface ReservoirPutCallback {
}
