/*
 * Drives a screen where the user adds, edits, removes and saves the children on their user
 * profile, keeping an editable list of ChildItem models in step with the view. Edits arrive by
 * list index or through input, date and confirmation dialogs, and structural changes renumber
 * positions so that each item's position equals its list index. Saving first validates against the
 * configured name and birth-date rules, then replaces the stored children with the edited list and
 * either sends the profile to the server and closes the screen or hands control back through
 * RegistrationCallbacks. Unsaved-change detection compares the list position by position with the
 * stored profile.
 */
package app.children;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.DatePicker;

import app.resources2.BoolRes;
import app.resources2.ModuleIds;

import app.base.BasePresenterImpl;
import app.common.Callback2;
import app.device.ListConverters;
import app.files.ChildHelpers;
import app.ui.dialog.DialogBuilder;

import host.HostActivity;

import registration.ChildItem;
import models.ChildModelFactory;

import registration.RegistrationCallbacks;

import input.InputDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.meldafen.ecdc.data.connect.sender.UserProfileSender;
import org.meldafen.ecdc.data.model.user.Child;

import static app.resources2.StringResources.*;

public class ChildRegisterPresenter extends BasePresenterImpl {
	public ChildRegisterView view;

	/**
	 * Editable list that the view shows; it may be null when passed in, in which case refresh
	 * builds it from the stored profile.
	 */
	public List<ChildItem> children;
	/**
	 * Module ids read from an integer array resource; the first entry is the module an enrolled
	 * child maps to, as hasUnsavedChanges compares against it.
	 */
	public List<Integer> moduleIds;
	public ChildModelFactory childFactory;
	/**
	 * Formats birth dates for display as a two-digit day, the full English month name and a
	 * four-digit year.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.UK);
	public InputDialogBuilder inputDialog;
	/**
	 * When true, saving sends the profile to the server and closes the screen; when false, saving
	 * reports back through RegistrationCallbacks instead.
	 */
	public boolean saveToServer = false;
	public HostActivity activity;
	public boolean birthDateRequired;
	public boolean nameRequired;

	public ChildRegisterPresenter(HostActivity activity, ChildRegisterView childRegisterView,
						   List<ChildItem> sourceChildModels, boolean saveToServer) {
		
		super(activity, childRegisterView);
		this.activity = activity;
		// Both rules come from boolean config resources; birthDateRequired also goes into the
		// factory, and nameRequired switches validation on or off as a whole.
		birthDateRequired = activity.getResources().getBoolean(BoolRes.config_get_child_birth_date);
		nameRequired = activity.getResources().getBoolean(BoolRes.config_get_child_name);

		childFactory = new ChildModelFactory(birthDateRequired);
		this.saveToServer = saveToServer;

		this.view = childRegisterView;
		inputDialog = new InputDialogBuilder();
		children = sourceChildModels;

		moduleIds = ListConverters.intArrayToList(getContext().getResources().getIntArray(ModuleIds.module_ids));
	}

	public void setEnrolled(int position, boolean enrolled) {
		children.get(position).setEnrolled(enrolled);
	}

	public void setFirstName(final int listIndex, String firstName) {
		children.get(listIndex).setFirstName(firstName);
	}

	public void setLastName(final int listIndex, String lastName) {
		children.get(listIndex).setLastName(lastName);
	}

	public void setGender(final int listIndex, boolean male) {
		// A male child is stored as 0 and any other as 1.
		children.get(listIndex).setGender(!male ? 1 : 0);
	}

	public final void setBirthDate(final int listIndex, Date date) {
		children.get(listIndex).setBirthDate(date);
		// Keeps the display text in step with the Date, since both are set on every call.
		children.get(listIndex).setBirthDateText(dateFormat.format(date));
	}

	public void addChild() {
		// The new child's position is the current size, which is its index once appended, so
		// positions stay equal to indices without a renumbering pass.
		ChildItem child = childFactory.createChild(children.size(), moduleIds, getUserProfile().getLastName());
		child.setNewlyAdded(true);
		children.add(child);
		view.addChildView(child, true);
		updateAddButton();
	}

	public void validateThen(RegistrationCallbacks callbacks) {
		// An invalid result ends here without saving; only a true result goes on to saveProfile.
		validateChildren(isValid -> onSaveConfirmed(callbacks, isValid));
	}

	public boolean confirmDiscardChanges(boolean back) {
		// Returns true when it has taken over the back action by showing the discard dialog, so
		// the caller should not close; false lets the caller go on.
		if (back && hasUnsavedChanges()) {
			new DialogBuilder(getContext(), discard_changes)
					.setOkayTextRes(yes)
					.setCancelTextRes(no)
					.setOkayListener(() -> closeView())
					.show();

			return true;
		}

		return false;
	}

