/*
 * Maps string resource names to their Android int identifiers.
 */
package cn.melnorel.library.album;

public final class R$string {
    public static final int action_settings=0x7f0b0074;
    public static final int app_name=0x7f0b0088;
    public static final int hello_world=0x7f0b01de;
}
