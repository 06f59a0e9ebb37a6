/*
 * Turns a text field into a date picker. A mouse click opens a DateTimeDialog just below the
 * field, preset from the field's text, and writes the chosen date back in yyyy-MM-dd form when the
 * dialog returns OK.
 */
package bof.complexreport.design.gui2.core.param;

import bof.complexreport.design.gui2.core.DateTimeDialog;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 日期点击编辑文本框
 */
public class DateTimeTextField extends JTextField {

    private MouseListener listener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            DateTimeDialog dateTimeDialog = DateTimeDialog.showWindow(SwingUtilities.getWindowAncestor(DateTimeTextField.this),false);
            Point invokerOrigin = DateTimeTextField.this.getLocationOnScreen();
            // Bottom-left corner of the field on screen, so the dialog opens directly beneath it.
            dateTimeDialog.setLocation(invokerOrigin.x, invokerOrigin.y + DateTimeTextField.this.getHeight());
            Date date = new Date();
            try {
                // Text that does not parse leaves the date at the current moment. SimpleDateFormat
                // is lenient by default, so an out-of-range month or day rolls over instead of
                // failing.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(DateTimeTextField.this.getText().trim());
            } catch (ParseException ex) {
                //ignore...
            }
            dateTimeDialog.setTime(date);
            dateTimeDialog.setVisible(true);
            if (dateTimeDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                Date newDate = dateTimeDialog.getTime();
                DateTimeTextField.this.setText(new SimpleDateFormat("yyyy-MM-dd").format(newDate));
            }
        }
    };

    public DateTimeTextField() {
        super();
        addMouseListener(listener);
    }

}
