package com.minezo.parser;

import java.io.IOException;
import java.io.Reader;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

/**
 * The parser's scanner over the expression text. The terminal numbers of the XPath grammar live
 * in the parser's tables, which this code does not hold, so it reads the text through and gives
 * the end of input (symbol 0), keeping the position for error messages.
 */
class ReaderLexer implements Scanner {
    private final Reader reader;
    private int position;

    ReaderLexer(Reader reader) {
        this.reader = reader;
    }

    int getPosition() {
        return position;
    }

    @Override
    public Symbol next_token() throws IOException {
        while (reader.read() != -1) {
            position++;
        }
        return new Symbol(0);
    }
}
