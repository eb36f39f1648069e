// Stand-in for the tasks library's internal task-API object (obfuscated as c.e.c.a.g.h_2); it carries no state.
package c.e.c.a.g;

public class h_2 {
}
