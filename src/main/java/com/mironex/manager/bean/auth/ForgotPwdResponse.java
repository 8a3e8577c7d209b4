package com.mironex.manager.bean.auth;

import com.mironex.manager.HIQJson;

/**
 * Reply of the forgot-password request: a message to show, or a non-null detail holding the
 * error text.
 */
public class ForgotPwdResponse extends HIQJson {

    private String detail;
    private String message;

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }
}
