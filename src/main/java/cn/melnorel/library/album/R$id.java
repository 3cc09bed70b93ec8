/*
 * Maps view names from layout resources to the int identifiers Android uses to find those views.
 * Every value in this class is distinct, and all are compile-time constants copied into the code
 * that uses them.
 */
package cn.melnorel.library.album;

public final class R$id {
    public static final int id_bottom_ly=0x7f080248;
    public static final int id_choose_dir=0x7f080249;
    public static final int id_dir_item_count=0x7f0803c6;
    public static final int id_dir_item_image=0x7f0803c4;
    public static final int id_dir_item_name=0x7f0803c5;
    public static final int id_gridView=0x7f080247;
    public static final int id_item_image=0x7f08036c;
    public static final int id_item_select=0x7f08036d;
    public static final int id_list_dir=0x7f0803c3;
    public static final int id_total_count=0x7f08024a;
    /**
     * item_select and id_item_select have different values, so a lookup with one will not match a
     * view registered under the other.
     */
    public static final int item_select=0x7f0803c7;
    public static final int iv_title_bar_left=0x7f0801f3;
    public static final int rl_item=0x7f0803ad;
    public static final int tv_part_title_name=0x7f080245;
    public static final int tv_title_bar_right=0x7f080246;
}
