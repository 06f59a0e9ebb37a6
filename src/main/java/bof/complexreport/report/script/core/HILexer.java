package bof.complexreport.report.script.core;

import antlr.Token;
import antlr.TokenStreamException;

import bof.complexreport.report.script.core.parser.FRLexer;

import java.io.Reader;

/**
 * Lexes the text of a HIBERARCHY reference such as "A1[B1:-1;C1]{A1>3}" so that the cell
 * references inside it can be found. Token types are those of HILexerTokenTypes; anything that is
 * not a cell, index, function, string or number comes as NORMAL.
 */
public class HILexer extends FRLexer {
    /** HILexerTokenTypes by FRParserTokenTypes value (FRLexer types 0 to 25). */
    private static final int[] TYPES = {0, 1, 0, 3, 12, 13, 7, 7, 11, 26, 27, 28, 29, 31, 30, 33, 37, 38,
            7, 4, 5, 7, 8, 9, 6, 35};

    public HILexer(Reader in) {
        super(in);
        // Set in the constructor, before any token is read, so brackets are not grouped and
        // unknown chars come as FIELD.
        hiberarchy = true;
    }

    public Token nextToken() throws TokenStreamException {
        Token t = super.nextToken();
        // Every type FRLexer returns needs an entry in TYPES, or this lookup throws
        // ArrayIndexOutOfBoundsException.
        t.setType(TYPES[t.getType()]);
        return t;
    }
}
