/*
 * Holds a list of integer ids, built either from a given list or from a single id.
 */
package app.data.model;

import java.util.ArrayList;
import java.util.List;

public class IdList {
    public List<Integer> ids;
    public List<Integer> getIds(){
        return ids;
    }

    /**
     * Stores the caller's list reference as is, so both sides see the same changes and a null list
     * stays null.
     */
    public IdList(List<Integer> ids) {
        this.ids = ids;
    }

    /**
     * Wraps one id in a new, mutable single-element ArrayList.
     */
    public IdList(Integer i) {
        ids=new ArrayList<>();
        ids.add(i);
    }
}
