/*
 * Reply listing FactionStatusModel entries, each an id, a level and a status as ints, all reading
 * 0 when a property is missing from the JSON.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FacionStatusResult extends ResultBase {
    /**
     * Null rather than empty when data is absent; entries keep the server's order.
     */
    private ArrayList<FactionStatusModel> data;

    public ArrayList<FactionStatusModel> getData() {
        return data;
    }

    public void setData(ArrayList<FactionStatusModel> data) {
        this.data = data;
    }

    /**
     * Nested model that ignores unknown properties like its outer class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FactionStatusModel {
        private int id;
        private int level;
        private int status;

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public int getStatus() {
            return status;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
