package com.minezo;

/**
 * Builds the nodes of a parsed XPath expression.
 */
public interface NodeFactory {
}
