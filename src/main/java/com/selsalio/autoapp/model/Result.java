/*
 * A plain holder that fastjson fills from a response; given a TypeReference, it types object, for
 * example as Result of AuthBean in the HTTP tests.
 */
package com.selsalio.autoapp.model;

/**
 * The server's answer to a post: responseCode "0000" means success, and object then holds the data.
 */
public class Result<T> {
    public String responseCode;
    public String responseMsg;
    public T object;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public T getObject() {
        return object;
    }
}
