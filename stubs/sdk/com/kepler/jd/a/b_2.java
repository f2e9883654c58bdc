// Stand-in for the JD Kepler SDK, which no registry here serves (names as the obfuscated callers write them):
// com.kepler.jd.a.b_2, the init listener: a() on success, b() on failure.
package com.kepler.jd.a;

public interface b_2 {

    void a();

    void b();
}
