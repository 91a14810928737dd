package org.meldafen.ecdc.data.connect;

/**
 * The API host with plain string bodies (AppModule builds it without Gson). Its only holder,
 * TextApiTask, calls no endpoint on it.
 */
public interface ApiClientText {
}
