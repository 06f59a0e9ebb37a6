/*
 * Shows and edits the content of the report cell at the current edit position, in a strip that
 * holds the cell's sheet address, a cell-type button and a content area rebuilt for each value
 * type. addListenersToReportPane registers listeners so that each selection change or report data
 * change calls populate. populate reads the cell from the report and fills editToolBar with a text
 * field, an edit button, a data-column label with option buttons, or a parameter label. Typing
 * into the text field runs the document listener, which writes the text back into the cell,
 * creating the cell if absent, and fires a report data change. The current ReportPane and
 * CellElement are state shared between these listeners, and populate sets both before edits use
 * them.
 */
package bof.complexreport.design.gui;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.core.GUIHelper;
import bof.complexreport.cell.event.ReportDataChangeEvent;
import bof.complexreport.cell.event.ReportDataChangeListener;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.design.actions.insert.cell.AbstractCellAction;
import bof.complexreport.design.actions.insert.cell.BiasCellAction;
import bof.complexreport.design.actions.insert.cell.ExpandNumberCellAction;
import bof.complexreport.design.actions.insert.cell.FormulaCellAction;
import bof.complexreport.design.actions.insert.cell.GeneralCellAction;
import bof.complexreport.design.actions.insert.cell.ImageCellAction;
import bof.complexreport.design.actions.insert.cell.LinearDSColumnCellAction;
import bof.complexreport.design.actions.other.DSColumnConditionAction;
import bof.complexreport.design.actions.other.DSColumnDataAction;
import bof.complexreport.design.actions.other.DSColumnExpandAction;
import bof.complexreport.design.actions.other.DSColumnOtherAction;
import bof.complexreport.design.actions.other.DSColumnOwnerAction;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.cellElement.TextFormat;
import bof.complexreport.report.painter.BiasTextPainter;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.ExpandSerial;

import com.galtanor.managereport.freereport.GaltaNorReportParameter;
import com.galtanor.managereport.resourcetree.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 编辑区,用于选中一个单元格后,可以在这里编辑单元格里的内容.
 */
public class CellElementEditorPane extends JPanel {
	/**
	 * Read-only; populate fills it with the edit cell's address as a sheet string.
	 */
	private JTextField columnRowTextField;
	private JToolBar editToolBar;
	private JTextField stringTextField;
	private JButton editButton;
	private ReportPane reportPane;
	/**
	 * Cell at the edit position as last read by populate; it is null when that position holds no
	 * cell, until typing creates one.
	 */
	private CellElement cellElement;
	private JButton cellElementEditButton;

