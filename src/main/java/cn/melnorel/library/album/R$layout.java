/*
 * Maps layout resource names to the int identifiers Android uses to inflate them.
 */
package cn.melnorel.library.album;

public final class R$layout {
    public static final int activity_select_photos=0x7f03004c;
    public static final int grid_item=0x7f0300a6;
    public static final int list_dir=0x7f0300d1;
    public static final int list_dir_item=0x7f0300d2;
}
