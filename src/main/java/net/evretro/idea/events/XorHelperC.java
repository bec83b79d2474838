package net.evretro.idea.events;

/**
 * Event a web page posts when what it changed should be loaded again; it carries nothing beyond its type.
 */
public class XorHelperC {
}
