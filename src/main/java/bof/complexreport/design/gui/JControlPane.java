/*
 * Lays out a list with its buttons on the left of a split pane and the caller's edit pane on the
 * right. Remove and the two moves cast the list model to DefaultListModel, so the list must use
 * one. Button states follow the selection: every selection change, and each remove, calls
 * checkButtonEnabled.
 */
package bof.complexreport.design.gui;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list (of a DefaultListModel) with add, remove, move up and move down buttons above it, beside
 * the pane that edits the selected entry. Adding is the caller's listener; the others work on the
 * list model directly.
 */
public class JControlPane extends JPanel {
	private JList list;
	private JButton addButton;
	private JButton removeButton;
	private JButton moveUpButton;
	private JButton moveDownButton;

	/**
	 * The add button only runs the given listener; checkButtonEnabled is public so a caller that
	 * changes the list can bring the buttons up to date.
	 */
	public JControlPane(JList list, ActionListener addActionListener, JComponent editPane) {
		this.list = list;
		this.setLayout(new BorderLayout());

		JPanel leftPane = new JPanel(new BorderLayout(0, 2));
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		leftPane.add(buttonPane, BorderLayout.NORTH);
		leftPane.add(new JScrollPane(list), BorderLayout.CENTER);

		// Each button shows only an icon from the resource path; the localized text becomes its
		// tooltip.
		addButton = createButton(Inter.getLocText("Add"), "/bof/complexreport/cell/images/control/add.png");
		addButton.addActionListener(addActionListener);
		buttonPane.add(addButton);
		removeButton = createButton(Inter.getLocText("Remove"), "/bof/complexreport/cell/images/control/remove.png");
		buttonPane.add(removeButton);
		moveUpButton = createButton(Inter.getLocText("Utils-Move_Up"), "/bof/complexreport/design/images/control/moveUp.png");
		buttonPane.add(moveUpButton);
		moveDownButton = createButton(Inter.getLocText("Utils-Move_Down"), "/bof/complexreport/design/images/control/moveDown.png");
		buttonPane.add(moveDownButton);

		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DefaultListModel model = (DefaultListModel) JControlPane.this.list.getModel();
				int index = JControlPane.this.list.getSelectedIndex();
				if (index < 0) {
					return;
				}
				model.remove(index);
				if (model.getSize() > 0) {
					// The same index stays selected, or the new last one, e.g. removing index 2 of
					// 3 entries selects index 1.
					JControlPane.this.list.setSelectedIndex(Math.min(index, model.getSize() - 1));
				}
				// Called directly so the states reflect the new size even when no selection event
				// fires.
				checkButtonEnabled();
			}
		});
		moveUpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				move(-1);
			}
		});
		moveDownButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				move(1);
			}
		});
		// Selection changes from clicks, keys or code all update the buttons.
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				checkButtonEnabled();
			}
		});

		JPanel rightPane = new JPanel(new BorderLayout());
		rightPane.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		rightPane.add(editPane, BorderLayout.CENTER);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPane, rightPane);
		splitPane.setDividerLocation(180);
		this.add(splitPane, BorderLayout.CENTER);

		// With nothing selected yet, all three buttons start disabled.
		checkButtonEnabled();
	}

	private JButton createButton(String tip, String iconPath) {
		JButton button = new JButton(BaseUtils.readIcon(iconPath));
		button.setToolTipText(tip);
		button.setMargin(new java.awt.Insets(1, 1, 1, 1));
		return button;
	}

	/**
	 * step is -1 for up and 1 for down; removing then inserting at index + step swaps neighbours,
	 * e.g. [a,b,c] with b selected and step 1 gives [a,c,b].
	 */
	private void move(int step) {
		DefaultListModel model = (DefaultListModel) list.getModel();
		int index = list.getSelectedIndex();
		int newIndex = index + step;
		if (index < 0 || newIndex < 0 || newIndex >= model.getSize()) {
			return;
		}
		Object object = model.remove(index);
		model.add(newIndex, object);
		// Reselecting fires the selection listener, which updates the buttons.
		list.setSelectedIndex(newIndex);
	}

	/**
	 * Remove needs a selection; move up/down need room to move.
	 */
	public void checkButtonEnabled() {
		int index = list.getSelectedIndex();
		int size = list.getModel().getSize();
		removeButton.setEnabled(index >= 0);
		moveUpButton.setEnabled(index > 0);
		// With 3 entries, index 0 enables remove and down, index 2 remove and up, index 1 all
		// three.
		moveDownButton.setEnabled(index >= 0 && index < size - 1);
	}
}
