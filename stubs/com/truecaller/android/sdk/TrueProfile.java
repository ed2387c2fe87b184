// TEMP: minimal stand-in so ITrueCallback compiles; the real one is h4net's.
package com.truecaller.android.sdk;

public class TrueProfile {
}
