/*
 * Marker view for the message tab host; it adds nothing to BaseView.
 */
package vg;

import app.base.BaseView;

public interface MessageMainView extends BaseView {
}
