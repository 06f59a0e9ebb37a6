package bof.complexreport.dialog;

import bof.complexreport.base.Inter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Base of the designer's dialogs. Subclasses build their content in initComponents (after calling
 * super.initComponents), add createControlButtonPane() and read getReturnValue() after the modal
 * dialog closes: 0 (OK_OPTION) for OK, 1 for cancel or close.
 */
public class BaseDialog extends JDialog {
	protected JButton okButton;
	protected JButton cancelButton;

	/**
	 * Starts at 1, so a dialog closed any way but OK reads as cancelled.
	 */
	private int returnValue = 1;

	public BaseDialog(Frame parent) {
		super(parent);
	}

	public BaseDialog(Dialog parent) {
		super(parent);
	}

	/**
	 * Content pane with a border layout; closing the window or pressing Escape cancels.
	 */
	protected void initComponents() {
		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		// The close button does not hide the dialog by itself. The listener below sends it through
		// doCancel, so subclasses see every cancel.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				doCancel();
			}
		});
		// Escape anywhere in the window cancels, like the close button.
		this.getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doCancel();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * The OK and Cancel buttons (and Help, when isShowHelpButton) on the right.
	 */
	protected JPanel createControlButtonPane() {
		JPanel controlPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		okButton = new JButton(Inter.getLocText("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doOK();
			}
		});
		controlPane.add(okButton);

		cancelButton = new JButton(Inter.getLocText("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doCancel();
			}
		});
		controlPane.add(cancelButton);

		if (isShowHelpButton()) {
			// The designer's help does nothing when invoked (see ContentAction), so neither does this.
			controlPane.add(new JButton(new AbstractAction(Inter.getLocText("Help")) {
				public void actionPerformed(ActionEvent evt) {
				}
			}));
		}
		// Enter presses OK. okButton is null until this method runs.
		this.getRootPane().setDefaultButton(okButton);

		return controlPane;
	}

	/**
	 * Return false to leave out the Help button.
	 */
	protected boolean isShowHelpButton() {
		return true;
	}

	/**
	 * Throws an exception whose message tells the user what is wrong with the input.
	 */
	public void checkValid() throws Exception {
	}

	protected void doOK() {
		try {
			// On failure the dialog stays open and returnValue is unchanged, so subclasses check
			// getReturnValue after super.doOK.
			checkValid();
		} catch (Exception exp) {
			JOptionPane.showMessageDialog(this, exp.getMessage());
			return;
		}

		setReturnValue(JOptionPane.OK_OPTION);
		// Hiding ends a modal setVisible(true) call in the code that showed the dialog.
		this.setVisible(false);
		this.dispose();
	}

	protected void doCancel() {
		setReturnValue(1);
		this.setVisible(false);
		this.dispose();
	}

	public int getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}
}
