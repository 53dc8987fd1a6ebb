// Stand-in for an obfuscated Google ads class (not served by any registry): the test-device id
// that the deprecated com.google.ads.AdRequest.TEST_EMULATOR repeats.
package com.google.android.gms.a;

public final class c_2 {
    public static final String a = "emulator";
}
