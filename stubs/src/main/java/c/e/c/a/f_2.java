// Stand-in for the tasks library's Tasks (obfuscated as c.e.c.a.f_2): holds the shared task-API object.
package c.e.c.a;

import c.e.c.a.g.h_2;

public class f_2 {
    public static final h_2 a = new h_2();
}
