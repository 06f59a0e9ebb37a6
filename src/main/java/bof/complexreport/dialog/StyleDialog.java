/*
 * Lets the user edit one style and writes it back to the report pane's selection. populate reads
 * the style of the selected float element, else of the selection's top-left cell, else the default
 * style. It keeps that style in populatedStyle and loads each tab's editor from it. update builds
 * the edited style with createStyle, which is a copy of populatedStyle with every tab's value set.
 * It then gives that style whole to a selected float element, or merges it into each cell of the
 * selection's rectangle. populate has to run before update, since createStyle clones
 * populatedStyle.
 */
package bof.complexreport.dialog;

import bof.complexreport.base.Constants;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.StyleUtils;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.design.core.properties.Tag;
import bof.complexreport.dialog.core.BackgroundPane;
import bof.complexreport.dialog.core.FRFontPane;
import bof.complexreport.dialog.core.FormatPane;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Edits the style of the selected float element or cells: format, alignment, font and background.
 * It shows the style of the float element or of the selection's first cell; on update only the
 * attributes changed in the dialog are written to each selected cell (StyleUtils.applyCellStyle).
 */
public class StyleDialog extends BaseDialog {
	private FormatPane formatPane;
	private JComboBox horizontalComboBox;
	private JComboBox verticalComboBox;
	private JCheckBox wrapTextCheckBox;
	private FRFontPane frFontPane;
	private BackgroundPane backgroundPane;
	/**
	 * The style shown by populate. createStyle starts from a copy of it, and update passes it to
	 * StyleUtils.applyCellStyle next to the edited style.
	 */
	private Style populatedStyle;

	/**
	 * The owner must be a Frame or a Dialog, because any other Window is cast to Dialog and fails
	 * with a ClassCastException.
	 */
	public static StyleDialog showWindow(Window window) {
		return window instanceof Frame ? new StyleDialog((Frame) window) : new StyleDialog((Dialog) window);
	}

	private StyleDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private StyleDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * Builds four tabs in this order: format, alignment, font, background. The dialog is modal,
	 * 500 by 460, and centred on screen.
	 */
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		JTabbedPane tabbedPane = new JTabbedPane();
		defaultPane.add(tabbedPane, BorderLayout.CENTER);

		formatPane = new FormatPane();
		tabbedPane.addTab(Inter.getLocText("Format"), formatPane);

		// Each item pairs an alignment constant with its label, so selectTag and createStyle work
		// with the constant while the combo shows the text. CENTER serves both the horizontal and
		// the vertical combo.
		horizontalComboBox = new JComboBox(new Object[]{new Tag(new Integer(Constants.LEFT), Inter.getLocText("StyleAlignment-Left")),
				new Tag(new Integer(Constants.CENTER), Inter.getLocText("Center")), new Tag(new Integer(Constants.RIGHT), Inter.getLocText("StyleAlignment-Right")),
				new Tag(new Integer(Constants.DISTRIBUTED), Inter.getLocText("StyleAlignment-Distibuted"))});
		verticalComboBox = new JComboBox(new Object[]{new Tag(new Integer(Constants.TOP), Inter.getLocText("StyleAlignment-Top")),
				new Tag(new Integer(Constants.CENTER), Inter.getLocText("Center")), new Tag(new Integer(Constants.BOTTOM), Inter.getLocText("StyleAlignment-Bottom"))});
		wrapTextCheckBox = new JCheckBox(Inter.getLocText("StyleAlignment-Wrap_Text"));
		JPanel alignmentPane = new JPanel(new GridLayout(3, 1));
		alignmentPane.add(createRow(Inter.getLocText("StyleAlignment-Horizontal"), horizontalComboBox));
		alignmentPane.add(createRow(Inter.getLocText("StyleAlignment-Vertical"), verticalComboBox));
		alignmentPane.add(createRow("", wrapTextCheckBox));
		JPanel alignmentTab = new JPanel(new BorderLayout());
		// Placing the rows at NORTH keeps them at their preferred height instead of stretching
		// them over the whole tab.
		alignmentTab.add(alignmentPane, BorderLayout.NORTH);
		tabbedPane.addTab(Inter.getLocText("Alignment"), alignmentTab);

