// Stand-in for the obfuscated start-up/push SDK `com.g.a` (not served): its key set-up does nothing here.
package com.g.a;

public class a_2 {
    public static void a(String key) {
    }
}
