/*
 * Declares how a pair of credential strings is read, written and cleared.
 */
package com.mironex.facebook;

public interface CredentialStore {
    String[] read();
    void write(String[] tokenAndSecret);
    void clearCredentials();
}
