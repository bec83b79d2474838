package filter.edit.steps;

/**
 * Base edit step whose index stays -1 until set.
 */
public class EditStep {
    public int index = -1;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
