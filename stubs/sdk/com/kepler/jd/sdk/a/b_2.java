// Stand-in for the JD Kepler SDK, which no registry here serves (names as the obfuscated callers write them):
// com.kepler.jd.sdk.a.b_2, the attach parameters of an open-page call.
package com.kepler.jd.sdk.a;

public class b_2 {
}
