package home;

/**
 * The header shown above today's rows; its texts come from the layout.
 */
public class TodayHeaderItem implements HomeItem {

    private final int dayNumber;

    public TodayHeaderItem(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    @Override
    public int getId() {
        return -1;
    }

    @Override
    public int getDayNumber() {
        return dayNumber;
    }
}
