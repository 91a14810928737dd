package app.text;

import org.meldafen.ecdc.data.connect.ApiClientText;

/**
 * Holds the plain-text API client that the graph injects.
 */
public class TextApiTask {
    ApiClientText apiClientText;
}
