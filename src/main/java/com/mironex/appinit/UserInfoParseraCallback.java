/*
 * Declares the two outcomes of user-info parsing: a failure with a message, or success carrying
 * auth, cookie and tracer flags, each tagged with a uuid.
 */
package com.mironex.appinit;

import android.content.Intent;

/**
 * Callback for the parsing of the User information.
 */

public interface UserInfoParseraCallback {
    void userInfoparsingException(String uuid, String message);

    void userInfoparsingSuccessful(boolean refereshAuth,
                                   String status, boolean persistentCookieToBeDeleted,
                                   boolean tracerLogUpdate, Intent cookiesParam, String uuid);

}
