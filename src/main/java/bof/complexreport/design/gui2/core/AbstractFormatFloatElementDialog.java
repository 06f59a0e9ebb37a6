/*
 * Base for modal dialogs that edit a FloatElement: a name field along the top, a tabbed pane in
 * the centre that the subclass fills through initTabbedPane, and the control buttons at the
 * bottom. populate copies the element's name into the field and update writes it back, so
 * subclasses extend both to cover their own tabs.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.FloatElement;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public abstract class AbstractFormatFloatElementDialog extends BaseDialog {
	private JTextField nameTextField;
	private JTabbedPane centerTabbedPane;

	public AbstractFormatFloatElementDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	public AbstractFormatFloatElementDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * Both constructors run this, so initTabbedPane is called while this superclass constructor is
	 * still running. Any subclass field initialised in its declaration is not yet set at that
	 * point.
	 */
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		// ----> name
		JPanel namePane = new JPanel();
		defaultPane.add(namePane, BorderLayout.NORTH);
		namePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
		namePane.add(new JLabel(Inter.getLocText("Name") + ": "));
		nameTextField = new JTextField(24);
		namePane.add(nameTextField);
		// ----> other
		centerTabbedPane = new JTabbedPane();
		defaultPane.add(centerTabbedPane, BorderLayout.CENTER);
		initTabbedPane(centerTabbedPane);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setSize(420, 430);
		setModal(true);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	abstract public void initTabbedPane(JTabbedPane tabbedPane);

	/**
	 * A null element is ignored and the field keeps its current text; update treats null the same
	 * way.
	 */
	public void populate(FloatElement floatElement) {
		if (floatElement == null) {
			return;
		}
		nameTextField.setText(floatElement.getName());
	}

	public void update(FloatElement floatElement) {
		if (floatElement == null) {
			return;
		}
		floatElement.setName(nameTextField.getText());
	}

	public JTabbedPane getCenterTabbedPane() {
		return centerTabbedPane;
	}
}
