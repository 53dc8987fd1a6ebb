/*
 * Parses XPath text with a table-driven CUP LR parser. A ReaderLexer built over the given Reader
 * supplies tokens, and the inherited parse loop steers by the static tables returned below. Each
 * reduction is handed to an ExpressionReducer that is created when the parser initializes its
 * actions. Errors the parser cannot recover from surface as XPathSyntaxException with the lexer
 * position, while recoverable error reports are silenced.
 */
package com.minezo.parser;

import com.minezo.XPathSyntaxException;
import com.minezo.NodeFactory;

import java.io.Reader;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;
import java.util.Hashtable;
import java.util.Stack;

public class XPathParser extends lr_parser {
    /**
     * These tables are unpacked once at class load and shared by every parser instance; the table
     * accessor methods below hand them to the inherited parse loop.
     */
    protected static final short[][] actionTable = unpackFromStrings(new String[]{""});
    protected static final short[][] ruleTable = unpackFromStrings(new String[]{""});
    protected static final short[][] stateTable = unpackFromStrings(new String[]{""});
    protected ExpressionReducer reducer;
    com.minezo.Navigator navigator;
    public Hashtable variableTable;
    public Hashtable functionTable;
    NodeFactory factory;
    ParserContext context;
    
    public XPathParser() {
        super();
    }
    
    public XPathParser(final Reader reader) {
        super(new ReaderLexer(reader));
        this.variableTable = null;
    }
    
    @Override
    public Symbol do_action(final int n, final lr_parser c, final Stack stack, final int n2) {
        // The reducer exists only after init_actions has run, which the inherited parse routine
        // does before any reduction.
        return this.reducer.doAction(n, c, stack, n2);
    }
    
    @Override
    public void syntax_error(final Symbol b_2) {
    }
    
    @Override
    public void report_error(final String s, final Object o) {
    }
    
    @Override
    public short[][] action_table() {
        return XPathParser.actionTable;
    }
    
    @Override
    public void unrecovered_syntax_error(final Symbol b_2) throws XPathSyntaxException {
        // The cast expects the scanner installed by the Reader constructor.
        throw new XPathSyntaxException("XPath Syntax error: " + b_2, ((ReaderLexer)this.getScanner()).getPosition());
    }
    
    @Override
    public void report_fatal_error(final String s, final Object o) {
        // The exception is thrown and caught so sneakyThrow can rethrow it unchecked, since this
        // override declares no checked exception; sneakyThrow never returns, so the outer throw
        // only satisfies the compiler.
        try {
            throw new XPathSyntaxException("Syntax error during parsing: " + s);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public short[][] production_table() {
        return XPathParser.ruleTable;
    }
    
    @Override
    public short[][] reduce_table() {
        return XPathParser.stateTable;
    }
    
    @Override
    protected void init_actions() {
        this.reducer = new ExpressionReducer(this);
    }
    
    @Override
    public int start_state() {
        return 0;
    }
    
    @Override
    public int start_production() {
        return 1;
    }
    
    @Override
    public int EOF_sym() {
        // End of input is symbol 0 and the error symbol is 1; token codes from the lexer are read
        // against this numbering.
        return 0;
    }
    
    @Override
    public int error_sym() {
        return 1;
    }
    
    // Rethrows a checked exception from a method that does not declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
