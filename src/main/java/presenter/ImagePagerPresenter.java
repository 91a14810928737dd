package presenter;

/**
 * Lets image loaders skip work once the screen that started them is gone.
 */
public interface ImagePagerPresenter {
	boolean isActive();
}
