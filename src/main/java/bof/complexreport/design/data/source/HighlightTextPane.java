/*
 * Colours SQL keywords in a styled text pane, one paragraph (line) at a time. syntaxParse
 * uppercases a line, resets it to the normal colour, then walks it with MyStringTokenizer, which
 * yields each token along with its offset in the line. Tokens are buffered and checked against the
 * keyword list by CompareToEveryKeyWord, so multi-word keywords such as ORDER BY are recognised
 * across several tokens, and a full match colours every buffered token. A key listener re-parses
 * the caret's line after each key release, and setText re-parses every line.
 */
package bof.complexreport.design.data.source;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.rtf.RTFEditorKit;

/**
* JTextPane for SQL Code
*/
public class HighlightTextPane extends JTextPane
{

    /**
     * Be used to match the string and position
     */
    class StringAndPosition
    {
        /**
        * offset from the beginning
        */
        private int pos;
        /**
         * The offset is within the uppercased line text, not within the document; syntaxParse adds
         * the paragraph start offset before styling.
         */
        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public String getString() {
            return string;
        }

        public void setString(String string) {
            this.string = string;
        }

        private String string;

        StringAndPosition( String string, int pos ) {
            this.pos = pos;
            this.string = string;
        }
    }

    /**
     * Inherit StringTokenizer get the token and the offset from the beginning
     *
     */
    class MyStringTokenizer extends StringTokenizer
    {
        String sval = " ";
        /**
         * oldStr keeps the full text and is used to spot text that is one single token; str is the
         * part not yet consumed; m_beginPosition is the offset of str's first character in the
         * full text.
         */
        String oldStr;
        String str;
        int m_currPosition = 0;
        // offset of beginning of the string
        int m_beginPosition = 0;
        /**
         * Returns the next token as StringTokenizer does, and also records where it starts. For
         * "SELECT a, b": SELECT is at 0, which leaves str " a, b" and m_beginPosition 6. "a" is
         * found at 1 in that rest, so its position is 7 and the base becomes 8. "b" is found at 2
         * in ", b", which gives 10. When no token remains, the exception is caught and null is
         * returned.
         */
        public String nextToken()
        {
            try {
                String s = super.nextToken();
                // find the index. Put the index on m_currPosition
                int pos = -1;
                   // When the whole text is one token, nothing precedes it, so the position stays
                   // 0 and the scan state need not advance.
                   if ( oldStr.equals( s )) {
                      return s;
                   }
                   // str starts right after the previous token, so only separators precede this
                   // token and its first occurrence is its own position, e.g. not "AS" inside "CAST".
                   pos = str.indexOf(s);

                if ( pos == -1 ) {
                    pos = str.indexOf( sval + s );

                    if ( pos == -1 ) {
                        return null;
                    }
                    // skip the leading separator
                    pos++;
                }

                int xBegin= pos + s.length();
                // Cutting str past the end of the token means the next search cannot find this
                // occurrence again.
                str = str.substring( xBegin );
                // pos is relative to str, so adding the base gives the offset in the full text;
                // the base then moves past the token to match the shortened str.
                m_currPosition = m_beginPosition + pos;
                m_beginPosition += xBegin;
                return s;
            } catch( NoSuchElementException ex ) {
                ex.printStackTrace();
                return null;
            }
        }

        /**
         * This is only meaningful after nextToken; it gives the start of the token that nextToken
         * last returned.
         */
        public int getCurrPosition()
        {
            return m_currPosition;
        }
        /**
         * str starts as the full text and shrinks as tokens are consumed; oldStr stays whole.
         */
        MyStringTokenizer( String str ) {
            // Newline, comma and space are the separators.
            super(str, "\n, " );
            oldStr = str;
            this.str = str;
        }
    }

    /* ////////////////////////////////////////////////////////////
                            instance variable
       ////////////////////////////////////////////////////////////
    */

