/*
 * Stand-in for the layout engine's builder interface (com.b.a.a.b.c_2): maps a layout "type" to
 * the parser that builds it.
 */
package com.b.a.a.b;

import com.b.a.a.c.d_2;

public interface c_2 {
    d_2 a(String type);

    void a(String type, d_2 parser);
}
