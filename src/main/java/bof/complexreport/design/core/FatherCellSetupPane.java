/*
 * A panel for a cell's expand settings: a ConditionParentPane on top edits the cell's
 * CellExpandAttr, and a description area below explains the rules for finding the default father
 * cell. populate and update both create and attach a fresh CellExpandAttr when the cell has none,
 * so merely loading the pane can change the cell.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.Inter;
import bof.complexreport.design.gui.DescriptionTextArea;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.cellElement.CellExpandAttr;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Define a pane for setting expand element.
 */
public class FatherCellSetupPane extends JPanel {

	private ConditionParentPane conditionParentPane;

	public FatherCellSetupPane() {
		this.setLayout(new BorderLayout());

		conditionParentPane = new ConditionParentPane();
		this.add(conditionParentPane, BorderLayout.NORTH);

		JTextArea fatherCellDes = new DescriptionTextArea();
		fatherCellDes.setBorder(BorderFactory
				.createTitledBorder(Inter
						.getLocText("ExpandD-Rules_to_Find_Default_Father_Cell")));
		fatherCellDes.setText(Inter.getLocText("ExpandD-Father_Cell_Des1")
				+ "\n" + Inter.getLocText("ExpandD-Father_Cell_Des2"));
		this.add(new JScrollPane(fatherCellDes), BorderLayout.CENTER);
	}

	public void populate(CellElement cellElement) {
		// A null cell is ignored here, while update has no such check and needs a non-null cell.
		if (cellElement == null) {
			return;
		}

		CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
		// Attached to the cell before editing, so the child pane always works on the cell's own
		// attribute object.
		if (cellExpandAttr == null) {
			cellExpandAttr = new CellExpandAttr();
			cellElement.setCellExpandAttr(cellExpandAttr);
		}

		conditionParentPane.populate(cellExpandAttr);
	}

	public void update(CellElement cellElement) {
		CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
		if (cellExpandAttr == null) {
			cellExpandAttr = new CellExpandAttr();
			cellElement.setCellExpandAttr(cellExpandAttr);
		}
		conditionParentPane.update(cellExpandAttr);
	}

}
