package com.minezo;

/**
 * Walks the document that a parsed XPath expression is evaluated on.
 */
public interface Navigator {
}
