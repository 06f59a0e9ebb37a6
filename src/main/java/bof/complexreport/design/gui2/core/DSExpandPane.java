/*
 * Edits how a report cell expands and how its bound DSColumn groups, lists or summarizes data,
 * through a Swing form of radio-button groups. populate copies the cell's CellExpandAttr direction
 * and mode, and the DSColumn type, data function and group attributes, into the controls; update
 * writes the selections back onto a cell. An expand/not-expand choice flips a CardLayout between
 * two cards, each with its own data-handling radio group. Listeners keep the visible card, and the
 * enabled state of the Custom buttons and the function box, in step with the selection. The attr
 * field carries group settings between populate, the Custom dialog and update, and the dialog
 * needs populate to have stored a cell and report first.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.cell.core.GUIConstants;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.FunctionComboBox;
import bof.complexreport.design.dialog.SpecifiedGroupAttrDialog;
import bof.complexreport.design.gui.border.ModLineBorder;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.CellExpandAttr;
import bof.complexreport.report.painter.core.Column;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.DefaultGroupCalculator;
import bof.complexreport.report.painter.core.GroupAttr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * 扩展面板，这个面板用于设置DSColumn对象的,数据源,扩展属性相关信息的
 *
 */
public class DSExpandPane extends JPanel {

		/**
		 * Choose between the EXPAND and NOT_EXPAND cards; expand is selected at construction.
		 */
		private JRadioButton expandTypeRadioButton,noExpandTypeRadioButton;
		//是否扩展的面板
		private JPanel typeCardsPane;

		/**
		 * Data handling on the EXPAND card, group or list, with a Custom button that is enabled
		 * only while group is selected.
		 */
		private JRadioButton groupExpandRadioButton,selectExpandRadioButton;
		private JButton groupExpandAdvancedButton;
		private JRadioButton topToBottomExpandRadioButton,leftToRightExpandRadioButton;

		/**
		 * Data handling on the NOT_EXPAND card, in a ButtonGroup separate from the expand card's;
		 * the function box is enabled only while summary is selected.
		 */
		private JRadioButton summaryNoRadioButton,groupNoRadioButton,selectNoRadioButton;
		private FunctionComboBox functionComboBox;
		private JButton groupNoAdvancedButton;
		//插入方式,填充方式,的按钮
		private JRadioButton insertRadioButton,extendRadioButton;

		/**
		 * Group settings carried from populate to update; replaced by the Custom dialog on OK, and
		 * null when the column has no DefaultGroupCalculator.
		 */
		private GroupAttr attr;
		/**
		 * Cell and report from the last populate; the Custom listener reads both and does nothing
		 * until a cell has been stored.
		 */
		private CellElement cellElement;
		private Report curReport;
		
		/**
		 * Blank label text placed before each data radio button to indent its row.
		 */
		private static final String InsetText = "      ";

