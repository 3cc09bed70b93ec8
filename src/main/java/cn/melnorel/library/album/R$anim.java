/*
 * Maps animation resource names to Android int identifiers; as static final ints they are copied
 * into referencing code at compile time, so changed values need callers rebuilt.
 */
package cn.melnorel.library.album;

public final class R$anim {
    public static final int slide_in=0x7f040019;
    public static final int slide_left_in=0x7f04001e;
    public static final int slide_left_out=0x7f04001f;
    public static final int slide_out=0x7f040020;
    public static final int slide_right_in=0x7f040025;
    public static final int slide_right_out=0x7f040026;
}
