/*
 * Adds one name accessor on top of the BasePresenter contract.
 */
package app.progress;

import app.base.BasePresenter;

public interface NamedItem extends BasePresenter {
    String name();
}
