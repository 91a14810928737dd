package org.meldafen.ecdc.data.connect.request;

import ya.c_2;

public class SendMessageRequest {

    @c_2("title")
    private String title;

    /**
     * The field is named text but is keyed "message".
     */
    @c_2("message")
    private String text;

    @c_2("to")
    private int to;

    public SendMessageRequest(String title, String text, int to) {
        this.title = title;
        this.text = text;
        this.to = to;
    }
}
