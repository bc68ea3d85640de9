/*
 * Holds an authorization result as plain fields: two integer status codes, a cookie string,
 * returned data, referres and a callback suffix. Each field has a getter and setter with no checks
 * or logic, and the class is Serializable so instances can be written with Java serialization.
 */
package com.selsalio.autoapp.model;

import java.io.Serializable;

public class AuthBean implements Serializable {
    /**
     * Defaults to 0 until setStatus is called, so a stored 0 can't be told apart from a status
     * that was never set; subStatus behaves the same way.
     */
    private int status;
    private String cookie;
    private String backData;
    private String referres;
    private int subStatus;

    public String getBackData() {
        return backData;
    }

    public void setBackData(String backData) {
        this.backData = backData;
    }

    public String getReferres() {
        return referres;
    }

    public void setReferres(String referres) {
        this.referres = referres;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    private String callBackAppend;

    public String getCallBackAppend() {
        return callBackAppend;
    }

    public void setCallBackAppend(String callBackAppend) {
        this.callBackAppend = callBackAppend;
    }
}
