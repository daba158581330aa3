package com.zalbevio.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * What every server answer carries: its status ("ok" or "fail") and, on a failure, a message.
 */
public class BaseServerResponseBean {

    /**
     * Gson fills these by the JSON names; a field stays null when the answer lacks that key.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
