/*
 * Supplies the HTML that a captcha web view loads once the check passes, along with the MD5 helper
 * it uses. md5 turns the password into 32 lowercase hex digits, and this is the only form in which
 * the password enters the page.
 */
package com.selsalio.autoapp;

import com.alibaba.fastjson.JSON;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Constants {

    public static class Url {

        /**
         * The page loaded after a passed captcha. Its script hands the ticket, randstr and the
         * password's MD5 to WebviewDialog's "wx" interface; each value is written in as a quoted
         * string.
         */
        public static String getLoadHtml(String account, String pwd, String randstr, String ticket) {
            return "<html><head><meta charset=\"utf-8\"></head><body><script>"
                    + "window.wx.actionFromJsWithParam(" + JSON.toJSONString(ticket) + ", "
                    + JSON.toJSONString(randstr) + ", " + JSON.toJSONString(md5(pwd)) + ");"
                    + "</script></body></html>";
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros. BigInteger drops leading zero bytes, so a digest
            // starting with 0x0a would print only 31 digits without the padding. Signum 1 keeps
            // the value positive.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
