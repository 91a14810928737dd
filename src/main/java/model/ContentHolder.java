/*
 * Immutable wrapper carrying one NavigationRequest, readable through the public final field or
 * getContent.
 */
package model;

import navigation.NavigationRequest;

/**
 * Holder for a NavigationRequest object.
 */
public final class ContentHolder {
    public final NavigationRequest content;

    public ContentHolder(NavigationRequest content) {
        this.content = content;
    }

    public final NavigationRequest getContent() {
        return content;
    }
}
