package app.upload;

import org.meldafen.ecdc.data.connect.ApiClientJson;

/**
 * Holds the JSON API client that the graph injects.
 */
public class ApiTask {
    ApiClientJson apiClientJson;
}
