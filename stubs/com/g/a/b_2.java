// Stand-in for the obfuscated start-up/analytics SDK `com.g.a` (not served): its init call does nothing here.
package com.g.a;

import android.content.Context;

public class b_2 {
    public static void c(Context context) {
    }
}
