package progressdetails;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of a theme: its title and one activity per page, done when the page has a saved state.
 */
public class ProgressDetailsItem {

    private final int dayNumber;
    private final String title;
    private final List<Activity> activities = new ArrayList<>();

    public ProgressDetailsItem(int dayNumber, String title) {
        this.dayNumber = dayNumber;
        this.title = title;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public String getTitle() {
        return title;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public static class Activity {
        private final int id;
        private final boolean done;

        public Activity(int id, boolean done) {
            this.id = id;
            this.done = done;
        }

        public int getId() {
            return id;
        }

        public boolean isDone() {
            return done;
        }
    }
}
