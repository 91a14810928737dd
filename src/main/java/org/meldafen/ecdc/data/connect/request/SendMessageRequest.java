/*
 * Gson request body for sending a message: a title, the text under the message key and an int
 * value under the to key.
 */
package org.meldafen.ecdc.data.connect.request;

import com.google.gson.annotations.SerializedName;

public class SendMessageRequest {

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String text;

    @SerializedName("to")
    private int to;

    public SendMessageRequest(String title, String text, int to) {
        this.title = title;
        this.text = text;
        this.to = to;
    }
}