	@Override
	public void refresh(boolean isRefresh) {
		if (isDisposed()) {
			return;
		}

		// Builds the list from the stored profile only the first time, so edits made since then
		// survive later refreshes.
		if (children == null) {
			children = childFactory.createChildren(getUserProfile(), moduleIds);
		}
		
		updateAddButton();
		refreshChildren();
	}

	@Override
	public void stop() {
		super.stop();
	}

	private void closeView() {
		view.closeFragment();
	}

	public final void removeChild(ChildItem child) {
		// Removes the view before the model, then renumbers so the later items' positions match
		// their new indices.
		view.removeChildView(child, true);
		children.remove(child);
		updateAddButton();
		refreshChildren();
	}

	public final void validateChildren(Callback2 callback) {
		// With names not required, every list passes, even an empty one.
		if (nameRequired) {
			// An empty list also counts as all valid here, so it reaches the empty-list check,
			// which leaves the choice to the user.
			if (allValid(children)) {
				if (children.isEmpty()) {
					showEmptyChildDialog(callback);
				} else {
					callback.onResult(true);
				}
			} else {
				// Only the first invalid child is reported, and the callback gets false right away
				// without waiting for the dialog.
				showIncorrectChildDialog(findInvalidChild(children));
				callback.onResult(false);
			}
		} else {
			callback.onResult(true);
		}
	}

	public final String buildIncorrectMessage(ChildItem invalidChild) {
		String message;

		// Picks the most specific message: no name at all, a missing first name (named by the last
		// name or a generic word), a missing last name, or both names present but something else
		// such as the birth date missing.
		if (invalidChild == null || TextUtils.isEmpty(invalidChild.getDisplayName())) {
			message = getString(register_child_incorrect_msg_all);
		} else if (TextUtils.isEmpty(invalidChild.getFirstName())) {
			message = getFormattedString(register_child_incorrect_msg_firstname, nameOrDefault(invalidChild.getLastName()));
		} else if (TextUtils.isEmpty(invalidChild.getLastName())) {
			message = getFormattedString(register_child_incorrect_msg_lastname, invalidChild.getDisplayName());
		} else {
			message = getFormattedString(register_child_incorrect_msg, invalidChild.getDisplayName());
		}

		return message;
	}

	public final String nameOrDefault(String name) {
		if (name == null || name.isEmpty()) {
			return activity.getString(child);
		} else {
			return name;
		}
	}

	public List<ChildItem> getChildren() {
		return children;
	}

	public static void confirmYes(Callback2 callback) {
		callback.onResult(true);
	}

	public static void confirmNo(Callback2 callback) {
		callback.onResult(false);
	}

	public boolean allValid(List<ChildItem> children) {
		return findInvalidChild(children) == null;
	}

	public void editFirstName(ChildItem child) {
		// Prefills the dialog with the current name; the entered text is written back by the
		// child's position.
		inputDialog
				.createDialog(getContext(),
						getString(register_child_first_name),
						child.getFirstName(),
						8288,
						-1,
						-1,
						false,
						newName -> onFirstNameEntered(child, newName)
				)
				.show();
	}

	public void confirmRemoveChild(ChildItem child) {
		String displayName = child.getDisplayName();
		
		if (displayName != null) {
			// Trimming makes a whitespace-only name use the unnamed message.
			displayName = displayName.trim();
		}
		
		String message;
		
		if (TextUtils.isEmpty(displayName)) {
			message = getString(register_child_delete_message);
		} else {
			message = getFormattedString(register_child_delete_message_named, displayName);
		}
		
		new DialogBuilder(getContext(), message)
				.setTitleRes(register_child_remove)
				.setCancelTextRes(cancel)
				.setOkayTextRes(yes)
				.setOkayListener(() -> onRemoveConfirmed(child))
				.show();
	}

	private void onRemoveConfirmed(ChildItem child) {
		removeChild(child);
	}

	public final boolean hasUnsavedChanges() {
		// A different count is a change; otherwise each item is compared with the stored child at
		// the same index.
		if (getChildren().size() != getUserProfile().getChildren().size()) {
			return true;
		} else if (getChildren().size() > 0) {
			List<Child> savedChildren = getUserProfile().getChildren();

			for (var child : children) {
				Child savedChild = savedChildren.get(children.indexOf(child));
				
				// Unchanged when both dates are the same reference, including both null, or both
				// are non-null and equal; one null and one set counts as changed.
				boolean birthDateChanged = savedChild.getBirthdate() != child.getBirthDate() && !(savedChild.getBirthdate() != null && child.getBirthDate() != null && child.getBirthDate().equals(savedChild.getBirthdate()));
				// Because && binds tighter than ||, this is true when the stored module is -1,
				// when an enrolled child's stored module is not the first module id, or when a
				// non-enrolled child's stored module is the first module id.
				boolean moduleChanged = savedChild.getFirstModule() == -1 || (child.isEnrolled() && savedChild.getFirstModule() != moduleIds.get(0) || !child.isEnrolled() && savedChild.getFirstModule() == moduleIds.get(0));
				
				if (!TextUtils.equals(child.getFirstName(), savedChild.getFirstName()) || !TextUtils.equals(child.getLastName(), savedChild.getLastName()) || birthDateChanged || moduleChanged || child.getGender() != savedChild.getGender()) {
					return true;
				}
			}
		}

		return false;
	}

