/*
 * Splits a time into hours, minutes and seconds, each exposed by a getter.
 */
package app.data.model;

public class TimeParts {
    public int hours=0;
    public int minutes=0;
    public int seconds=0;

    /**
     * Stores the parts as given, without normalizing them, so 90 minutes stays 90 rather than
     * becoming 1 hour and 30 minutes.
     */
    public TimeParts(int hours, int minutes, int seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public int getHours() {
        return hours;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getMinutes() {
        return minutes;
    }
}
