package net.evretro.idea.events;

/**
 * Posted once the expired drafts of the recycle bin are removed.
 */
public class ProcessDelDraftEvent {
}
