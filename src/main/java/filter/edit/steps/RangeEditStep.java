/*
 * Edit step holding an integer start and end value; only the start value has a getter.
 */
package filter.edit.steps;

public class RangeEditStep extends EditStep {

    public int startValue;
    public int endValue;

    public int getStartValue() {
        return startValue;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }
}
