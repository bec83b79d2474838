/*
 * History entry holding one int value, which defaults to 0. onValueChanged does nothing here, and
 * setValue does not call it.
 */
package net.evretro.paintlib.filter.edit.history;

public class ValueHistory extends HistoryItem {
    private int value;

    public int getValue() {
        return value;
    }

    public void onValueChanged(int value) {
        //do nothing
    }


    public void setValue(int value) {
        this.value = value;
    }
}
