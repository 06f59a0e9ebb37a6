/*
 * Integer codes for the token types FRParser reads; FRParser implements this interface to use them
 * unqualified, and each value is the index of its name in FRParser._tokenNames.
 */
package bof.complexreport.report.script.core.parser;

public interface FRParserTokenTypes
 {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int ASK = 4;
	int COLON = 5;
	int CONOR = 6;
	int CONAND = 7;
	int RELATION = 8;
	int PLUS = 9;
	int MINUS = 10;
	/**
	 * MULTI, DIV and MOD must stay consecutive, because multi() tests them as one range.
	 */
	int MULTI = 11;
	int DIV = 12;
	int MOD = 13;
	int POWER = 14;
	int EXCL = 15;
	int LPAREN = 16;
	int RPAREN = 17;
	int FIELD = 18;
	int COLUMNROW = 19;
	int INDEX = 20;
	int HIBERARCHY = 21;
	int STRING_LITERAL = 22;
	int NUMBER_LITERAL = 23;
	int FUNCTION = 24;
	int COMMA = 25;
	int LETTER = 26;
	int ALPHA = 27;
	int DIGIT = 28;
	int INT = 29;
	int QUOT = 30;
	int EQ = 31;
	int NQ = 32;
	int NEQ = 33;
	int LTEQ = 34;
	int GTEQ = 35;
	int GT = 36;
	int LT = 37;
	int AMP = 38;
	int ABS = 39;
	int POINT = 40;
	int SEMI = 41;
	int LBRACK = 42;
	int RBRACK = 43;
	int LCURLY = 44;
	int RCURLY = 45;
	int OR = 46;
	int WS = 47;
}
