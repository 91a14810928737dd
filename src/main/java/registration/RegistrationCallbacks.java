package registration;

/**
 * Lets the registration steps move the wizard on. Only RegisterActivity's pager navigates;
 * MainActivity shows the steps as standalone dialogs, which close themselves instead.
 */
public interface RegistrationCallbacks {
    default void onNext() {
    }

    default void setUserType(int type) {
    }

    default void navigateToNextScreen() {
        onNext();
    }

    default void navigateNext() {
        onNext();
    }

    default void onChildrenSaved() {
        onNext();
    }
}
