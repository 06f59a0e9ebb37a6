package bof.complexreport.report.script.core.parser;

import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;

import java.io.IOException;
import java.io.Reader;

/**
 * Token source for FRParser. Lines and columns start at 1. A FUNCTION token is the name of the
 * function; its "(" is consumed but not part of the text. A STRING_LITERAL keeps its quotes. At end
 * of input a token of type EOF with null text is returned.
 * <p>
 * Cell references: "A1", "Sheet1!A1", "'My sheet'!A1", "report!!Sheet1!A1" and ranges of them
 * joined by ":" are COLUMNROW; "&A1" is INDEX; "A1[...]" with an optional "{...}" is HIBERARCHY;
 * other names ("$para", "true") are FIELD.
 */
public class FRLexer implements TokenStream, FRParserTokenTypes {
    private String text;
    private int pos = 0;
    private int line = 1;
    private int col = 1;

    /** Set by HILexer, which lexes the inside of a HIBERARCHY: no grouping, unknown chars are plain text. */
    protected boolean hiberarchy = false;

    /**
     * Reads the whole Reader into memory at once; the Reader is not closed here, and an
     * IOException becomes a RuntimeException keeping its cause.
     */
    public FRLexer(Reader in) {
        StringBuffer sb = new StringBuffer();
        char[] buf = new char[1024];
        try {
            for (int n; (n = in.read(buf)) != -1;) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        text = sb.toString();
    }

    public Token nextToken() throws TokenStreamException {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            advance(pos + 1);
        }
        int tokenLine = line, tokenCol = col, start = pos, end, type;
        String tokenText = null;
        // ch returns '\0' past the end, so reading c before the EOF test cannot throw.
        char c = ch(pos);
        if (pos >= text.length()) {
            type = Token.EOF_TYPE;
            end = pos;
        } else if (c == '"') {
            // No escapes: the next quote closes the string. indexOf gives -1 when there is none,
            // so end is 0.
            end = text.indexOf('"', pos + 1) + 1;
            if (end == 0) {
                throw new TokenStreamException("line " + line + ":" + col + ": unterminated string");
            }
            type = STRING_LITERAL;
        } else if (Character.isDigit(c) || (c == '.' && Character.isDigit(ch(pos + 1)))) {
            end = digits(pos);
            if (ch(end) == '.') {
                end = digits(end + 1);
            }
            type = NUMBER_LITERAL;
        } else if ((c == '&' || c == '|') && ch(pos + 1) == c) {
            end = pos + 2;
            type = c == '&' ? CONAND : CONOR;
        } else if (c == '&' && (end = range(pos + 1)) > 0) {
            type = INDEX;
        } else if (isWordChar(c) || c == '\'') {
            end = word(pos);
            // end > pos is needed because a leading quote is not a word char, leaving end at pos.
            if (end > pos && ch(end) == '(') {
                // the name alone is the text, the "(" is skipped
                advance(end + 1);
                return token(FUNCTION, text.substring(start, end), tokenLine, tokenCol);
            } else if (range(pos) > 0) {
                end = range(pos);
                type = COLUMNROW;
                // Inside a HIBERARCHY the brackets stay separate tokens; otherwise "A1[B1]{A1>3}"
                // is one token.
                if (!hiberarchy && ch(end) == '[') {
                    end = close(end, ']');
                    if (ch(end) == '{') {
                        end = close(end, '}');
                    }
                    type = HIBERARCHY;
                }
            } else if (end > pos) {
                type = FIELD;
            } else {
                end = pos + 1;
                type = other(c);
            }
        } else if (text.startsWith("==", pos) || text.startsWith("!=", pos) || text.startsWith("<>", pos)
                || text.startsWith("<=", pos) || text.startsWith(">=", pos)) {
            end = pos + 2;
            type = RELATION;
        } else {
            end = pos + 1;
            // The position in this string selects from the array, so both must keep the same
            // order; the last two entries are "<" and ">".
            type = "?:+-*/%^!(),<>".indexOf(c);
            type = type < 0 ? other(c) : new int[]{ASK, COLON, PLUS, MINUS, MULTI, DIV, MOD, POWER,
                    EXCL, LPAREN, RPAREN, COMMA, RELATION, RELATION}[type];
        }
        if (type != Token.EOF_TYPE) {
            tokenText = text.substring(start, end);
        }
        advance(end);
        return token(type, tokenText, tokenLine, tokenCol);
    }

    /**
     * The type of a character no rule matches.
     */
    private int other(char c) throws TokenStreamException {
        if (hiberarchy) {
            return FIELD;
        }
        // The message gives the token's start, since line and col advance only after a token is
        // built.
        throw new TokenStreamException("line " + line + ":" + col + ": unexpected char: " + c);
    }

    private Token token(int type, String tokenText, int tokenLine, int tokenCol) {
        Token t = new CommonToken(type, tokenText);
        t.setLine(tokenLine);
        t.setColumn(tokenCol);
        return t;
    }

    private void advance(int end) {
        for (; pos < end; pos++) {
            if (text.charAt(pos) == '\n') {
                line++;
                col = 1;
            } else {
                col++;
            }
        }
    }

    private char ch(int i) {
        return i < text.length() ? text.charAt(i) : '\0';
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$';
    }

    private int digits(int i) {
        while (Character.isDigit(ch(i))) {
            i++;
        }
        return i;
    }

    private int word(int i) {
        while (isWordChar(ch(i))) {
            i++;
        }
        return i;
    }

    /**
     * End of the cell reference or range starting at i, or -1.
     */
    private int range(int i) {
        // Chained ranges such as "A1:B2:C3" are one reference; in "A1:" the ":" is left for COLON.
        int end = ref(i);
        for (int next; end > 0 && ch(end) == ':' && (next = ref(end + 1)) > 0;) {
            end = next;
        }
        return end;
    }

    /**
     * End of a cell like "AB12", optionally after "sheet!" or "report!!", or -1.
     */
    private int ref(int i) {
        // "Sheet1!A1" and "'My sheet'!A1" recurse on the part after "!", "report!!Sheet1!A1" on
        // the part after "!!".
        int j = ch(i) == '\'' ? text.indexOf('\'', i + 1) + 1 : word(i);
        if (j > i && ch(j) == '!' && ref(ch(j + 1) == '!' ? j + 2 : j + 1) > 0) {
            return ref(ch(j + 1) == '!' ? j + 2 : j + 1);
        }
        // ASCII letters, then digits, then no word char: "AB12" ends at 4, while "A1B" and "12"
        // give -1.
        for (j = i; (ch(j) >= 'A' && ch(j) <= 'Z') || (ch(j) >= 'a' && ch(j) <= 'z') || ch(j) == '_'; j++) {
        }
        int end = digits(j);
        return j > i && end > j && !isWordChar(ch(end)) ? end : -1;
    }

    /**
     * End of the bracketed part starting at i and closed by c; quoted strings and nested brackets
     * are skipped.
     */
    private int close(int i, char c) throws TokenStreamException {
        char open = ch(i);
        // The opening char at i raises depth to 1; a closer inside quotes is skipped, and an
        // unterminated quote ends the search in the error.
        for (int depth = 0; i < text.length(); i++) {
            if (ch(i) == '"') {
                i = text.indexOf('"', i + 1);
                if (i < 0) {
                    break;
                }
            } else if (ch(i) == open) {
                depth++;
            } else if (ch(i) == c && --depth == 0) {
                return i + 1;
            }
        }
        throw new TokenStreamException("line " + line + ":" + col + ": missing " + c);
    }
}
