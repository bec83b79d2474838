/*
 * A holder with one public field, data, and no logic.
 */
package net.evretro.hsj.events;

/**
 * 房间聊天里要显示的群事件，data 为显示的文字
 */
public class GroupEvent {
    public String data;
}
