// Stand-in for SMSSDK's event handler; the stand-in SMS service sends no event.
package cn.smssdk;

public class EventHandler {
}
