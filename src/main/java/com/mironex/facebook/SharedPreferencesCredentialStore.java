/*
 * Stores a token and its secret under two keys of the SharedPreferences it is given.
 */
package com.mironex.facebook;

import android.content.SharedPreferences;

public class SharedPreferencesCredentialStore implements CredentialStore {
    private static final String TOKEN = "token";
    private static final String TOKEN_SECRET = "token_secret";
    private SharedPreferences prefs;

    public SharedPreferencesCredentialStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public String[] read() {
        // Missing values come back as empty strings, so the result always has two non-null
        // entries.
        return new String[] {
                prefs.getString(TOKEN, ""),
                prefs.getString(TOKEN_SECRET, "")
        };
    }

    @Override
    public void write(String[] tokenAndSecret) {
        SharedPreferences.Editor editor = prefs.edit();
        // Index 0 must hold the token and index 1 the secret; a shorter array throws before the
        // commit, so nothing is saved.
        editor.putString(TOKEN, tokenAndSecret[0]);
        editor.putString(TOKEN_SECRET, tokenAndSecret[1]);
        editor.commit();
    }

    @Override
    public void clearCredentials() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(TOKEN);
        editor.remove(TOKEN_SECRET);
        editor.commit();
    }
}
