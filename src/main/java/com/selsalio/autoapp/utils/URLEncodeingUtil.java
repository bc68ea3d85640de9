/*
 * Wraps URLDecoder so that callers never handle its exceptions.
 */
package com.selsalio.autoapp.utils;

import java.net.URLDecoder;

public class URLEncodeingUtil {

    /** Decodes a URL-encoded string as UTF-8; where that fails, the string is returned as given. */
    public static String toURLDecoder(String url) {
        try {
            // A plus becomes a space and each %xx becomes a byte, so a%20b+c gives a b c; a bad
            // escape throws and falls to the catch.
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }
}
