/*
 * Maps style and theme resource names to the int identifiers Android uses to apply them; each
 * value is distinct within this class.
 */
package cn.melnorel.library.album;

public final class R$style {
    public static final int AppBaseTheme=0x7f0c0008;
    public static final int AppText=0x7f0c0009;
    public static final int AppTheme=0x7f0c000a;
    public static final int MyAppTheme=0x7f0c004b;
    public static final int anim_popup_dir=0x7f0c0053;
    public static final int default_animation2=0x7f0c005c;
    public static final int form_btn=0x7f0c005f;
}
