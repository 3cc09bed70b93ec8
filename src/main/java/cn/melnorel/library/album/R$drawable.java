/*
 * Maps drawable resource names to Android int resource identifiers, each distinct within this
 * class. The values are compile-time constants, so every reference holds a copy. Any value here
 * must match the identifier packaged with the resources, or the lookup fails or loads the wrong
 * image.
 */
package cn.melnorel.library.album;

public final class R$drawable {
    public static final int dir_choose=0x7f0200ee;
    public static final int hy=0x7f020143;
    public static final int ic_launcher=0x7f020146;
    public static final int icon=0x7f020147;
    public static final int menu_selector=0x7f0201b1;
    public static final int pic_dir=0x7f020219;
    public static final int picture_unselected=0x7f02021a;
    public static final int pictures_no=0x7f02021b;
    public static final int pictures_selected=0x7f02021c;
    public static final int requset_select_button=0x7f020249;
    public static final int requset_unselect_button=0x7f02024a;
    public static final int title_arrow_left=0x7f020328;
}
