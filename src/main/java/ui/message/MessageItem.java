package ui.message;

import android.graphics.drawable.Drawable;

import app.resources2.BR;

/**
 * Display values for one message row. Each setter stores its value, then passes the BR id of the
 * same field to h, so a new field needs both a BR entry and that call.
 */
public class MessageItem extends androidx.databinding.a_2 {

    public String title;
    public String sender;
    public String body;
    public String date;
    public int position;
    public Drawable icon;


    public void setPosition(int position) {
        this.position = position;
        h(BR.position);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        h(BR.icon);
    }


    public void setSender(String sender) {
        this.sender = sender;
        h(BR.sender);
    }

    public void setTitle(String title) {
        this.title = title;
        h(BR.title);
    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }

    public int getPosition() {
        return position;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getSender() {
        return sender;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(String body) {
        this.body = body;
        h(BR.body);
    }

    public void setDate(String date) {
        this.date = date;
        h(BR.date);
    }
}
