/*
 * Wraps a JNumberField in a panel editor for java.lang.Number values. It remembers whether the
 * last value or type was Integer, Float or something else, so getValue can box the field's number
 * back into that kind. setValue and setType switch the field between integer and decimal entry and
 * set the isInteger and isFloat flags together. setValue also records the text that Escape
 * restores. Key handling lives in a listener field: Escape reverts the text, and Enter ends
 * editing through the inherited fireEditingStopped.
 */
package bof.complexreport.design.core.componenteditor;

import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.util.Utils;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingConstants;

/**
 * 数字编辑器
 * 
 */
public class NumberEditor extends Editor {
    private JNumberField numberField;
    /**
     * Text form of the last value given to setValue, which Escape puts back in the field; setType
     * leaves it unchanged.
     */
    private String oldValue = "";
    /**
     * isInteger and isFloat are never both true; when both are false, getValue returns a Double.
     */
    private boolean isInteger = false;
    private boolean isFloat = false;
    
    /** Creates a new instance of NumberEditor */
    public NumberEditor() {
        this(null);
    }
    
    /** Creates a new instance of NumberEditor */
    public NumberEditor(Object value) {
        setLayout(LayoutFactory.createBorderLayout());
        
        numberField = new JNumberField();
        add(numberField, BorderLayout.CENTER);
        // textKeyListener is a field initializer, so it is already set when the constructor body
        // runs.
        numberField.addKeyListener(textKeyListener);
        numberField.setHorizontalAlignment(SwingConstants.RIGHT);
        // A null argument, as from the no-argument constructor, becomes Integer 0 in setValue, so
        // a fresh editor starts in integer mode.
        setValue(value);
    }

    public int getHorizontalAlignment() {
        return numberField.getHorizontalAlignment();
    }
    
    public void setHorizontalAlignment(int horizontalAlignment) {
        numberField.setHorizontalAlignment(horizontalAlignment);
    }
    
    /**
     * Retrieve the object connected to this editor.
     */
    @Override
    public Object getValue() {
        if (isInteger) {
            // The cast drops any fraction the field holds, so 3.9 comes back as Integer 3.
            return new Integer((int)numberField.getValue());
        } 
        if (isFloat) {
            return new Float((float)numberField.getValue());
        }
        return new Double(numberField.getValue());
    }

    /**
     * Set the object value to be used by this editor.
     */
    @Override
    public void setValue(Object value) {
        numberField.setText("");

        // Anything that is not a Number, including a String such as "12", is treated as Integer 0
        // rather than parsed.
        if ((value == null) || !(value instanceof Number)) {
            value = new Integer(0);
        } 
        
        if (value instanceof Double) {
            numberField.setInteger(false);
            numberField.setValue(((Double)value).doubleValue());
            isInteger = false;
            isFloat = false;
        } else if (value instanceof Float) {
            numberField.setInteger(false);
            numberField.setValue(((Float)value).doubleValue());
            isInteger = false;
            isFloat = true;
        } else if (value instanceof Integer) {
            numberField.setInteger(true);
            numberField.setValue(((Integer)value).intValue());
            isInteger = true;
            isFloat = false;
        } else {
            numberField.setInteger(false);
            numberField.setValue(((Number)value).doubleValue());
            isInteger = false;
            isFloat = false;
        }
        // Stored after the branch, so Escape restores the text of this value and not what the user
        // typed since.
        oldValue = Utils.objectToString(value);
    }

    /**
     * Switches the field's mode and the return type of getValue to match a sample value's class,
     * without changing the shown number or oldValue; unlike setValue, a null or non-Number sample
     * selects Double.
     */
    public void setType(Object value) {
        if ((value == null) || !(value instanceof Number)) {
            value = new Double(0);
        } 
        
        if (value instanceof Double) {
            numberField.setInteger(false);
            isInteger = false;
            isFloat = false;
        } else if (value instanceof Float) {
            numberField.setInteger(false);
            isInteger = false;
            isFloat = true;
        } else if (value instanceof Integer) {
            numberField.setInteger(true);
            isInteger = true;
            isFloat = false;
        } else {
            numberField.setInteger(false);
            isInteger = false;
            isFloat = false;
        }
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // Only the inner field is enabled or disabled; super.setEnabled is not called, so the
        // panel itself keeps its state.
        numberField.setEnabled(enabled);
    }
    
    @Override
    public void requestFocus() {
        numberField.requestFocus();
    }
    
    KeyListener textKeyListener = new KeyListener() {
        public void keyTyped(KeyEvent keyevent) {
        }
        
        public void keyPressed(KeyEvent keyevent) {
        }
        
        // keyTyped and keyPressed do nothing; only key releases of Escape and Enter are acted on,
        // and every other key is left to the field.
        public void keyReleased(KeyEvent evt) {

            int code = evt.getKeyCode();
            if (code == KeyEvent.VK_ESCAPE) {
                numberField.setText(oldValue);
            } else if (code == KeyEvent.VK_ENTER) {
                fireEditingStopped();
            }
        }
    };
}
