package bof.complexreport.design.core;

import bof.complexreport.base.Inter;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Base of the designer's own frames, the frame form of BaseDialog: a center pane for the content
 * and OK and Cancel buttons that close the frame.
 */
public class BaseFrame extends JFrame {
	private JPanel centerPane = new JPanel();

	/**
	 * Does nothing here; subclasses override it to fill the center pane.
	 */
	public void initComponents() {
	}

	public JPanel getCenterPane() {
		return centerPane;
	}

	/**
	 * Builds the buttons but does not add them; the subclass places the returned pane.
	 */
	protected JPanel createControlButtonPane() {
		JPanel controlPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(Inter.getLocText("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doOK();
			}
		});
		controlPane.add(okButton);
		JButton cancelButton = new JButton(Inter.getLocText("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doCancel();
			}
		});
		controlPane.add(cancelButton);
		return controlPane;
	}

	/**
	 * OK and Cancel both only hide and dispose the frame here; subclasses override them to act on
	 * the input.
	 */
	protected void doOK() {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * The same as OK here, so a subclass overriding only doOK still closes on Cancel.
	 */
	protected void doCancel() {
		this.setVisible(false);
		this.dispose();
	}
}
