package de.torrorex;

/**
 * Pairs a reminder's index in the unsorted lists with its "date time" text, for sorting.
 */
public class DateTimeSorter {
    public final int index;
    public final String dateTime;

    public DateTimeSorter(int index, String dateTime) {
        this.index = index;
        this.dateTime = dateTime;
    }

    public int getIndex() {
        return index;
    }

    public String getDateTime() {
        return dateTime;
    }
}
