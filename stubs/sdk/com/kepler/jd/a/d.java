// Stand-in for the JD Kepler SDK, which no registry here serves (names as the obfuscated callers write them):
// com.kepler.jd.a.d, the open-page listener: a(status, url) with 1 when opening starts, 0 when
// the page was opened, 3 when nothing can open it.
package com.kepler.jd.a;

public interface d {

    void a(int resultCode, String msg);
}
