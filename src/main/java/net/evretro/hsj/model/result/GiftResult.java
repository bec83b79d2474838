/*
 * Binds a count and a list of GiftItem entries from JSON, beside the ResultBase fields.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.GiftItem;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftResult extends ResultBase {
    private int count;
    /**
     * Starts empty, so omitted gifts give an empty list rather than null; an explicit JSON null
     * still reaches the setter.
     */
    private ArrayList<GiftItem> gifts = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public ArrayList<GiftItem> getGifts() {
        return gifts;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGifts(ArrayList<GiftItem> gifts) {
        this.gifts = gifts;
    }
}