	private void onSaveConfirmed(RegistrationCallbacks callbacks, boolean isValid) {
		if (isValid) {
			saveProfile(callbacks);
		}
	}

	public final void updateAddButton() {
		view.showAddButton(getContext().getString(children.size() == 0 ? add_child : add_another_child), true);
	}

	public final void refreshChildren() {
		// Assigns positions 0, 1, 2 and so on in list order; dialog callbacks use these positions
		// as list indices, so this must run after any removal.
		int i = 0;

		for (var child : children) {
			child.setPosition(i);
			i++;
		}
		
		view.setViewModels(children);
	}

	public final void saveProfile(RegistrationCallbacks callbacks) {
		// The local store is written first in both branches; only then is the profile sent or
		// control handed back.
		saveChildren();

		if (saveToServer) {
			UserProfileSender userProfileSender = new UserProfileSender(getContext());
			// The screen closes as soon as this call returns.
			userProfileSender.saveUserProfileAtServerIfDirty(getRealm(), getContext());
			view.closeFragment();
		} else {
			callbacks.onChildrenSaved();
		}
	}

	public final void saveChildren() {
		// Clears the stored children first, so the store ends up holding exactly the current
		// items, converted in list order.
		ChildHelpers.clearChildren(getRealm(), getUserProfile());

		for (var child : children) {
			ChildHelpers.saveChild(getRealm(), getUserProfile(), childFactory.toChild(child, moduleIds));
		}
	}

	public final void showEmptyChildDialog(Callback2 callback) {
		// Continue resolves the callback with true and cancel with false, so saving an empty list
		// needs an explicit choice.
		new DialogBuilder(getContext(), getString(register_child_empty_msg))
				.setOkayListener(() -> confirmYes(callback))
				.setCancelListener(() -> confirmNo(callback))
				.setOkayTextRes(do_continue)
				.setCancelTextRes(cancel)
				.setShowCancelButton(true)
				.setTitleRes(register_child_empty_title)
				.show();
	}

	public final void showIncorrectChildDialog(ChildItem invalidChild) {
		new DialogBuilder(getContext(), buildIncorrectMessage(invalidChild))
				.setTitleRes(register_child_incorrect_title)
				.setShowCancelButton(false)
				.show();
	}

	private void onBirthDatePicked(int index, DatePicker view, int year, int month, int day) {
		var calendar = Calendar.getInstance();
		// Only year, month and day are set, so the time of day stays from the current clock; the
		// month is zero-based in both DatePicker and Calendar.
		calendar.set(year, month, day);
		setBirthDate(index, calendar.getTime());
	}

	private void onFirstNameEntered(ChildItem child, String newName) {
		// Looks up by the child's position, which relies on positions matching list indices.
		setFirstName(child.getPosition(), newName);
	}

	private void onLastNameEntered(ChildItem child, String newName) {
		setLastName(child.getPosition(), newName);
	}

	public void editLastName(ChildItem child) {
		inputDialog
				.createDialog(getContext(),
						getString(register_child_last_name),
						child.getLastName(),
						8288,
						-1,
						-1,
						false,
						newName -> onLastNameEntered(child, newName))
				.show();
	}

	public ChildItem findInvalidChild(List<ChildItem> children) {
		for (var child : children) {
			if (!isChildValid(child)) {
				return child;
			}
		}

		return null;
	}

	public boolean isChildValid(ChildItem child) {
		// First and last name must be non-empty; a birth date is needed only when the config
		// requires it.
		return !TextUtils.isEmpty(child.getFirstName()) && !TextUtils.isEmpty(child.getLastName()) && (child.getBirthDate() != null || !birthDateRequired);
	}

	public void showBirthDatePicker(int index) {
		var child = children.get(index);
		var calendar = Calendar.getInstance();

		// Opens on the existing birth date, or on today when none is set.
		if (child.getBirthDate() != null) {
			calendar.setTime(child.getBirthDate());
		}

		var datePickerDialog = new DatePickerDialog(getContext(), (view, year, month, day) -> onBirthDatePicked(index, view, year, month, day), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		// Caps the picker at the current moment so a future birth date cannot be chosen.
		datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
		datePickerDialog.show();
	}
}