		frFontPane = new FRFontPane();
		tabbedPane.addTab(Inter.getLocText("FRFont"), frFontPane);
		backgroundPane = new BackgroundPane();
		tabbedPane.addTab(Inter.getLocText("Background"), backgroundPane);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(Inter.getLocText("M_Format-Style"));
		this.setModal(true);
		this.setSize(500, 460);
		GUIUtils.centerWindow(this);
	}

	private JPanel createRow(String text, java.awt.Component comp) {
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// An empty text gives a blank label with no colon, so the wrap check box row has no
		// caption.
		pane.add(new JLabel(text.length() == 0 ? "" : text + ":"));
		pane.add(comp);
		return pane;
	}

	/**
	 * Selects the item whose tag holds value. When no item matches, the combo keeps its previous
	 * selection; for example, an alignment constant not listed here leaves the combo unchanged.
	 */
	private void selectTag(JComboBox comboBox, int value) {
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			if (((Integer) ((Tag) comboBox.getItemAt(i)).getValue()).intValue() == value) {
				comboBox.setSelectedIndex(i);
			}
		}
	}

	/**
	 * Only the format tab is validated; the other tabs cannot hold invalid input here.
	 */
	public void checkValid() throws Exception {
		formatPane.checkValid();
	}

	public void populate(ReportPane reportPane) {
		Style style = null;
		// A selected float element takes priority over any cell selection.
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		if (floatElement != null) {
			style = floatElement.getStyle();
		} else {
			CellSelection cellSelection = reportPane.getCellSelection();
			if (cellSelection != null) {
				// Only the cell at the selection's column and row, its top-left corner, is read,
				// even when several cells are selected.
				CellElement cellElement = reportPane.getReport().getCellElement(cellSelection.getColumn(), cellSelection.getRow());
				style = cellElement == null ? null : cellElement.getStyle();
			}
		}
		// No float element, no selection, or an empty cell all fall back to the default style.
		populatedStyle = style == null ? FRContext.getFRContext().getDefaultValues().getStyle() : style;

		formatPane.populate(populatedStyle.getFormat());
		selectTag(horizontalComboBox, populatedStyle.getHorizontalAlignment());
		selectTag(verticalComboBox, populatedStyle.getVerticalAlignment());
		wrapTextCheckBox.setSelected(populatedStyle.isWrapText());
		frFontPane.populate(populatedStyle.getFRFont());
		backgroundPane.populate(populatedStyle.getBackground());
	}

	private Style createStyle() {
		Style style;
		try {
			// Starting from a copy keeps any attribute this dialog has no editor for as it was in
			// populatedStyle. If cloning fails, a fresh Style is used instead.
			style = (Style) populatedStyle.clone();
		} catch (CloneNotSupportedException e) {
			style = new Style();
		}
		style.setFormat(formatPane.update());
		// The cast relies on every item being a Tag holding an Integer, as built in
		// initComponents.
		style.setHorizontalAlignment(((Integer) ((Tag) horizontalComboBox.getSelectedItem()).getValue()).intValue());
		style.setVerticalAlignment(((Integer) ((Tag) verticalComboBox.getSelectedItem()).getValue()).intValue());
		style.setWrapText(wrapTextCheckBox.isSelected());
		style.setFRFont(frFontPane.update());
		style.setBackground(backgroundPane.update());
		return style;
	}

	public void update(ReportPane reportPane) {
		Style newStyle = createStyle();
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		// A float element gets the whole new style, and the cells are left alone.
		if (floatElement != null) {
			floatElement.setStyle(newStyle);
			return;
		}
		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection == null) {
			return;
		}
		Report report = reportPane.getReport();
		// Walks the rectangle row by row. For example, a selection at column 2, row 3 spanning 2
		// columns and 2 rows visits (2,3), (3,3), (2,4), (3,4).
		for (int row = cellSelection.getRow(); row < cellSelection.getRow() + cellSelection.getRowSpan(); row++) {
			for (int column = cellSelection.getColumn(); column < cellSelection.getColumn() + cellSelection.getColumnSpan(); column++) {
				CellElement cellElement = report.getCellElement(column, row);
				if (cellElement == null) {
					// An empty position gets a new cell added to the report so that it can hold
					// the style.
					cellElement = new CellElement(column, row);
					report.addCellElement(cellElement);
				} else if (cellElement.getColumn() != column || cellElement.getRow() != row) {
					continue; // covered by a merged cell
				}
				Style cellStyle;
				try {
					// A copy of the cell's own style, or of the default style, is what
					// applyCellStyle changes, rather than the object the cell holds.
					cellStyle = (Style) (cellElement.getStyle() == null ? FRContext.getFRContext().getDefaultValues().getStyle()
							: cellElement.getStyle()).clone();
				} catch (CloneNotSupportedException e) {
					cellStyle = new Style();
				}
				// Arguments are the style shown by populate, the edited style, and the copy to
				// change, in that order.
				StyleUtils.applyCellStyle(populatedStyle, newStyle, cellStyle);
				cellElement.setStyle(cellStyle);
			}
		}
	}
}
