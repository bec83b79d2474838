/*
 * Pairs a Room with an integer seat within it.
 */
package app.data.model;

import net.evretro.hsj.model.socket.Room;

public class RoomSeat {
    public Room room;
    public int seat;

    public RoomSeat(Room room, int seat) {
        this.room = room;
        this.seat = seat;
    }
}
