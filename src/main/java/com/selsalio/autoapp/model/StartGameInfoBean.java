/*
 * Holds the data for starting a game session: account and password strings, a message, an enter
 * code, a Tencent game id and two integer fields, autoType and autoStatus. Every member is a plain
 * getter or setter, so any meaning of the codes is defined by whatever fills and reads the bean,
 * not here.
 */
package com.selsalio.autoapp.model;

import java.io.Serializable;

public class StartGameInfoBean implements Serializable {
    /**
     * Both int fields, autoType and autoStatus, start at 0 and stay 0 if never set, while each
     * String field starts as null.
     */
    private int autoType;
    private String gameAccount;
    private String gamePassword;
    private String msg;
    private String enterCode;
    private int autoStatus;
    private String tencentGameId;

    public String getTencentGameId() {
        return tencentGameId;
    }

    public void setTencentGameId(String tencentGameId) {
        this.tencentGameId = tencentGameId;
    }


    public int getAutoType() {
        return autoType;
    }

    public void setAutoType(int autoType) {
        this.autoType = autoType;
    }

    public String getGameAccount() {
        return gameAccount;
    }

    public void setGameAccount(String gameAccount) {
        this.gameAccount = gameAccount;
    }

    public String getGamePassword() {
        return gamePassword;
    }

    public void setGamePassword(String gamePassword) {
        this.gamePassword = gamePassword;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getEnterCode() {
        return enterCode;
    }

    public void setEnterCode(String enterCode) {
        this.enterCode = enterCode;
    }

    public int getAutoStatus() {
        return autoStatus;
    }

    public void setAutoStatus(int autoStatus) {
        this.autoStatus = autoStatus;
    }
}
