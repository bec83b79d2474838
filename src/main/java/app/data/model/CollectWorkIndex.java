/*
 * Pairs a map from Integer keys to Integer values with a list of CollectWork items, both stored by
 * reference exactly as passed in.
 */
package app.data.model;

import java.util.ArrayList;
import java.util.HashMap;

import net.evretro.hsj.model.result.collect.CollectWork;

public class CollectWorkIndex {
    public HashMap<Integer, Integer> indexMap;
    public ArrayList<CollectWork> works;

    public CollectWorkIndex(HashMap<Integer, Integer> indexMap, ArrayList<CollectWork> works) {
        super();
        this.indexMap = indexMap;
        this.works = works;
    }
}
