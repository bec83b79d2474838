/*
 * A plain enum of draft list modes with no fields or methods; callers compare constants, so any
 * code using ordinal() or values() depends on the order kept here.
 */
package net.evretro.hsj.paint;

/**
 * 草稿列表的操作状态：浏览、管理（上传、导出、移动、删除）、选择草稿交给别的页面，以及各自的选择方式。
 */
public enum DRAFT_OPT_TYPE {
    NONE,
    NORMAL,
    MANAGE,
    UPLOAD,
    DELETE,
    DELETE_CLOUD_DRAFT,
    RENAME,
    MOVE,
    MOVE_TO_FOLDER,
    SEND,
    SELECT,
    SELECT_ITEMS,
    SELECT_DRAFTS,
    SELECT_FOLDER,
    SELECT_CLOUD,
    SELECT_CLOUD_FOLDER,
    SELECT_EXPORT,
    SELECT_WEB,
    SELECT_REPLAY,
    MULTI_SELECT,
    OPEN_FOR_COURSE,
    PICK_DRAFTS,
    PICK_SINGLE_DRAFT,
    PICK_LIMITED_DRAFTS,
    PICK_ANY_DRAFTS,
    PICK_UNLIMITED_DRAFTS
}
