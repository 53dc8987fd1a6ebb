package com.minezo.parser;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * The parser's reduce actions. The grammar's productions are in its tables, which this code does
 * not hold, so no production can be reduced.
 */
class ExpressionReducer {
    final XPathParser parser;

    ExpressionReducer(XPathParser parser) {
        this.parser = parser;
    }

    Symbol doAction(int action, lr_parser parser, Stack stack, int top) {
        throw new IllegalStateException("No XPath production " + action + ": the parse tables are not available");
    }
}
