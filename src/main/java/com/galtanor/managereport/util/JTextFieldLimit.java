/*
 * Inserts pass two gates in order: the byte length of the current text plus the new string must
 * not exceed limit, then the optionally uppercased string appended to the current text must match
 * allowRegExp. Rejected input is dropped without change to the document. Bytes are counted in the
 * platform default charset, so one CJK character may use two or three bytes of the limit.
 */
package com.galtanor.managereport.util;

import bof.complexreport.design.core.DesignerContext;
import bof.util.StringUtil;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that limits its content by byte length and can restrict it to a regular expression.
 */
public class JTextFieldLimit extends PlainDocument {

    private int limit;

    private boolean toUppercase = false;
    
    private String allowRegExp = null;

    public JTextFieldLimit(int limit) {
            super();
            this.limit = limit;
    }
    public JTextFieldLimit(int limit, boolean upper) {
            super();
            this.limit = limit;
            toUppercase = upper;
    }
    @Override
    public void insertString(int offset, String str, AttributeSet attr)
                    throws BadLocationException {
    		if (str == null) {
            		return;
    		}
    		// Example with limit 50 and 48 bytes present: "ab" gives 48+2=50 and is accepted,
    		// while "abc" gives 51 and is refused with a dialog because 3 > 1. A single over-limit
    		// byte, as from one keystroke, is dropped silently.
    		int len=str.getBytes().length; 
            if ( getTextBytesLength()+len<= limit) {
                    if (toUppercase) str = str.toUpperCase();
                    // The check tests the string appended to the end of the text, whatever the
                    // insertion offset, and sees it after uppercasing.
                    if(!checkRegExp(str)){
                    	return;
                    }
                    super.insertString(offset, str, attr);
            } else {
            	if(len>1){
                	JOptionPane.showMessageDialog(
                            DesignerContext.getDesignerFrame(),
                            "输入字符串已超出允许长度("+limit+"字节),请检查");
                }
            }
    }
    private boolean checkRegExp(String inputStr) throws BadLocationException{
    	// A null or empty pattern accepts every insert.
    	if(StringUtil.isNullOrEmpty(allowRegExp)){
    		return true;
    	}
    	String text=this.getText(0, this.getLength());
    	if((text+inputStr).matches(allowRegExp)){
    		return true;
    	}
    	return false;
    }
    /**
     * Falls back to the character count if the text cannot be read.
     */
    private int getTextBytesLength(){
    	try {
			String text=this.getText(0, this.getLength());
			return text.getBytes().length;
		} catch (Exception e) {
			return this.getLength();
		}
    }
	public String getAllowRegExp() {
		return allowRegExp;
	}
	public void setAllowRegExp(String allowRegExp) {
		this.allowRegExp = allowRegExp;
	}
    
}
