/*
 * A socket room read from JSON, carrying only its name; any other key in the room object is
 * skipped.
 */
package net.evretro.hsj.model.socket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Room {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