	/**
	 * Registered only for the "cellSelection" property (see addListenersToReportPane), so moving
	 * the selection refreshes the pane.
	 */
	PropertyChangeListener myPropertyChangeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			populate(reportPane);
		}
	};

	/**
	 * Refreshes the pane after report data changes; changeReportPaneCell detaches it while firing
	 * its own change.
	 */
	ReportDataChangeListener reportDataChangeListener = new ReportDataChangeListener() {
		public void reportDataChanged(ReportDataChangeEvent e) {
			populate(reportPane);
		}
	};

	private KeyListener stringTextKeyListener = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			// Enter and Tab are forwarded to the grid so it handles them as if they were typed
			// there; focus goes back to the report pane in a later event-queue task, after the
			// grid has processed the key.
			if ((e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB) && reportPane != null) {
				reportPane.getGrid().dispatchEvent(e);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						reportPane.requestFocus();
					}
				});
			}
		}
	};

	private DocumentListener stringTextFieldDocumentListener = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			changeReportPaneCell();
		}
		public void removeUpdate(DocumentEvent e) {
			changeReportPaneCell();
		}
		public void changedUpdate(DocumentEvent e) {
			changeReportPaneCell();
		}

		// Called for every insert, removal or attribute change, so the cell is rewritten on each
		// keystroke, not only when editing ends.
		private void changeReportPaneCell() {
			// An empty position has no CellElement, so one is created at the edit column and row
			// and added to the report, giving the first keystroke a target.
			if (cellElement == null) {
				CellSelection cellSelection = reportPane.getCellSelection();
				cellElement = new CellElement(cellSelection.getEditColumn(),
						cellSelection.getEditRow());
				reportPane.getReport().addCellElement(cellElement, false);
			}

			// Scans all toolbar children; populate puts at most one text field there, so this
			// writes stringTextField's text.
			int componentCount = editToolBar.getComponentCount();
			for (int i = 0; i < componentCount; i++) {
				Component tmpComponent = editToolBar.getComponentAtIndex(i);
				if (tmpComponent instanceof JTextField) {
					String tmpText = ((JTextField) tmpComponent).getText();
					// A leading "=" makes the text a Formula, e.g. "=A1+1"; otherwise the cell's
					// format decides whether the string is stored as typed or passed through
					// GUIHelper's general conversion.
					if (tmpText != null && tmpText.startsWith("=")) {
						cellElement.setValue(new Formula(tmpText));
					} else {
						// The style is read without cloning, only to compare its format with the
						// TextFormat singleton by identity.
						Style style = cellElement._getStyleWithoutClone();
						if (cellElement != null && style != null
								&& style.getFormat() != null
								&& style.getFormat() == TextFormat.getInstance()) {
							cellElement.setValue(tmpText);
						} else {
							cellElement
									.setValue(GUIHelper
											.convertGeneralStringAccordingToExcel(tmpText));
						}
					}
				}
			}
			// Avoid repopulating this pane from its own edit
			reportPane.removeReportDataChangeListener(reportDataChangeListener);
			reportPane.fireReportDataChanged();
			// Re-adding the listener restores refreshes for changes that come from elsewhere.
			reportPane.addReportDataChangeListener(reportDataChangeListener);
		}
	};

	public CellElementEditorPane() {
		super();
		setLayout(new BorderLayout(1, 0));
		setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		columnRowTextField = new JTextField(4);
		this.add(columnRowTextField, BorderLayout.WEST);
		columnRowTextField.setHorizontalAlignment(SwingConstants.CENTER);
		columnRowTextField.setEditable(false);

		JToolBar westPane = new JToolBar();
		westPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
		westPane.setRollover(true);
		westPane.setFloatable(false);
		westPane.setBorder(null);
		// Putting westPane in WEST replaces columnRowTextField in that slot; the next add moves
		// the field into the toolbar, because a Swing component has a single parent.
		this.add(westPane, BorderLayout.WEST);
		westPane.add(columnRowTextField);

		// Cell-type button; its text is cleared so only the action's icon shows.
		cellElementEditButton = new JButton(new FormulaCellAction());
		cellElementEditButton.setText("");
		westPane.addSeparator(new Dimension(6, 20));
		westPane.add(cellElementEditButton);
		westPane.addSeparator(new Dimension(6, 20));

		// Holds the per-value editor, which populate clears and rebuilds on each call.
		editToolBar = new JToolBar();
		this.add(editToolBar, BorderLayout.CENTER);
		editToolBar.setFloatable(false);
		editToolBar.setRollover(true);
		editToolBar.setBorder(null);
	}

	/**
	 * Stores the pane even when it is null and then registers nothing; populate registers no
	 * listeners itself, so this call is what makes later refreshes automatic.
	 */
	public void addListenersToReportPane(ReportPane reportPane_) {
		reportPane = reportPane_;
		if (reportPane == null) {
			return;
		}

		reportPane.addPropertyChangeListener("cellSelection",
				myPropertyChangeListener);

		reportPane.addReportDataChangeListener(reportDataChangeListener);
	}

	public void populate(ReportPane reportPane_) {
		reportPane = reportPane_;
		if (reportPane == null) {
			return;
		}

		// While a floating element is selected, the pane keeps its current content.
		FloatElement floatElem = reportPane.getSelectedFloatElement();
		if (floatElem != null)
			return;

		Report report = reportPane.getReport();
		if (report == null) {
			return;
		}

		CellSelection cellSelection = reportPane.getCellSelection();
		ColumnRow columnRow = new ColumnRow();
		columnRow.setColumn(cellSelection.getEditColumn());
		columnRow.setRow(cellSelection.getEditRow());
		columnRowTextField.setText(columnRow.toSheetString());

		// Null when the edit position is empty, which populate treats like an empty value.
		cellElement = report.getCellElement(cellSelection.getEditColumn(),
				cellSelection.getEditRow());

		Object cellValue = null;
		if (cellElement != null) {
			cellValue = cellElement.getValue();
		}

		// Listeners are detached from the old text field before the toolbar is cleared;
		// stringTextField is reused, so without this each populate would stack another copy of
		// each listener, and setText below would write the shown text back into the cell.
		int componentCount = editToolBar.getComponentCount();
		for (int i = 0; i < componentCount; i++) {
			Component tmpComponent = editToolBar.getComponentAtIndex(i);
			if (tmpComponent instanceof JTextField) {
				tmpComponent.removeKeyListener(stringTextKeyListener);
				((JTextField) tmpComponent).getDocument()
						.removeDocumentListener(stringTextFieldDocumentListener);
			}
		}

		editToolBar.removeAll();
		// Null, String, Formula and Number values are edited as text: a Formula shows its
		// getContent() text, and strings and numbers their toString().
		if (cellValue == null || cellValue instanceof String
				|| cellValue instanceof Formula || cellValue instanceof Number) {
			if (stringTextField == null) {
				stringTextField = new JTextField();
			}
			editToolBar.add(stringTextField);
			if (cellValue == null) {
				stringTextField.setText("");
			} else if (cellValue instanceof String) {
				stringTextField.setText(cellValue.toString());
			} else if (cellValue instanceof Number) {
				stringTextField.setText(cellValue.toString());
			} else if (cellValue instanceof Formula) {
				stringTextField.setText(((Formula) cellValue).getContent());
			}

			// Listeners are attached only after setText, so filling the field is not treated as an
			// edit.
			stringTextField.addKeyListener(stringTextKeyListener);
			stringTextField.getDocument().addDocumentListener(
					stringTextFieldDocumentListener);
		} else {
			if (cellValue instanceof Chart || cellValue instanceof Image
					|| cellValue instanceof BiasTextPainter
					|| cellValue instanceof ExpandSerial) {
				// The edit button is created once and reused, so its icon comes from the value
				// that was present when it was first built.
				if (editButton == null) {
					editButton = new JButton(new CellElementEditorAction());
				}
				editToolBar.add(editButton);
			} else if (cellValue instanceof DSColumn) {
				DSColumn dsCol = (DSColumn) cellValue;
				// Shows the data set and column display names in parentheses, followed by four
				// option buttons.
				editToolBar.add(new JLabel("(" + dsCol.getDSDisplayName() + ":"
						+ dsCol.getColumnDisplayName() + ")"));

				addLinearDSColumnButton(Inter.getLocText("Expand"));
				addLinearDSColumnButton(Inter.getLocText("Follow"));
				addLinearDSColumnButton(Inter.getLocText("Filter"));
				addLinearDSColumnButton(Inter.getLocText("Other"));
			}

			else if (cellValue instanceof GaltaNorReportParameter) {
				GaltaNorReportParameter tmpReportParameter = (GaltaNorReportParameter) cellValue;
				// Drops the first four characters of the report id before looking up its node
				// path; an id shorter than four characters makes substring throw.
				String reportPath = ResourceManager.getInstance().getNodePath(tmpReportParameter.getReportId().substring(4));
				editToolBar.add(new JLabel(reportPath + "\\" + tmpReportParameter.getReportName()
						+ "." + tmpReportParameter.getName()));


			}
		}

		// Revalidates because the children changed, then asks for a repaint within 100 ms.
		editToolBar.validate();
		editToolBar.repaint(100);
	}

	/**
	 * Chooses the action by comparing the label with localized texts, so callers pass a text from
	 * Inter.getLocText; a label that matches none adds no button.
	 */
	private void addLinearDSColumnButton(String subItem) {
		if (subItem.equals(Inter.getLocText("Data"))) {
			JButton btn = new JButton(new DSColumnDataAction());
			editToolBar.add(btn);
		} else if (subItem.equals(Inter.getLocText("Expand"))) {
			JButton btn = new JButton(new DSColumnExpandAction());
			editToolBar.add(btn);
		} else if (subItem.equals(Inter.getLocText("Follow"))) {
			JButton btn = new JButton(new DSColumnOwnerAction());
			editToolBar.add(btn);
		} else if (subItem.equals(Inter.getLocText("Filter"))) {
			JButton btn = new JButton(new DSColumnConditionAction());
			editToolBar.add(btn);
		} else if (subItem.equals(Inter.getLocText("Other"))) {
			JButton btn = new JButton(new DSColumnOtherAction());
			editToolBar.add(btn);
		}
	}

	/**
	 * Builds a fresh menu on each press, holding the six cell-type insert actions, and shows it
	 * below cellElementEditButton at this pane's height; getSize resolves to the enclosing pane.
	 */
	class PopupMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent evt) {
			JPopupMenu cellElementJPopupMenu = new JPopupMenu();

			cellElementJPopupMenu.add(new LinearDSColumnCellAction());
			cellElementJPopupMenu.add(new ExpandNumberCellAction());
			cellElementJPopupMenu.add(new GeneralCellAction());
			cellElementJPopupMenu.add(new FormulaCellAction());
			cellElementJPopupMenu.add(new ImageCellAction());
			cellElementJPopupMenu.add(new BiasCellAction());

			GUICoreUtils.showPopupMenu(cellElementJPopupMenu,
					cellElementEditButton, 0, getSize().height);
		}
	}

	/**
	 * Lazily filled caches, shared by all instances and read by getCellValueClass.
	 */
	static Class objectClass = null;
	static Class chartPainterClass = null;
	static Class imageClass = null;
	static Class biasTextPainterClass = null;
	static Class expandSerialClass = null;

	class CellElementEditorAction extends AbstractCellAction {
		@Override
		public Class getCellValueClass() {
			// Maps the current value to a class: a Chart maps to ChartPainter, while Image,
			// BiasTextPainter and ExpandSerial map to themselves, and any other value, or no cell,
			// maps to Object.
			if (cellElement != null) {
				Object value = cellElement.getValue();
				Class tempClass = objectClass != null ? objectClass : (objectClass = Object.class);

				if (value instanceof Chart) {
					tempClass = chartPainterClass != null ? chartPainterClass : (chartPainterClass = ChartPainter.class);
				} else if (value instanceof Image) {
					tempClass = imageClass != null ? imageClass : (imageClass = Image.class);
				} else if (value instanceof BiasTextPainter) {
					tempClass = biasTextPainterClass != null ? biasTextPainterClass : (biasTextPainterClass = BiasTextPainter.class);
				} else if (value instanceof ExpandSerial) {
					tempClass = expandSerialClass != null ? expandSerialClass : (expandSerialClass = ExpandSerial.class);
				}

				return tempClass;
			}

			return objectClass !=null ? objectClass : (objectClass = Object.class);
		}

		/**
		 * With no cell the generic edit-cell icon is used; a value of any other type leaves the
		 * icon unset.
		 */
		private void setIcon() {
			if (cellElement != null) {
				Object value = cellElement.getValue();

				if (value instanceof Chart) {
					this.setSmallIcon(BaseUtils
							.readIcon("/bof/complexreport/design/images/m_insert/chart.png"));
				} else if (value instanceof Image) {
					this.setSmallIcon(BaseUtils
							.readIcon("/bof/complexreport/design/images/m_insert/image.png"));
				} else if (value instanceof BiasTextPainter) {
					this.setSmallIcon(BaseUtils
							.readIcon("/bof/complexreport/design/images/m_insert/bias.png"));
				} else if (value instanceof ExpandSerial) {
					this.setSmallIcon(BaseUtils
							.readIcon("/bof/complexreport/design/images/m_insert/expandCell.gif"));
				}
			} else {
				this.setSmallIcon(BaseUtils
						.readIcon("/bof/complexreport/design/images/m_format/editCell.png"));
			}
		}

		/**
		 * The icon is chosen once, here, from the cell current at construction.
		 */
		public CellElementEditorAction() {
			this.setName(Inter.getLocText("Edit"));
			this.setMnemonic('I');
			setIcon();
		}
	}
}
