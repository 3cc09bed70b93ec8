// Stand-in for ShareSDK (Mob) (not served): the name of the ShortMessage platform.
package cn.sharesdk.system.text;

public final class ShortMessage {
    public static final String NAME = "ShortMessage";

    private ShortMessage() {
    }
}
