/*
 * Builds the small Swing panels, buttons and dialogs of the designer and edits lists and tables in
 * place. The edit helpers share one pattern: read the selection, ask for confirmation when
 * removing, change the model, then restore a selection. Lists use a DefaultListModel, and tables
 * use a ListTableModel whose backing list is edited directly. The name prompts loop until the user
 * cancels or enters a usable name, and getSelectedColumnNameDisplayNames resolves a data set by
 * name before listing its columns.
 */
package bof.complexreport.base.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.design.core.gui.ListTableModel;
import bof.complexreport.report.Report;
import bof.complexreport.report.painter.core.DSColumn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Helpers that build and handle the Swing parts of the designer's dialogs.
 */
public class GUICoreUtils {

	public static JPanel createBorderPane(JComponent component, String constraint) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(component, constraint);
		return pane;
	}

	/**
	 * The component at the centre, shifted right by leftGap pixels.
	 */
	public static JPanel createLeftBorderPane(JComponent component, int leftGap) {
		JPanel pane = createBorderPane(component, BorderLayout.CENTER);
		// Only the left inset is set, so leftGap pixels of empty space come before the centred
		// component.
		pane.setBorder(BorderFactory.createEmptyBorder(0, leftGap, 0, 0));
		return pane;
	}

	public static JPanel createFlowPane(JComponent component, int align) {
		return createFlowPane(new JComponent[]{component}, align);
	}

	public static JPanel createFlowPane(JComponent[] components, int align) {
		return createFlowPane(components, align, 5);
	}

	public static JPanel createFlowPane(JComponent[] components, int align, int hgap) {
		// The vertical gap is fixed at 2 pixels; as with FlowLayout in general, hgap also sets the
		// margin before the first component and after the last.
		JPanel pane = new JPanel(new FlowLayout(align, hgap, 2));
		for (int i = 0; i < components.length; i++) {
			pane.add(components[i]);
		}
		return pane;
	}

	/**
	 * A label with the component right of it, the two leftGap pixels from the left edge.
	 */
	public static JPanel createNamedComponentPane(JComponent component, String name, int leftGap) {
		JPanel pane = new JPanel(new BorderLayout(4, 0));
		pane.setBorder(BorderFactory.createEmptyBorder(0, leftGap, 0, 0));
		pane.add(new JLabel(name), BorderLayout.WEST);
		pane.add(component, BorderLayout.CENTER);
		return pane;
	}

	public static Color getTitleLineBorderColor() {
		// Falls back to gray when the look and feel defines no controlShadow color.
		Color color = UIManager.getColor("controlShadow");
		return color == null ? Color.gray : color;
	}

	public static JFormattedTextField getSpinnerTextField(JSpinner spinner) {
		// Only the default editors expose a text field; a custom editor yields null, which
		// setColumnForSpinner skips.
		if (spinner.getEditor() instanceof JSpinner.DefaultEditor) {
			return ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
		}
		return null;
	}

	public static void setColumnForSpinner(JSpinner spinner, int columns) {
		JFormattedTextField textField = getSpinnerTextField(spinner);
		if (textField != null) {
			textField.setColumns(columns);
		}
	}

	/**
	 * Enables or disables the component with every component inside it.
	 */
	public static void setEnabled(Component component, boolean enabled) {
		// Recurses through every nested container, so enabling re-enables each descendant whatever
		// its earlier state was.
		component.setEnabled(enabled);
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				setEnabled(children[i], enabled);
			}
		}
	}

	public static void repaint(Component component) {
		// Invalidating first makes validate lay the component out again before the repaint.
		component.invalidate();
		component.validate();
		component.repaint();
	}

	public static TreePath getTreePath(DefaultMutableTreeNode node) {
		return new TreePath(node.getPath());
	}

	/**
	 * Shows the menu at (x, y) of the invoker, moved so that it stays on the screen.
	 */
	public static void showPopupMenu(JPopupMenu popupMenu, Component invoker, int x, int y) {
		if (popupMenu == null) {
			return;
		}
		Point p = new Point(x, y);
		// Compares in screen coordinates but shifts the invoker-relative x and y: on a 1920-wide
		// screen, a 200-wide menu at screen x 1800 overshoots by 80, so x moves 80 to the left.
		SwingUtilities.convertPointToScreen(p, invoker);
		Dimension size = popupMenu.getPreferredSize();
		Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		if (p.x + size.width > screen.x + screen.width) {
			x -= p.x + size.width - (screen.x + screen.width);
		}
		if (p.y + size.height > screen.y + screen.height) {
			y -= p.y + size.height - (screen.y + screen.height);
		}
		popupMenu.show(invoker, x, y);
	}

	public static void setWindowCenter(Window owner, Window window) {
		if (owner == null) {
			// Without an owner, the window is centred on the screen.
			window.setLocationRelativeTo(null);
			return;
		}
		window.setLocation(owner.getX() + (owner.getWidth() - window.getWidth()) / 2,
				owner.getY() + (owner.getHeight() - window.getHeight()) / 2);
	}

	/**
	 * Sizes the window to the screen's usable area (without task bars).
	 */
	public static void setWindowFullScreen(Window window) {
		window.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
	}

	/**
	 * Asks for a name not yet in oldNameList (compared by text); null when cancelled.
	 */
	public static String popupInputNewName(Window parent, List oldNameList) {
		// Passing "" as the old name means no entered name ever counts as unchanged, so every name
		// already in the list is refused.
		return popupRenameName(parent, "", oldNameList);
	}

	public static String popupRenameName(Window parent, String oldName, List oldNameList) {
		String name = oldName;
		while (true) {
			name = (String) JOptionPane.showInputDialog(parent, Inter.getLocText("Name") + ":",
					Inter.getLocText("Name"), JOptionPane.QUESTION_MESSAGE, null, null, name);
			if (name == null) {
				return null;
			}
			name = name.trim();
			// An entry that is blank after trimming asks again instead of returning.
			if (name.length() == 0) {
				continue;
			}
			// Keeping the original name is accepted even though it is in the list.
			if (name.equals(oldName)) {
				return name;
			}
			boolean exists = false;
			for (int i = 0; i < oldNameList.size(); i++) {
				// Items are compared through String.valueOf, so each one counts by its toString
				// text.
				if (name.equals(String.valueOf(oldNameList.get(i)))) {
					exists = true;
				}
			}
			if (!exists) {
				return name;
			}
			// After the message, the loop shows the dialog again with the refused name filled in.
			JOptionPane.showMessageDialog(parent, "\"" + name + "\" " + Inter.getLocText("Utils-has_been_existed"));
		}
	}

	/**
	 * After confirmation removes the selected items of a list on a DefaultListModel and selects
	 * the item now at the first removed place; true when something was removed.
	 */
	public static boolean removeJListSelectedNodes(Window parent, JList list) {
		int[] indices = list.getSelectedIndices();
		if (indices.length == 0 || !confirmRemove(parent)) {
			return false;
		}
		DefaultListModel model = (DefaultListModel) list.getModel();
		// Removing from the highest selected index down keeps the lower indices valid.
		for (int i = indices.length - 1; i >= 0; i--) {
			model.remove(indices[i]);
		}
		if (model.size() > 0) {
			// Selects the item that moved into the first removed place, or the last item if that
			// place is gone: with six items and 2 and 5 selected, four remain and min(2, 3) = 2 is
			// selected.
			list.setSelectedIndex(Math.min(indices[0], model.size() - 1));
		}
		list.repaint();
		return true;
	}

	public static boolean removeJTableSelectedNodes(Window parent, JTable table) {
		int[] rows = table.getSelectedRows();
		if (rows.length == 0 || !confirmRemove(parent)) {
			return false;
		}
		ListTableModel model = (ListTableModel) table.getModel();
		// The backing list is edited directly, again from the last selected row down; the table
		// learns of this only through the event below.
		for (int i = rows.length - 1; i >= 0; i--) {
			model.getList().remove(rows[i]);
		}
		// Notifies the table once, after all removals.
		model.fireTableDataChanged();
		if (model.getRowCount() > 0) {
			int row = Math.min(rows[0], model.getRowCount() - 1);
			table.getSelectionModel().setSelectionInterval(row, row);
		}
		return true;
	}

	private static boolean confirmRemove(Window parent) {
		// True only for the OK button; closing the dialog counts as cancel.
		return JOptionPane.showConfirmDialog(parent, Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
				Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}

	public static JButton createMoveUpButton(final JList list) {
		return createMoveButton(list, null, -1);
	}

	public static JButton createMoveDownButton(final JList list) {
		return createMoveButton(list, null, 1);
	}

	public static JButton createMoveUpButton(final JTable table) {
		return createMoveButton(null, table, -1);
	}

	public static JButton createMoveDownButton(final JTable table) {
		return createMoveButton(null, table, 1);
	}

	/**
	 * A button that swaps the selected item of the list (DefaultListModel) or row of the table
	 * (ListTableModel) with its neighbour above (step -1) or below (step 1).
	 */
	private static JButton createMoveButton(final JList list, final JTable table, final int step) {
		// The icon path and tooltip are chosen by the sign of step alone.
		JButton button = new JButton(BaseUtils.readIcon(step < 0 ? "/bof/complexreport/design/images/control/up.png"
				: "/bof/complexreport/design/images/control/down.png"));
		button.setToolTipText(Inter.getLocText(step < 0 ? "Utils-Move_Up" : "Utils-Move_Down"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// A non-null list takes precedence; otherwise the table is used.
				if (list != null) {
					int index = list.getSelectedIndex();
					DefaultListModel model = (DefaultListModel) list.getModel();
					// Does nothing with no selection or when the move would leave the model, e.g.
					// moving up from index 0.
					if (index < 0 || index + step < 0 || index + step >= model.size()) {
						return;
					}
					Object item = model.get(index);
					model.set(index, model.get(index + step));
					model.set(index + step, item);
					// The selection follows the moved item, so repeated clicks keep moving it.
					list.setSelectedIndex(index + step);
					list.ensureIndexIsVisible(index + step);
				} else {
					int row = table.getSelectedRow();
					ListTableModel model = (ListTableModel) table.getModel();
					if (row < 0 || row + step < 0 || row + step >= model.getRowCount()) {
						return;
					}
					Collections.swap(model.getList(), row, row + step);
					model.fireTableDataChanged();
					table.getSelectionModel().setSelectionInterval(row + step, row + step);
				}
			}
		});
		return button;
	}

	/**
	 * The columns of the data set the DSColumn reads (the report's own data sets first, then the
	 * shared ones), with the display names of their database's column-name map.
	 */
	public static NameDisplayName[] getSelectedColumnNameDisplayNames(Report report, DSColumn dsColumn) {
		List nameDisplayNameList = new ArrayList();
		// A null report skips its own data sets; the lookup then falls back to the data source
		// manager by the same name.
		TableData tableData = report == null ? null : report.getTableData(dsColumn.getDSName());
		if (tableData == null) {
			tableData = FRContext.getFRContext().getDatasourceManager().getTableData(dsColumn.getDSName());
		}
		if (tableData != null) {
			Map columnNameMap = null;
			// Display names come only from a database table's column-name map; other table data,
			// or one without a database, gets null display names, so toString shows the plain
			// name.
			if (tableData instanceof DBTableData && ((DBTableData) tableData).getDatabase() != null) {
				columnNameMap = ((DBTableData) tableData).getDatabase().getColumnNameMap();
			}
			// A failure while reading columns is logged, and the columns read so far are still
			// returned.
			try {
				for (int i = 0; i < tableData.getColumnCount(); i++) {
					String name = tableData.getColumnName(i);
					nameDisplayNameList.add(new NameDisplayName(name,
							columnNameMap == null ? null : (String) columnNameMap.get(name)));
				}
			} catch (Exception exp) {
				FRCoreContext.log(exp);
			}
		}
		// An unknown data set name yields an empty array, never null.
		return (NameDisplayName[]) nameDisplayNameList.toArray(new NameDisplayName[nameDisplayNameList.size()]);
	}
}
