/*
 * Response envelope whose data pairs one CloudFileModel with a numeric free-size figure, both held
 * in the inner HasSameModel and read back through its getters.
 */
package net.evretro.hsj.model.result.cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudHasSameResult extends ResultBase {
    private HasSameModel data;

    public HasSameModel getData() {
        return data;
    }

    public void setData(HasSameModel data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class HasSameModel{
        /**
         * Null when the reply has no file object.
         */
        private CloudFileModel file;
        /**
         * A long, so sizes beyond the int range still fit; stays 0 when the key is missing.
         */
        private long freeSize;

        public CloudFileModel getFile() {
            return file;
        }

        public long getFreeSize() {
            return freeSize;
        }

        public void setFile(CloudFileModel file) {
            this.file = file;
        }

        public void setFreeSize(long freeSize) {
            this.freeSize = freeSize;
        }
    }
}
