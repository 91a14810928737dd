package events;

/**
 * Asks MainActivity to refresh the drawer menu from the user profile.
 */
public final class RefreshNavigationMenuEvent {
}
