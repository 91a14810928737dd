/*
 * Converts Message records into MessageItem display objects for one user profile. Title and body
 * are translated into the profile's language, which is fixed when the mapper is built, so a
 * language change needs a new mapper. The date is the profile's content start date moved forward
 * by the message's day number; for example, day 3 gives the start date plus three days, formatted
 * as weekday, day and month.
 */
package ui.message;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.device.DateFormatter;
import app.files.ContentStartDateSync;
import app.resources2.DrawableRes;
import translation.TranslationContext;
import translation.TranslationService;

import androidx.core.content.ContextCompat;

import org.meldafen.ecdc.data.model.message.Message;
import org.meldafen.ecdc.data.model.user.UserProfile;

public class MessageItemMapper {

    public TranslationService translator;
    public UserProfile profile;
    /**
     * Loaded once in the constructor and shared by every item of the matching type.
     */
    public Drawable bankIcon, peopleIcon;

    public MessageItemMapper(Context context, UserProfile profile) {
        this.profile = profile;
        this.bankIcon = ContextCompat.getDrawable(context, DrawableRes.ic_account_balance_accent_24dp);
        this.peopleIcon = ContextCompat.getDrawable(context, DrawableRes.ic_people_accent_24dp);
        this.translator =
                new TranslationService(new TranslationContext(context),
                        profile.getCurrentLanguage());
    }

    public MessageItem createMessageItem(Context context, Message message, int position) {
        MessageItem item = new MessageItem();
        item.setTitle(translator.translate(message.getTitle(), profile));
        // The sender name is used as stored; only the title and body go through translation.
        item.setSender(message.getFromName());
        item.setBody(translator.translate(message.getText(), profile));
        // Type 13 gets the bank icon, type 12 the people icon, and any other type gets no icon.
        item.setIcon((message.getType() == 13) ? bankIcon :
                ((message.getType() == 12) ? peopleIcon :
                        null));
        item.setDate(new DateFormatter().formatWeekdayDayMonth(
                ContentStartDateSync.addDays(profile.getContentStartDate(),
                        message.getDayNumber())));
        item.setPosition(position);
        return item;
    }


}
