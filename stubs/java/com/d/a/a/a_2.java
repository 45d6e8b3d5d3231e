// Stand-in for an unidentified library initialised once in LisponApp.onCreate, kept under the
// obfuscated name the code calls (com.d.a.a.a_2; the library and its real names are not known).
// It only records the application it is given.
package com.d.a.a;

import android.content.Context;

public class a_2 {
    static volatile Context app;

    public static void a(Context application) {
        app = application;
    }
}
