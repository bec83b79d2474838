/*
 * Reply listing PayItem entries under the property items, not data, so the JSON key must be items
 * for the list to fill.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.PayItem;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayItemsResult extends ResultBase {
    private ArrayList<PayItem> items;

    public ArrayList<PayItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<PayItem> items) {
        this.items = items;
    }
}
