package ui.message;

import android.graphics.drawable.Drawable;

import app.resources2.BR;

/**
 * Display values for one message row. Each setter stores its value, then passes the BR id of the
 * same field to notifyPropertyChanged, so a new field needs both a BR entry and that call.
 */
public class MessageItem extends androidx.databinding.BaseObservable {

    public String title;
    public String sender;
    public String body;
    public String date;
    public int position;
    public Drawable icon;


    public void setPosition(int position) {
        this.position = position;
        notifyPropertyChanged(BR.position);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        notifyPropertyChanged(BR.icon);
    }


    public void setSender(String sender) {
        this.sender = sender;
        notifyPropertyChanged(BR.sender);
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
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
        notifyPropertyChanged(BR.body);
    }

    public void setDate(String date) {
        this.date = date;
        notifyPropertyChanged(BR.date);
    }
}
