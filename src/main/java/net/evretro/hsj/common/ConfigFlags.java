package net.evretro.hsj.common;

import java.util.List;

import chat.message.ChatMessageItem;

/**
 * State shared between screens: the messages of the open chat (read by its settings screens, which
 * delete from it) and whether a payment or login is on its way.
 */
public final class ConfigFlags {

    public static List<ChatMessageItem> messages;
    public static boolean isLoading;

    private ConfigFlags() {
    }
}
