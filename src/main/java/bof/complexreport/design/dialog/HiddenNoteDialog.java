/*
 * Modal dialog for editing a hidden cell note as plain text. showWindow builds it under a Frame or
 * Dialog parent, and initComponents lays out a caption, a scrollable text area and the control
 * buttons. The caller loads the current note with populate before showing the dialog and reads the
 * edited text back with update afterwards.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.write.Note;
import bof.complexreport.report.write.StringNote;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HiddenNoteDialog extends BaseDialog {

    private JTextArea formulaTextArea;

    /**
     * The parent must be a Frame or a Dialog: anything that is not a Frame is cast to Dialog, so
     * any other Window type fails with ClassCastException.
     */
    public static HiddenNoteDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new HiddenNoteDialog((Frame) window);
        }
        return new HiddenNoteDialog((Dialog) window);
    }

    private HiddenNoteDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private HiddenNoteDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel)this.getContentPane();
        
        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(0, 2));
        
        JPanel textPane = new JPanel();
        centerPane.add(textPane, BorderLayout.CENTER);
        textPane.setLayout(new BorderLayout(0, 0));
        
        JLabel formulaLabel = new JLabel(Inter.getLocText("Cell-Hidden_Cell_Note"));
        textPane.add(formulaLabel, BorderLayout.NORTH);
        formulaLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));
        
        textPane.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);
        
        formulaTextArea = new JTextArea();
        textPane.add(new JScrollPane(formulaTextArea), BorderLayout.CENTER);
        
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        this.setTitle(Inter.getLocText("Cell-Hidden_Cell_Note"));
        this.setSize(320, 240);
        this.setModal(true);
        
        GUIUtils.centerWindow(this);
    }
    
    /**
     * A null note leaves the text area unchanged. Any note that is not a StringNote is also
     * skipped, so the area keeps whatever it already held, which is empty for a fresh dialog.
     */
    public void populate(Note note) {
    	if(note == null) {
    		return;
    	}
    	
    	if(note instanceof StringNote) {
    		formulaTextArea.setText(((StringNote)note).getText());
    	}
    }
    
    /**
     * Always builds a new StringNote from the current text, even when that text is empty, instead
     * of changing the note passed to populate.
     */
    public StringNote update() {
    	return new StringNote(formulaTextArea.getText());
    }
}