    protected StyleContext m_context;
    /**
     * syntaxParse reads text from and sets attributes on this document, so it must be the one
     * installed by setDocument.
     */
    protected DefaultStyledDocument m_doc;
    private MutableAttributeSet keyAttr;
    private MutableAttributeSet normalAttr;
    private MutableAttributeSet inputAttributes
        = new RTFEditorKit().getInputAttributes();
    private Color keyWordColor = Color.blue;
    private Color nomalWordColor = Color.black;
    /**
     * Entries must be uppercase, because line text is uppercased before matching; multi-word
     * entries are split on the same separators as the text.
     */
    private ArrayList keyWord = new ArrayList();

    public HighlightTextPane()
    {
        // set keywords
        setKeyWord( new String[]
                    {
                        "ALL",
                        "DISTINCT",
                        "SELECT",
                        "FROM",
                        "WHERE",
                        "GROUP BY",
                        "HAVING",
                        "UNION",
                        "ORDER BY",
                        "AS",
                        "AND",
                        "OR",
                        "ON",
                        "INNER JOIN",
                        "LEFT OUTER JOIN",
                        "RIGHT OUTER JOIN",
                        "FULL OUTER JOIN",
                        "DESC",
                        "ASC"} );
        m_context = new StyleContext();
        m_doc = new DefaultStyledDocument( m_context );
        setDocument( m_doc );
        // Only the paragraph holding the caret is re-parsed after each key release, so a change
        // that spans other lines leaves their colouring as it was until setText runs or they are
        // typed in.
        addKeyListener(new KeyAdapter() {
              public void keyReleased( KeyEvent ke )
              {
                  Element root = m_doc.getDefaultRootElement();
                  int cursorPos = getCaretPosition();
                  int line = root.getElementIndex( cursorPos );
                  syntaxParse( line, root );
              }
          }
        );

        // initialize
        keyAttr = new SimpleAttributeSet();
        // The colours are copied into these attribute sets once, here; the colour setters do not
        // touch them afterwards.
        StyleConstants.setForeground( keyAttr, keyWordColor );
        normalAttr = new SimpleAttributeSet();
        StyleConstants.setForeground( normalAttr, nomalWordColor );
    }

    /**
     * Replaces the whole text and then highlights every paragraph, since key-triggered parsing
     * covers only the caret's line.
     */
    public void setText( String string )
    {
        super.setText( string );
        Element root = m_doc.getDefaultRootElement();
        for ( int i = 0; i < root.getElementCount(); i++ ) {
            syntaxParse( i, root );
        }
    }