		/**
		 * Builds the form top-down: type selector, then the card panel, then a fixed 150-pixel
		 * strut at the bottom. The listener fields are already assigned when this body runs,
		 * because Java runs field initializers before the constructor body.
		 */
		public DSExpandPane() {

				this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				JPanel typeSortPane = new JPanel();
				this.add(typeSortPane);
				typeSortPane.setLayout(LayoutFactory.createBorderLayout());
				JPanel typeSelectPane = new JPanel();
				typeSortPane.add(typeSelectPane, BorderLayout.CENTER);
				typeSelectPane.setLayout(new GridLayout(1, 2));
				typeSelectPane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1), Inter.getLocText("Type")));
				expandTypeRadioButton = new JRadioButton(Inter.getLocText("Expand"), true);
				typeSelectPane.add(
					GUICoreUtils.createFlowPane(expandTypeRadioButton, FlowLayout.CENTER));
				noExpandTypeRadioButton = new JRadioButton(Inter.getLocText("ExpandD-Not_Expand"));
				typeSelectPane.add(
					GUICoreUtils.createFlowPane(noExpandTypeRadioButton, FlowLayout.CENTER));
				// Both type buttons share one listener that only swaps the visible card by
				// re-reading which button is selected.
				noExpandTypeRadioButton.addActionListener(radioActionListener);
				expandTypeRadioButton.addActionListener(radioActionListener);
				ButtonGroup typeButtonGroup = new ButtonGroup();
				typeButtonGroup.add(noExpandTypeRadioButton);
				typeButtonGroup.add(expandTypeRadioButton);
				
				typeCardsPane = new JPanel();
				this.add(typeCardsPane);
				typeCardsPane.setLayout(new CardLayout());
				JPanel expandPane = new JPanel();
				// The card names EXPAND and NOT_EXPAND must match the strings applyTypeCardsPane
				// passes to show.
				typeCardsPane.add(expandPane, "EXPAND");
				expandPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Expand")));
				expandPane.setLayout(new BorderLayout(2, 2));
				JPanel expandReDataPane = new JPanel();
				expandPane.add(expandReDataPane, BorderLayout.NORTH);
				expandReDataPane.setLayout(new BorderLayout(1, 2));
				expandReDataPane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1), Inter.getLocText("BindColumn-Setting_Data")));
				JPanel expandDataPane = new JPanel();
				expandReDataPane.add(expandDataPane, BorderLayout.NORTH);
				expandDataPane.setLayout(new GridLayout(2, 1));
				groupExpandRadioButton =
					new JRadioButton(Inter.getLocText("BindColumn-Group(Merger_the_Items_Which_Have_The_Same_Value_in_Column)"), true);
				groupExpandRadioButton.addActionListener(dataRadioActionListener);
				groupExpandAdvancedButton = new JButton(Inter.getLocText("Custom"));
				groupExpandAdvancedButton.addActionListener(groupAdvancedListener);
				expandDataPane.add(
					GUICoreUtils.createFlowPane(
						new JComponent[] { new JLabel(InsetText), groupExpandRadioButton, groupExpandAdvancedButton },
						FlowLayout.LEFT));
				selectExpandRadioButton =
					new JRadioButton(Inter.getLocText("BindColumn-Distinct(Regardless_of_Having_the_Same_Value,Display_all_Item_in_Column)"));
				selectExpandRadioButton.addActionListener(dataRadioActionListener);
				expandDataPane.add(
					GUICoreUtils.createFlowPane(new JComponent[] { new JLabel(InsetText), selectExpandRadioButton }, FlowLayout.LEFT));
				ButtonGroup expandDataButtonGroup = new ButtonGroup();
				expandDataButtonGroup.add(groupExpandRadioButton);
				expandDataButtonGroup.add(selectExpandRadioButton);

				JPanel expandDirectionPane = new JPanel();
				expandPane.add(expandDirectionPane, BorderLayout.CENTER);
				expandDirectionPane.setLayout(new GridLayout(1, 2));
				expandDirectionPane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1), Inter.getLocText("BindColumn-Expansion_Direction")));
				topToBottomExpandRadioButton = new JRadioButton(Inter.getLocText("ExpandD-Top_to_Bottom"), true);
				expandDirectionPane.add(GUICoreUtils.createFlowPane(topToBottomExpandRadioButton, FlowLayout.CENTER));
				leftToRightExpandRadioButton = new JRadioButton(Inter.getLocText("ExpandD-Left_to_Right"));
				expandDirectionPane.add(GUICoreUtils.createFlowPane(leftToRightExpandRadioButton, FlowLayout.CENTER));
				ButtonGroup layoutButtonGroup = new ButtonGroup();
				layoutButtonGroup.add(topToBottomExpandRadioButton);
				layoutButtonGroup.add(leftToRightExpandRadioButton);
				
				JPanel expandModePane = new JPanel();
				expandPane.add(expandModePane, BorderLayout.SOUTH);
				expandModePane.setLayout(new GridLayout(1, 3));
				expandModePane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1), Inter.getLocText("BindColumn-Expansion_Mode")));
				insertRadioButton = new JRadioButton(Inter.getLocText("ExpandD-Insert_Cell"), true);
				expandModePane.add(GUICoreUtils.createFlowPane(insertRadioButton, FlowLayout.CENTER));
				extendRadioButton = new JRadioButton(Inter.getLocText("ExpandD-Fill_Cell"));
				expandModePane.add(GUICoreUtils.createFlowPane(extendRadioButton, FlowLayout.CENTER));
				ButtonGroup modeButtonGroup = new ButtonGroup();
				modeButtonGroup.add(insertRadioButton);
				modeButtonGroup.add(extendRadioButton);
				

				JPanel notExpandPane = new JPanel();
				typeCardsPane.add(notExpandPane, "NOT_EXPAND");
                notExpandPane.setLayout(LayoutFactory.createBorderLayout());
				notExpandPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ExpandD-Not_Expand")));
				JPanel notExpandRePane = new JPanel();
				notExpandPane.add(notExpandRePane, BorderLayout.CENTER);
                notExpandRePane.setLayout(LayoutFactory.createBorderLayout());
				notExpandRePane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1), Inter.getLocText("BindColumn-Setting_Data")));
				JPanel noExpandDataPane = new JPanel();
				notExpandRePane.add(noExpandDataPane, BorderLayout.NORTH);
				noExpandDataPane.setLayout(new GridLayout(3, 1));
				summaryNoRadioButton =
					new JRadioButton(Inter.getLocText("BindColumn-Summary(including_SUM_,_AVERAGE_,_MAX_,_MIN_And_So_On)"), true);
				summaryNoRadioButton.addActionListener(dataRadioActionListener);
				// Its function is written to the column on every update, whatever type is chosen,
				// even while the box is disabled.
				functionComboBox = new FunctionComboBox(GUIConstants.getFunctionArray());
				noExpandDataPane.add(
					GUICoreUtils.createFlowPane(
						new JComponent[] { new JLabel(InsetText), summaryNoRadioButton, functionComboBox },
						FlowLayout.LEFT));
				groupNoRadioButton = new JRadioButton(Inter.getLocText("BindColumn-Group(Merger_the_Items_Which_Have_The_Same_Value_in_Column)"));
				groupNoRadioButton.addActionListener(dataRadioActionListener);
				groupNoAdvancedButton = new JButton(Inter.getLocText("Custom"));
				groupNoAdvancedButton.addActionListener(groupAdvancedListener);
				noExpandDataPane.add(
					GUICoreUtils.createFlowPane(
						new JComponent[] { new JLabel(InsetText), groupNoRadioButton, groupNoAdvancedButton },
						FlowLayout.LEFT));
				selectNoRadioButton =
					new JRadioButton(Inter.getLocText("BindColumn-Distinct(Regardless_of_Having_the_Same_Value,Display_all_Item_in_Column)"));
				selectNoRadioButton.addActionListener(dataRadioActionListener);
				noExpandDataPane.add(GUICoreUtils.createFlowPane(new JComponent[] { new JLabel(InsetText), selectNoRadioButton }, FlowLayout.LEFT));
				ButtonGroup noExpandButtonGroup = new ButtonGroup();
				noExpandButtonGroup.add(summaryNoRadioButton);
				noExpandButtonGroup.add(groupNoRadioButton);
				noExpandButtonGroup.add(selectNoRadioButton);

				add(Box.createVerticalStrut(150));

				// Syncs enabled state with the defaults chosen above (group on the expand card,
				// summary on the other), so the expand Custom button and the function box start
				// enabled and the other Custom button disabled.
				checkButtonEnabled();

		}

		/**
		 * A null report returns before anything changes; a null cell still stores the report but
		 * leaves the controls as they were. A cell without a CellExpandAttr gets a new one
		 * attached, so this call can modify the cell.
		 */
		public void populate(Report curReport, CellElement cellElement) {
				if (curReport == null) {
						return;
				}
				this.curReport = curReport;
				if (cellElement == null) {
						return;
				}
				this.cellElement = cellElement;
				CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
				if (cellExpandAttr == null) {
						cellExpandAttr = new CellExpandAttr();
						cellElement.setCellExpandAttr(cellExpandAttr);
				}

				// 方向: 0 从上到下, 1 从左到右, 其他为不扩展
				int direction = cellExpandAttr.getDirection();
				// A direction other than 0 or 1, such as the 2 that update writes, selects
				// not-expand and leaves the direction buttons at their previous state.
				if (direction == 1) {
						this.leftToRightExpandRadioButton.setSelected(true);
						//同时需要选中expandTypeRadioButton
						this.expandTypeRadioButton.setSelected(true);
				} else if (direction == 0) {
						this.topToBottomExpandRadioButton.setSelected(true);
						this.expandTypeRadioButton.setSelected(true);
				} else {
						this.noExpandTypeRadioButton.setSelected(true);
				}

				// 方式: 0 插入, 1 填充
				int mode = cellExpandAttr.getType();
				// A mode other than 0 or 1 leaves the mode buttons unchanged.
				if (mode == 1) {
						this.extendRadioButton.setSelected(true);
				} else if (mode == 0) {
						this.insertRadioButton.setSelected(true);
				}

				Object value = cellElement.getValue();
				if (value instanceof DSColumn) {
						DSColumn dsc = (DSColumn)value;
						// 类型: 1 分组, 0/2 列表, 3 汇总
						int type = dsc.getType();
						// Group and list are set on both cards because each card has its own
						// ButtonGroup; FUNCTION exists only on the not-expand card, so the expand
						// card keeps its earlier choice.
						if (type == DSColumn.GROUP) {
								this.groupNoRadioButton.setSelected(true);
								this.groupExpandRadioButton.setSelected(true);
						} else if (type == DSColumn.FUNCTION) {
								this.summaryNoRadioButton.setSelected(true);
						} else if (type == DSColumn.SELECT || type == DSColumn.DEFAULT) {
								this.selectExpandRadioButton.setSelected(true);
								this.selectNoRadioButton.setSelected(true);
						}

						//设置Function
						this.functionComboBox.setFunction(dsc.getDataFunction());
						//设置分组属性
						if(dsc.getGroupCalculator() instanceof DefaultGroupCalculator){
								this.attr = ((DefaultGroupCalculator)dsc.getGroupCalculator()).getAttr();
						} else {
								this.attr = null;
						}
				}

				// setSelected fires no ActionEvent, so the listeners never ran for the selections
				// above; the card and enabled states are refreshed here.
				applyTypeCardsPane();
				checkButtonEnabled();


		}

		/**
		 * Writes the form into the cell: the mode always, and direction, column type, data
		 * function and group calculator only when the value is a DSColumn. A radio group with no
		 * selected branch leaves the earlier stored value untouched.
		 */
		public void update(CellElement cellElement) {
				if(cellElement == null){
						return;
				}
				CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
				if (cellExpandAttr == null) {
						cellExpandAttr = new CellExpandAttr();
						cellElement.setCellExpandAttr(cellExpandAttr);
				}

				// The mode is stored even though its buttons sit on the expand card and are hidden
				// while not-expand is shown.
				if (this.extendRadioButton.isSelected()) {
						cellExpandAttr.setType(1);
				} else if (this.insertRadioButton.isSelected()) {
						cellExpandAttr.setType(0);
				}
				//DSColumn
				Object value = cellElement.getValue();
				if(value == null  || !(value instanceof DSColumn)){
						return;
				}
				DSColumn dsColumn = (DSColumn)value;

				if (this.expandTypeRadioButton.isSelected()) {
						if (this.topToBottomExpandRadioButton.isSelected()) {
								cellExpandAttr.setDirection(0);
						} else if (this.leftToRightExpandRadioButton.isSelected()) {
								cellExpandAttr.setDirection(1);
						}
						if (this.groupExpandRadioButton.isSelected()) {
								dsColumn.setType(DSColumn.GROUP);
						} else if (this.selectExpandRadioButton.isSelected()) {
								dsColumn.setType(DSColumn.SELECT);
						}
				} else {
						// 2 marks not-expand; populate maps any value other than 0 or 1 back to
						// the not-expand card.
						cellExpandAttr.setDirection(2);
						if (this.groupNoRadioButton.isSelected()) {
								dsColumn.setType(DSColumn.GROUP);
						} else if (this.selectNoRadioButton.isSelected()) {
								dsColumn.setType(DSColumn.SELECT);
						} else if (this.summaryNoRadioButton.isSelected()) {
								dsColumn.setType(DSColumn.FUNCTION);
						}
				}

				//设置数据函数
				dsColumn.setDataFunction(functionComboBox.getFunction());
				//设置分组计算器
				if(attr != null){
						// A fresh DefaultGroupCalculator wraps attr on each update; when attr is
						// null, as after populating a column with no DefaultGroupCalculator, the
						// calculator is set to null.
						dsColumn.setGroupCalculator(new DefaultGroupCalculator(attr));
				}else{
						dsColumn.setGroupCalculator(null);
				}
		}

		/**
		 * Disables all three dependent controls, then re-enables each one whose radio button is
		 * selected; resetting first keeps a control from staying enabled after its radio button is
		 * deselected.
		 */
		private void checkButtonEnabled() {

				groupExpandAdvancedButton.setEnabled(false);
				groupNoAdvancedButton.setEnabled(false);
				functionComboBox.setEnabled(false);

				if (groupExpandRadioButton.isSelected()) {
						groupExpandAdvancedButton.setEnabled(true);
				}
				if (groupNoRadioButton.isSelected()) {
						groupNoAdvancedButton.setEnabled(true);
				}
				if (summaryNoRadioButton.isSelected()) {
						functionComboBox.setEnabled(true);
				}
		}

		/**
		 * The cast holds because the constructor gives typeCardsPane a CardLayout; any state other
		 * than not-expand shows EXPAND.
		 */
		private void applyTypeCardsPane() {
				CardLayout cl = (CardLayout)typeCardsPane.getLayout();

				if (noExpandTypeRadioButton.isSelected()) {
						cl.show(typeCardsPane, "NOT_EXPAND");
				} else {
						cl.show(typeCardsPane, "EXPAND");
				}
		}

		/**
		 * 添加一些Listener
		 *
		 */
		ActionListener dataRadioActionListener = new ActionListener() {

			// Attached to every data radio button on both cards.
			public void actionPerformed(ActionEvent evt) {
					checkButtonEnabled();
			}
		};

		ActionListener radioActionListener = new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
					applyTypeCardsPane();
			}
		};

		ActionListener groupAdvancedListener = new ActionListener() {
				// Shared by both Custom buttons. Opens SpecifiedGroupAttrDialog for the stored
				// cell's DSColumn, naming its data source and column and passing the column names
				// GUICoreUtils derives from the report, and preloads it with the current attr.
				public void actionPerformed(ActionEvent evt) {
						if(cellElement == null){
								return;
						}
						Object value = cellElement.getValue();
						if(value == null || !(value instanceof DSColumn)){
								return;
						}
						DSColumn dSColumn = (DSColumn)value;
						NameDisplayName[] ndns = GUICoreUtils.getSelectedColumnNameDisplayNames(curReport,dSColumn);
						SpecifiedGroupAttrDialog attrDialog = SpecifiedGroupAttrDialog.showWindow(SwingUtilities.getWindowAncestor(DSExpandPane.this),
										dSColumn.getDSName(), Column.getColumnName(dSColumn.getColumn()),curReport,ndns);

						attrDialog.populate(attr,dSColumn);

						attrDialog.setVisible(true);
						// attr changes only on OK; the new value reaches the column at the next
						// update call, not here.
						if(attrDialog.getReturnValue() == JOptionPane.OK_OPTION){
								attr = attrDialog.update();
						}
				}
		};

		
}
