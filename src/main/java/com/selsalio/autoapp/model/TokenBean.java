/*
 * Groups twelve token and launch values, such as atoken, ptoken, openid, current_uin, platform
 * data and the fling keys, into one Serializable bean. Every field is a String with a matching
 * getter and setter and no logic, so nothing is parsed or validated here. preAct_time, for
 * example, stays as text and is never turned into a number or date.
 */
package com.selsalio.autoapp.model;

import java.io.Serializable;

public class TokenBean implements Serializable {
    /**
     * Accessor names keep the field spelling, underscores and mixed case included
     * (getFling_action_key, getPreAct_time), so getter-based bean tools see property names that
     * match the field names exactly.
     */
    private String gamedata;
    private String atoken;
    private String fling_action_key;
    private String platform;
    private String platformdata;
    private String fling_code_key;
    private String current_uin;
    private String openid;
    private String preAct;
    private String preAct_time;
    private String launchfrom;
    private String ptoken;


    public String getAtoken() {
        return atoken;
    }

    public void setAtoken(String atoken) {
        this.atoken = atoken;
    }

    public String getCurrent_uin() {
        return current_uin;
    }

    public void setCurrent_uin(String current_uin) {
        this.current_uin = current_uin;
    }

    public String getFling_action_key() {
        return fling_action_key;
    }

    public void setFling_action_key(String fling_action_key) {
        this.fling_action_key = fling_action_key;
    }

    public String getFling_code_key() {
        return fling_code_key;
    }

    public void setFling_code_key(String fling_code_key) {
        this.fling_code_key = fling_code_key;
    }

    public String getGamedata() {
        return gamedata;
    }

    public void setGamedata(String gamedata) {
        this.gamedata = gamedata;
    }

    public String getLaunchfrom() {
        return launchfrom;
    }

    public void setLaunchfrom(String launchfrom) {
        this.launchfrom = launchfrom;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformdata() {
        return platformdata;
    }

    public void setPlatformdata(String platformdata) {
        this.platformdata = platformdata;
    }

    public String getPreAct() {
        return preAct;
    }

    public void setPreAct(String preAct) {
        this.preAct = preAct;
    }

    public String getPreAct_time() {
        return preAct_time;
    }

    public void setPreAct_time(String preAct_time) {
        this.preAct_time = preAct_time;
    }

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }

}
