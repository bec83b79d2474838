package events;

/** The picker's first cell, the camera, was tapped. */
public class HeaderItemClickEvent {
}
