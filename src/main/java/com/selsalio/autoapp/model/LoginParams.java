/*
 * Carries login input as a Serializable bean: a request code, a password string and an integer
 * login method, each with a plain getter and setter.
 */
package com.selsalio.autoapp.model;

import java.io.Serializable;

public class LoginParams implements Serializable {
    private String requestCode;
    private String loginPassword;

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public int getLoginMethod() {
        return loginMethod;
    }

    public void setLoginMethod(int loginMethod) {
        this.loginMethod = loginMethod;
    }

    /**
     * Declared after its accessors but still a normal instance field; it is 0 until setLoginMethod
     * is called.
     */
    private int loginMethod;

}
