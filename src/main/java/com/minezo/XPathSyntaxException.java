package com.minezo;

/**
 * An XPath expression that does not parse; the position is the offset in the expression where
 * parsing stopped, or -1 when unknown.
 */
public class XPathSyntaxException extends Exception {
    private final int position;

    public XPathSyntaxException(String message) {
        this(message, -1);
    }

    public XPathSyntaxException(String message, int position) {
        super(message);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
