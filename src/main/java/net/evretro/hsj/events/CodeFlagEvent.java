/*
 * Holds an integer code and a boolean flag as public fields.
 */
package net.evretro.hsj.events;

public class CodeFlagEvent {

    public int code;

    public boolean flag;

    public CodeFlagEvent(int code, boolean flag) {
        this.code = code;
        this.flag = flag;
    }

}