    // Be used to high light keywords
    public  void syntaxParse( int line, Element root )
    {
        // line is a paragraph index under root; any exception, such as a bad index, is printed and
        // the line is left as it is.
        try {
            String s = null;
            Element para = root.getElement( line );
            // Paragraph Beginning And End
            int start = para.getStartOffset();
            // The -1 keeps the paragraph's trailing newline out of the text.
            int end = para.getEndOffset() - 1;
            // get the text,also get the offset
            s = m_doc.getText( start, end - start ).toUpperCase();
            int xStart = 0;
            // Resetting the whole line first means a word that stopped being a keyword loses its
            // highlight.
            m_doc.setCharacterAttributes( start, s.length(), normalAttr, false );
            MyStringTokenizer st = new MyStringTokenizer( s );
            String tempStr = "";
            ArrayList tempObjects = new ArrayList();
            while ( st.hasMoreTokens() ) {
                s = st.nextToken();
                if ( s == null ) {
                    return;
                }

                // tempStr holds the buffered tokens joined by spaces, e.g. " ORDER BY" after two
                // tokens; tempObjects keeps their positions in step.
                tempStr = tempStr + " " + s;
                xStart = st.getCurrPosition();
                tempObjects.add( new StringAndPosition( s, xStart ) );
                // Compare to keywords
                int z = CompareToEveryKeyWord( tempStr );

                // -1 means the buffer is neither a keyword nor a keyword prefix, so it is dropped
                // together with the current token, which is not tested on its own. 1 falls
                // through: the buffer is a prefix such as " LEFT" of LEFT OUTER JOIN, so it is
                // kept and nothing is coloured yet.
                if ( z == -1 ) {
                    tempStr = "";
                    tempObjects.clear();
                } else if (z == 0) {
                    // high light keyword
                    for( int k = 0; k < tempObjects.size(); k++) {
                        StringAndPosition stringAndPosition = (StringAndPosition)tempObjects.get( k );
                        // Token offsets are relative to the line, so the paragraph start is added
                        // to get document offsets.
                        m_doc.setCharacterAttributes( start + stringAndPosition.getPos(),
                                stringAndPosition.getString().length(), keyAttr, false );
                    }
                    tempStr = "";
                    tempObjects.clear();
                }
            }
            //恢复输入属性为普通单词属性
            inputAttributes.addAttributes( normalAttr );
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * compare to keyword
     * @param s token
     * @return -1 no  equal, 0 equal and compare finished ,1 equal and has other tokens
     */
    public int CompareToEveryKeyWord( String s )
    {
        // Keywords are tried in list order, and the first whose leading tokens equal all tokens of
        // s decides the result; keywords with fewer tokens than s are skipped. For " ORDER",
        // "ORDER BY" matches 1 of its 2 tokens, so 1 is returned. " OR" fails on "ORDER BY" with
        // count 0 and returns 0 when it reaches "OR".
        int flag = -1;
        for ( int i = 0; i < keyWord.size(); i++ ) {
            StringTokenizer strTokens = new StringTokenizer( s, "\n, " );
            StringTokenizer keywordTokens = new StringTokenizer( (String)keyWord.get( i ), "\n, " );
            if ( strTokens.countTokens() <= keywordTokens.countTokens() ) {
                String[] a = new String[strTokens.countTokens()];
                String[] b = new String[keywordTokens.countTokens()];

                int k = 0;
                while ( strTokens.hasMoreTokens() ) {

                    String str = strTokens.nextToken().trim();
                    a[ k ] = str;
                    k++;
                }

                k = 0;

                while ( keywordTokens.hasMoreTokens() ) {
                    String str = keywordTokens.nextToken().trim();
                    b[ k ] = str;
                    k++;
                }

                int count = 0;
                while ( count < a.length && count < b.length && a[ count ].equals( b[ count ] ) ) {
                    count++;
                }

                // count reaching a.length means every token of s matched; a is never longer than b
                // here, so equal lengths mean an exact keyword.
                if ( (count >= a.length) || (count >= b.length) ) {
                    if ( a.length == b.length ) {
                        flag = 0;
                        return flag;
                    } else {
                        flag = 1;
                        return flag;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Returns the live list, so changes to it affect later parsing.
     */
    public ArrayList getKeyWord() {
        return keyWord;
    }

    /**
     * Stores the caller's list itself, so caller and pane share it from then on.
     */
    public void setKeyWord( ArrayList keyWord ) {
        this.keyWord = keyWord;
    }

    /**
     * Appends to the current list instead of replacing it; repeated entries are kept.
     */
    public void setKeyWord( String[] keyWord ) {
        for ( int i = 0; i < keyWord.length; i++ ) {
            this.keyWord.add( keyWord[ i ] );
        }
    }

    public Color getKeyWordColor()
    {
        return keyWordColor;
    }

    /**
     * Only stores the colour; keyAttr was built in the constructor and is not rebuilt here, and no
     * text is re-parsed.
     */
    public void setKeyWordColor( Color keyWordColor )
    {
        this.keyWordColor = keyWordColor;
    }

    public Color getNomalWordColor()
    {
        return nomalWordColor;
    }

    public void setNomalWordColor( Color nomalWordColor )
    {
        this.nomalWordColor = nomalWordColor;
    }


   /**
    * Opens an empty pane in a frame inset 50 pixels from each screen edge; closing the frame exits
    * the JVM.
    */
   public static void main( String[] args )
   {

      JFrame frame = new JFrame( "test text pane" );
      frame.getContentPane().add( new HighlightTextPane() );

      WindowListener wndCloser = new WindowAdapter() {
         public void windowClosing( WindowEvent e ) {
            System.exit( 0 );
         }
      };

      frame.addWindowListener( wndCloser );
      int inset = 50;
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      frame.setBounds( inset, inset, screenSize.width - inset * 2, screenSize.height - inset * 2 );
      frame.setVisible( true );
   }

}
