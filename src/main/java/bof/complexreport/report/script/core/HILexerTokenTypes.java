/*
 * Integer token-type codes for HILexer tokens. FunctionHelper compares token types against
 * COLUMNROW, INDEX and FUNCTION to decide which tokens to rewrite. EOF = 1 and NULL_TREE_LOOKAHEAD
 * = 3 follow the ANTLR 2 conventions, so the values must stay in step with the lexer that produces
 * them.
 */
package bof.complexreport.report.script.core;

public interface HILexerTokenTypes {
    int EOF = 1;
    int NULL_TREE_LOOKAHEAD = 3;
    int COLUMNROW = 4;
    int INDEX = 5;
    int FUNCTION = 6;
    int NORMAL = 7;
    int STRING_LITERAL = 8;
    int NUMBER_LITERAL = 9;
    int LETTER = 10;
    int RELATION = 11;
    int ASK = 12;
    int COLON = 13;
    int ALPHA = 14;
    int DIGIT = 15;
    int INT = 16;
    int QUOT = 17;
    //relation comparison
    int EQ = 18;
    int NQ = 19;
    int NEQ = 20;
    int LTEQ = 21;
    int GTEQ = 22;
    int GT = 23;
    int LT = 24;
    int AMP = 25;
    int PLUS = 26;
    int MINUS = 27;
    int MULTI = 28;
    int DIV = 29;
    int POWER = 30;
    int MOD = 31;
    int ABS = 32;
    int EXCL = 33;
    int POINT = 34;
    int COMMA = 35;
    int SEMI = 36;
    int LPAREN = 37;
    int RPAREN = 38;
    int LBRACK = 39;
    int RBRACK = 40;
    int LCURLY = 41;
    int RCURLY = 42;
    int OR = 43;
    int WS = 44;
}
