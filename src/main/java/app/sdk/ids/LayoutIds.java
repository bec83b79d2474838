/*
 * Exposes eight layout resource ids from LayoutResources as public static ints assigned at class
 * initialization. Because the fields are not final, they are not compile-time constants and cannot
 * be used as switch case labels.
 */
package app.sdk.ids;

import app.sdk.res.LayoutResources;

public final class LayoutIds {
    public static int wbcf_base_fragment_layout = LayoutResources.wbcf_base_fragment_layout;
    public static int wbcf_dialog_layout = LayoutResources.wbcf_dialog_layout;
    public static int wbcf_face_guide_layout = LayoutResources.wbcf_face_guide_layout;
    public static int wbcf_face_protocol_layout = LayoutResources.wbcf_face_protocol_layout;
    public static int wbcf_face_verify_layout = LayoutResources.wbcf_face_verify_layout;
    public static int wbcf_fragment_face_live = LayoutResources.wbcf_fragment_face_live;
    public static int wbcf_title_bar_layout = LayoutResources.wbcf_title_bar_layout;
    public static int wbcf_verify_result_layout = LayoutResources.wbcf_verify_result_layout;
}
