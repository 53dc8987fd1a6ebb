package com.minezo.parser;

/**
 * State shared by the parser's actions while one expression is parsed.
 */
class ParserContext {
}
