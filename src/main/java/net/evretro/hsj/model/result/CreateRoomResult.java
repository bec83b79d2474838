/*
 * Binds a JSON response whose data property is a nested object with a group id, a numeric room id
 * and a server address, beside whatever ResultBase maps.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateRoomResult extends ResultBase {
    /**
     * Stays null when the JSON has no data object, so callers check it before reading the room
     * fields.
     */
    private CreateRoomResultData data;

    public CreateRoomResultData getData() {
        return data;
    }

    public void setData(CreateRoomResultData data) {
        this.data = data;
    }

    /**
     * Declared static so Jackson can create it without an enclosing instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CreateRoomResultData {
        private String groupId;
        private int roomId;
        private String serverAddress;

        public String getGroupId() {
            return groupId;
        }

        public int getRoomId() {
            return roomId;
        }

        public String getServerAddress() {
            return serverAddress;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setServerAddress(String serverAddress) {
            this.serverAddress = serverAddress;
        }
    }
}
