/*
 * Queries and writes messages in the caller's Realm. Both list queries build their filter through
 * messages, so type set, shown flag, day limit, language and module always match; one of them then
 * also drops a provider. The day bounds read the max or min over a language and map an empty set
 * to a sentinel.
 */
package app.database;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import org.meldafen.ecdc.data.model.message.Message;

import static org.meldafen.ecdc.data.model.message.Message.*;

/**
 * The Realm queries on messages. Lists hold the messages already delivered (shown) up to a day,
 * newest day first. The writes run in their own transaction.
 */
public final class MessageRepository {

    private MessageRepository() {
    }

    public static Message findById(Realm realm, int id) {
        // Returns null when no message has this id.
        return realm.where(Message.class).equalTo(FIELD_ID, id).findFirst();
    }

    public static RealmResults<Message> getMessages(Realm realm) {
        return realm.where(Message.class).findAll();
    }

    public static RealmResults<Message> findMessages(Realm realm, int type, boolean shown) {
        // Unlike the list queries, this one ignores day, language and module and is not sorted.
        return realm.where(Message.class).equalTo(FIELD_TYPE, type).equalTo(FIELD_SHOWN, shown).findAll();
    }

    public static RealmResults<Message> queryMessages(Realm realm, Integer[] types, boolean shown, int maxDay,
                                                      String language, int moduleId) {
        // Example: maxDay 5 with matching messages on days 3, 5 and 7 yields day 5, then day 3.
        return messages(realm, types, shown, maxDay, language, moduleId).sort(FIELD_DAY_NUMBER, Sort.DESCENDING).findAll();
    }

    /** As queryMessages, without the messages of the excluded provider. */
    public static RealmResults<Message> queryMessagesForProvider(Realm realm, Integer[] types, boolean shown, int maxDay,
                                                                 String language, int moduleId, int excludedProviderId) {
        return messages(realm, types, shown, maxDay, language, moduleId).notEqualTo(FIELD_PROVIDER, excludedProviderId)
                .sort(FIELD_DAY_NUMBER, Sort.DESCENDING).findAll();
    }

    private static RealmQuery<Message> messages(Realm realm, Integer[] types, boolean shown, int maxDay,
                                                String language, int moduleId) {
        // Every condition must hold: type in types, shown equal to the flag, day at most maxDay,
        // and the given language and module.
        return realm.where(Message.class).in(FIELD_TYPE, types).equalTo(FIELD_SHOWN, shown)
                .lessThanOrEqualTo(FIELD_DAY_NUMBER, maxDay).equalTo(FIELD_LANGUAGE, language).equalTo(FIELD_MODULE, moduleId);
    }

    /** The highest message day in the language, or 0 with none. */
    public static int getMaxMessageDay(Realm realm, String language) {
        Number max = realm.where(Message.class).equalTo(FIELD_LANGUAGE, language).max(FIELD_DAY_NUMBER);
        // Realm's max gives null when no rows match; 0 is then returned, the same value as a
        // stored day 0.
        return max == null ? 0 : max.intValue();
    }

    /** The lowest message day in the language, or -1 with none. */
    public static int getMinMessageDay(Realm realm, String language) {
        Number min = realm.where(Message.class).equalTo(FIELD_LANGUAGE, language).min(FIELD_DAY_NUMBER);
        // -1 marks a language with no messages, distinct from a stored day 0.
        return min == null ? -1 : min.intValue();
    }

    public static void saveMessage(Realm realm, Message message) {
        // Writes the message in a transaction of its own; a message with an existing id is
        // overwritten.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(message));
    }

    public static void saveMessages(Realm realm, List<Message> messages) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(messages));
    }

    public static void deleteMessage(Realm realm, int id) {
        // Deletes every message with this id; an id that matches nothing deletes nothing.
        realm.executeTransaction(r -> r.where(Message.class).equalTo(FIELD_ID, id).findAll().deleteAllFromRealm());
    }

    public static void deleteMessagesForLanguage(Realm realm, String language) {
        realm.executeTransaction(r -> r.where(Message.class).equalTo(FIELD_LANGUAGE, language).findAll().deleteAllFromRealm());
    }
}
