/*
 * Carries a shared work's sender, receiver, image path, work id and message as public fields that
 * Jackson reads and writes directly, built through the chained Builder.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A work shared in a chat message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkShareExtra {
    /**
     * senderId is an int while receiverId is a String, so the two ids are not interchangeable.
     */
    public int senderId;
    public String senderName;
    public String receiverId;
    public String receiverName;
    public String imgPath;
    public int workId;
    public String msg;

    public static class Builder {
        /**
         * All setters write into this one instance and build returns it, so reusing the Builder
         * after build changes the object already returned.
         */
        private final WorkShareExtra extra = new WorkShareExtra();

        public Builder senderId(int senderId) {
            extra.senderId = senderId;
            return this;
        }

        public Builder senderName(String senderName) {
            extra.senderName = senderName;
            return this;
        }

        public Builder receiverId(String receiverId) {
            extra.receiverId = receiverId;
            return this;
        }

        public Builder receiverName(String receiverName) {
            extra.receiverName = receiverName;
            return this;
        }

        public Builder imgPath(String imgPath) {
            extra.imgPath = imgPath;
            return this;
        }

        public Builder workId(int workId) {
            extra.workId = workId;
            return this;
        }

        public Builder msg(String msg) {
            extra.msg = msg;
            return this;
        }

        public WorkShareExtra build() {
            return extra;
        }
    }
}
