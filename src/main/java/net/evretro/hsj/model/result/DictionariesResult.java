/*
 * Reply listing DictDataItem entries under data; Jackson builds an ArrayList since the field
 * declares that type, and leaves it null when absent.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.DictDataItem;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DictionariesResult extends ResultBase {
    private ArrayList<DictDataItem> data;

    public ArrayList<DictDataItem> getData() {
        return data;
    }

    public void setData(ArrayList<DictDataItem> data) {
        this.data = data;
    }
}
