package home;

/**
 * A row of the home day list: a day title, the today header or a page or message.
 */
public interface HomeItem {

    int getId();

    int getDayNumber();
}
