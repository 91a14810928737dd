/*
 * Marker view type for content presenters; it adds nothing to BaseView.
 */
package app.content2;

import app.base.BaseView;

public interface ContentView extends BaseView {
}
