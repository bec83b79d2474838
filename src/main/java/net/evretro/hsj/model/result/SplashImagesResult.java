/*
 * Binds a response that carries a list of OpenScreenModel splash entries and the update-time
 * string sent with them, both wrapped in an ItemData object.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.OpenScreenModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SplashImagesResult extends ResultBase {
    private ItemData data;

    public ItemData getData() {
        return data;
    }

    public void setData(ItemData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class ItemData {
        private String lastUpdateTime;
        private ArrayList<OpenScreenModel> splashImages;

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public ArrayList<OpenScreenModel> getSplashImages() {
            return splashImages;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public void setSplashImages(ArrayList<OpenScreenModel> splashImages) {
            this.splashImages = splashImages;
        }
    }
}
