package com.minezo.parser;

import com.minezo.XPathSyntaxException;
import com.minezo.NodeFactory;

import java.io.Reader;
import java.util.Hashtable;
import java.util.Stack;

public class XPathParser extends a.a.c {
    protected static final short[][] actionTable = a(new String[]{""});
    protected static final short[][] ruleTable = a(new String[]{""});
    protected static final short[][] stateTable = a(new String[]{""});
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
    public a.a.b_2 a(final int n, final a.a.c c, final Stack stack, final int n2) {
        return this.reducer.doAction(n, c, stack, n2);
    }
    
    @Override
    public void a(final a.a.b_2 b_2) {
    }
    
    @Override
    public void a(final String s, final Object o) {
    }
    
    @Override
    public short[][] a() {
        return XPathParser.actionTable;
    }
    
    @Override
    public void b(final a.a.b_2 b_2) throws XPathSyntaxException {
        throw new XPathSyntaxException("XPath Syntax error: " + b_2, ((ReaderLexer)this.k()).getPosition());
    }
    
    @Override
    public void b(final String s, final Object o) {
        try {
            throw new XPathSyntaxException("Syntax error during parsing: " + s);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public short[][] b() {
        return XPathParser.ruleTable;
    }
    
    @Override
    public short[][] c() {
        return XPathParser.stateTable;
    }
    
    @Override
    protected void d() {
        this.reducer = new ExpressionReducer(this);
    }
    
    @Override
    public int e() {
        return 0;
    }
    
    @Override
    public int f() {
        return 1;
    }
    
    @Override
    public int g() {
        return 0;
    }
    
    @Override
    public int h() {
        return 1;
    }
    
    // Rethrows a checked exception from a method that does not declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
