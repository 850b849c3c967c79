/*
 * Stand-in for the layout engine's builder interface: maps a layout "type" to
 * the parser that builds it.
 */
package com.flipkart.android.proteus.builder;

import com.flipkart.android.proteus.parser.Parser;

public interface LayoutBuilder {
    Parser getHandler(String type);

    void registerHandler(String type, Parser parser);
}
