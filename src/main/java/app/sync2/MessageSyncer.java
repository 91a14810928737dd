/*
 * Downloads messages for a range of days for one language and stores them. syncMessages derives
 * the range from getMaxMessageDay and getMinMessageDay, the profile's content start date and
 * DayCalculator. It then either requests the days after the stored ones with an empty
 * Last-Modified value (full sync) or requests the computed range with the stored value.
 * processMessages tags, prunes and saves the body, and the method returns false only on a
 * transport failure or cancellation.
 */
package app.sync2;

import android.content.Context;

import app.prefs.AppPreferences;
import app.data.SyncDataLoader;
import app.database.MessageRepository;
import app.device.ListConverters;
import app.util.StringUtils;
import app.files.ContentStartDateSync;
import app.files.IdLabelMap;
import days.DayCalculator;

import io.realm.Realm;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.meldafen.ecdc.data.connect.ApiClient;
import org.meldafen.ecdc.data.connect.ApiClientJsonTime;
import org.meldafen.ecdc.data.model.message.Message;
import org.meldafen.ecdc.data.model.user.UserProfile;

import retrofit2.Call;
import retrofit2.Response;

public class MessageSyncer {
    public ApiClientJsonTime apiClient;
    public IdLabelMap dataStore;
    public final Context context;
    public SyncDataLoader syncState;

    public MessageSyncer(Context context, SyncDataLoader syncState, ApiClientJsonTime apiClient, IdLabelMap dataStore) {
        this.context = context;
        this.syncState = syncState;
        this.apiClient = apiClient;
        this.dataStore = dataStore;
    }

    /**
     * The flag is inverted before reaching DayCalculator; syncMessages passes whether lastSyncDay
     * is -1, not its own fullSync argument.
     */
    public final int calculateOffset(boolean fullSync) {
        return DayCalculator.getDayCount(this.context, !fullSync, this.syncState.getSyncLevel());
    }

    /**
     * Marks every message with type 2, then deletes from the database each message flagged as
     * deleted and removes it from the list, which must support removal. The rest are saved, and
     * saveMessages is called even when none remain.
     */
    public final void processMessages(Realm realm, List<Message> messages) {
        Iterator iterator = messages.iterator();

        while(iterator.hasNext()) {
            Message message = (Message)iterator.next();
            message.setType(2);
        }

        iterator = messages.iterator();

        while(iterator.hasNext()) {
            Message message = (Message)iterator.next();
            if (message.isDeleted()) {
                MessageRepository.deleteMessage(realm, message.getId());
                iterator.remove();
            }
        }

        MessageRepository.saveMessages(realm, messages);
    }

    public boolean syncMessages(Realm realm, UserProfile profile, String language, boolean fullSync) {
        int latestId = MessageRepository.getMaxMessageDay(realm, language) + 1;
        int lastSyncDay = MessageRepository.getMinMessageDay(realm, language);
        int minutesSinceStart = ContentStartDateSync.daysSinceDate(profile.getContentStartDate());

        int startIndex = DayCalculator.getStartingDay(this.context, minutesSinceStart, lastSyncDay);
        int offset = this.calculateOffset(lastSyncDay == -1);

        // Example: a minimum day of 5 and a maximum of 12 give latestId 13 and count 13 - 5 = 8;
        // when lastSyncDay is -1 the count is the offset.
        int count = lastSyncDay == -1 ? offset : latestId - lastSyncDay;

        String idList = StringUtils.join(ListConverters.integerListToStringList(this.dataStore.getIds()), ",");
        Call<List<Message>> messagesCall;
        if (fullSync) {
            // Full sync asks for the days from latestId up to minutesSinceStart + offset. Example:
            // 20 + 7 - 13 = 14 days; if the result is 0 or less, no request is made and the method
            // returns true.
            int totalDays = minutesSinceStart + offset;
            int remainingDays = totalDays - latestId;

            messagesCall = remainingDays > 0 ? this.apiClient.getMessages("", idList, language, latestId, remainingDays) : null;
        } else {
            String lastModified = AppPreferences.ContentSyncPrefs.getLastModified(this.context, language, 3);
            messagesCall = this.apiClient.getMessages(lastModified, idList, language, startIndex, count);
        }

        if (messagesCall != null) {
            Response<List<Message>> response;
            try {
                response = messagesCall.execute();
            } catch (IOException e) {
                ApiClient.clearCacheForUrl(messagesCall.request().url().toString());
                return false;
            }

            // Unlike a transport failure, cancellation returns false without clearing the cached
            // response.
            if (this.syncState.isCancelled()) {
                return false;
            }

            if (response.isSuccessful()) {
                List<Message> messages = response.body();
                if (messages != null) {
                    this.processMessages(realm, messages);
                    AppPreferences.ContentSyncPrefs.updateLastModifiedIfLater(this.context, language, 3, response.headers().get("Last-Modified"));
                }
            } else {
                response.code();
                response.message();
            }
        }

        return true;
    }
}
