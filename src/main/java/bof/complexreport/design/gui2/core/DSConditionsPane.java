/*
 * Edits the filter condition and the reselect flag of a DSColumn held as a cell's value. A titled
 * row at the top holds the inherit checkbox, and a LiteConditionPane in the centre holds the
 * condition. populate copies a DSColumn's state into these controls, and update copies it back
 * into the same DSColumn. The checkbox is the inverse of the reselect flag: checked means the
 * father cell's conditions are inherited and reselect is false. Cells whose value is not a
 * DSColumn are ignored by both methods.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.data.condition.JoinCondition;
import bof.complexreport.design.core.LiteConditionPane;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.painter.core.DSColumn;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 绑定TableData1Column时的条件选择面板，选择TableData1Column的条件
 */
public class DSConditionsPane extends JPanel {
	
	private LiteConditionPane liteConditionPane;
	private JCheckBox reselectExpandCheckBox;
	
	/**
	 * A label made only of spaces, placed before the checkbox to indent it.
	 */
	private static final String InsetText = "      ";

	/**
	 * Constructor.
	 */
	public DSConditionsPane(Report curReport) {
		super();
		this.setLayout(new BorderLayout(4, 4));
		liteConditionPane = new LiteConditionPane(curReport, true);
		this.add(liteConditionPane, BorderLayout.CENTER);
		JPanel pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
		pane.add(new JLabel(InsetText));
		reselectExpandCheckBox = new JCheckBox(Inter.getLocText("BindColumn-Extend_the_conditions_of_fatherCell(Applied_to_the_data_contains_other_data)"), false);
		pane.add(reselectExpandCheckBox);
		/*
		 * 继承爸爸设置，默认是选中的，选中了就是继承，即不重新选择
		 */
		reselectExpandCheckBox.setSelected(true);
		// The row is wrapped with left alignment before being added to the top of this panel.
		JPanel reSelectPane = GUICoreUtils.createFlowPane(pane, FlowLayout.LEFT);
		
		this.add(reSelectPane, BorderLayout.NORTH);
		reSelectPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("BindColumn-The_Conditions_of_FatherCell")));
	}
	
	/**
	 * Populate cellElement object.
	 * 绑定 TableData1Column 的操作界面出现的时候，更新面板上的属性
	 * @param curReport 当前直接的report
	 * @param cellElement 被选择的cellElement object.
	 */
	public void populate(Report curReport,bof.complexreport.report.CellElement cellElement) {
		// A null cell leaves the controls holding whatever they last showed.
		if (cellElement == null) {
			return;
		}

		Object value = cellElement.getValue();
		// Only a DSColumn value is read; for any other value the controls keep their previous
		// state.
		if (value != null && value instanceof DSColumn) {
			DSColumn linearDSColumn = (DSColumn)value;
			// For example, a column with reselect true shows the checkbox cleared, and one with
			// reselect false shows it checked.
			reselectExpandCheckBox.setSelected(!linearDSColumn.isReselect());
			// The column choices for the condition pane are loaded from the report before the
			// saved condition is loaded.
			liteConditionPane.populateColumns(GUICoreUtils.getSelectedColumnNameDisplayNames(curReport,linearDSColumn));
			liteConditionPane.populate(linearDSColumn.getLiteCondition());
		}
		else {
			return;
		}
	}

	/*
	 * 将控件上填充的数据跟新到对应的CellElement里面去
	 */
	public void update(CellElement cellElement) {
		if (cellElement == null) {
			return;
		}
		
		Object value = cellElement.getValue();
		if (value != null && value instanceof DSColumn) {
			DSColumn linearDSColumn = (DSColumn)value;
			// The DSColumn is changed in place, and the cell keeps the same value object.
			linearDSColumn.setLiteCondition(liteConditionPane.update());
			//选中继承时不重新选择
			linearDSColumn.setReselect(!reselectExpandCheckBox.isSelected());
		}
		else {
			return;
		}
	}
	
	//添加一个JoinCondition到所选的TreeNode
	public void addLiteConditionToSelectedTreeNode(JoinCondition joinCondition) {
		// The condition is added to whichever tree node is currently selected in the condition
		// pane.
		liteConditionPane.addLiteConditionToSelectedTreeNode(joinCondition);
	}

}
