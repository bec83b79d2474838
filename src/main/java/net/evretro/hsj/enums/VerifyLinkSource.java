package net.evretro.hsj.enums;

/** Where an opened link was found, so that the link check can tell the places apart. */
public enum VerifyLinkSource {
    NONE,
    PRIVATE_CHAT,
    GROUP_CHAT,
    CHAT,
    WORK,
    COMMENT,
    DRAWIDEA
}
