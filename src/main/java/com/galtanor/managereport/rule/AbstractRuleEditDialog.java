/*
 * Base for a modal two-step wizard dialog that edits a rule, with a tabbed pane in the centre and
 * Previous, Next, Finish and Cancel buttons below it. Subclasses add the tabs, validate input in
 * checkValid and refresh a tab's contents in changeWizardTab. Every tab switch runs the change
 * listener, which validates, refreshes and updates the buttons. If validation fails, the listener
 * sends the user back to the first tab, or to the second tab when the failure is a
 * PriorityRuntimeException. The result is read through getReturnValue: 0 means Finish succeeded,
 * and 1 means cancelled or closed.
 */
package com.galtanor.managereport.rule;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.config.DesignerConfigManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractRuleEditDialog extends JDialog {

	/**
	 * Holds whichever tab a subclass last refreshed, so checkValid can tell which tab is being
	 * left during a switch.
	 */
	protected Component lastSelectedComponent;

	protected JTabbedPane wizardTabbedPane;

	protected JButton previousButton;

	protected JButton nextButton;

	public AbstractRuleEditDialog(Frame parent) {
		super(parent);
	}

	public AbstractRuleEditDialog(Dialog parent) {
		super(parent);
	}

	/**
	 * Subclasses must create everything addWizardTabbedPaneTabs needs before calling this.
	 */
	protected void initComponents() {
		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(LayoutFactory.createBorderLayout());
		wizardTabbedPane = new JTabbedPane();
		contentPane.add(wizardTabbedPane, BorderLayout.CENTER);

		// Tabs are added before the listener is attached because adding the first tab changes the
		// selection. Otherwise that change would run validation and checkControlButtons while the
		// buttons are still null.
		this.addWizardTabbedPaneTabs();
		this.wizardTabbedPane.addChangeListener(appliedWizardTabChangeListener);

		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setSize(800, 550);
		setModal(true);
		GUICoreUtils.setWindowCenter(getOwner(), this);

		// This must come after createControlButtonPane, which creates the two buttons it touches.
		this.checkControlButtons();
	}

	protected abstract void addWizardTabbedPaneTabs();

	public abstract void changeWizardTab();

	/**
	 * With two tabs, index 0 disables only Previous and index 1 disables only Next. With a single
	 * tab, both are disabled.
	 */
	protected void checkControlButtons() {
		this.previousButton.setEnabled(true);
		this.nextButton.setEnabled(true);

		int selectedIndex = this.getWizardTabbedPane().getSelectedIndex();
		if (selectedIndex == 0) {
			this.previousButton.setEnabled(false);
		}
		if (selectedIndex == this.getWizardTabbedPane().getTabCount() - 1) {
			this.nextButton.setEnabled(false);
		}
	}

	public JTabbedPane getWizardTabbedPane() {
		return wizardTabbedPane;
	}

	protected JPanel createControlButtonPane() {
		JPanel controlPane = new JPanel();
		controlPane.setLayout(LayoutFactory.createBorderLayout());
		JPanel buttonsPane = new JPanel();
		controlPane.add(buttonsPane, BorderLayout.EAST);
		buttonsPane.setLayout(new GridLayout(1, 4, 4, 0));
		previousButton = new JButton(Inter.getLocText("Previous"));
		previousButton.setMnemonic('P');
		buttonsPane.add(previousButton);
		previousButton.addActionListener(previousActionListener);
		nextButton = new JButton(Inter.getLocText("Next"));
		nextButton.setMnemonic('N');
		buttonsPane.add(nextButton);
		nextButton.addActionListener(nextActionListener);

		JButton finishButton = new JButton(Inter.getLocText("Finish"));
		finishButton.setMnemonic('F');
		buttonsPane.add(finishButton);
		finishButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doOK();
			}
		});

		JButton cancelButton = new JButton(Inter.getLocText("Cancel"));
		cancelButton.setMnemonic('C');
		buttonsPane.add(cancelButton);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doCancel();
			}
		});
		// Enter activates Next, which validates the input before moving on.
		getRootPane().setDefaultButton(nextButton);
		return controlPane;
	}

	/**
	 * A failed check never blocks the switch itself, because the selection has already changed.
	 * The listener instead moves the selection back to the tab that fixes the problem.
	 */
	public ChangeListener appliedWizardTabChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent evt) {
			try {
				checkValid();
				changeWizardTab();
				checkControlButtons();
			} catch (Exception e) {
				// The warning shows only on the tab to return to. Moving there below fires this
				// listener again, so that second pass shows the message once.
				if (wizardTabbedPane.getSelectedIndex() == (e instanceof PriorityRuntimeException ? 1 : 0)) {
					DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
					JOptionPane.showMessageDialog(AbstractRuleEditDialog.this, e.getMessage(),
							designerConfigManager.getProductName(), JOptionPane.WARNING_MESSAGE);
					changeWizardTab();
					checkControlButtons();
				}
				// Selecting the index the pane already shows fires no change event, so no loop
				// occurs.
				if (e instanceof PriorityRuntimeException) {
					wizardTabbedPane.setSelectedIndex(1);
				} else {
					wizardTabbedPane.setSelectedIndex(0);
				}
			}
		}
	};

	/**
	 * This never runs at index 0 because checkControlButtons disables Previous there.
	 */
	ActionListener previousActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			wizardTabbedPane.setSelectedIndex(wizardTabbedPane.getSelectedIndex() - 1);
		}
	};

	ActionListener nextActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// The move itself fires the change listener, which validates a second time and
			// refreshes the new tab.
			try {
				checkValid();
				wizardTabbedPane.setSelectedIndex(wizardTabbedPane.getSelectedIndex() + 1);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(AbstractRuleEditDialog.this, e.getMessage());
			}
		}
	};

	/**
	 * On a failed check the message is shown and the dialog stays open with the return value
	 * unchanged.
	 */
	protected void doOK() {
		try {
			checkValid();
		} catch (Exception exp) {
			JOptionPane.showMessageDialog(AbstractRuleEditDialog.this, exp.getMessage());
			return;
		}
		// OK_OPTION is 0, which tells a finished edit apart from the default of 1.
		setReturnValue(JOptionPane.OK_OPTION);
		dialogExit();
	}

	protected void doCancel() {
		setReturnValue(1);
		dialogExit();
	}

	/**
	 * The default accepts everything; subclasses throw an exception whose message is shown to the
	 * user.
	 */
	protected void checkValid() throws Exception {

	}

	/** 响应关闭事件的动作。 */
	private void applyClosingAction() {
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setReturnValue(1);
				dialogExit();
			}
		});
	}

	/** 响应Escape键的动作。 */
	private void applyEscapeAction() {
		JPanel defaultPane = (JPanel) this.getContentPane();
		InputMap inputMapAncestor = defaultPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = defaultPane.getActionMap();
		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "dialogExit");
		actionMap.put("dialogExit", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				dialogExit();
			}
		});
	}

	/** 隐藏并释放对话框。 */
	private void dialogExit() {
		setVisible(false);
		this.dispose();
	}

	public int getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}

	/**
	 * Stays 1, the same value Cancel sets, unless Finish passes validation.
	 */
	private int returnValue = 1;
}
