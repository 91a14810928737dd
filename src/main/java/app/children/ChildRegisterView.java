/*
 * Screen operations the children presenter drives: showing, adding and removing child entries,
 * setting the add-button text, and closing.
 */
package app.children;

import registration.ChildItem;

import java.util.List;

import app.base.BaseView;

public interface ChildRegisterView extends BaseView {
	void setViewModels(List<ChildItem> children);
	void removeChildView(ChildItem child, boolean animate);
	void addChildView(ChildItem child, boolean animate);
	void showAddButton(String buttonText, boolean animate);
	void closeFragment();
}
