/*
 * Edits the settings for the report's parameter window: whether it is shown, where it appears
 * (popup, top or bottom) and whether it uses a user-defined layout. That layout is edited in a
 * JWorkSheet, with a parameter list beside it and a formatting toolbar above it. The "show"
 * checkbox gates the whole settings area, and the "user defined" checkbox gates the design area.
 * checkEnabled applies both rules after each toggle and after populate. populate reads these
 * settings from a ReportParameterAttr, and update writes them back. The parameter list is filled
 * only from the array given to the constructor.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.JWorkSheet;
import bof.complexreport.design.actions.edit.MergeCellAction;
import bof.complexreport.design.actions.edit.UnmergeCellAction;
import bof.complexreport.design.actions.format.BorderAction;
import bof.complexreport.design.actions.format.StyleAction;
import bof.complexreport.design.actions.format.style.AlignmentCenterAction;
import bof.complexreport.design.actions.format.style.AlignmentLeftAction;
import bof.complexreport.design.actions.format.style.AlignmentRightAction;
import bof.complexreport.design.actions.format.style.ReportFontBoldAction;
import bof.complexreport.design.actions.format.style.ReportFontForegroundAction;
import bof.complexreport.design.actions.format.style.ReportFontItalicAction;
import bof.complexreport.design.actions.format.style.ReportFontNameAction;
import bof.complexreport.design.actions.format.style.ReportFontSizeAction;
import bof.complexreport.design.actions.format.style.ReportFontUnderlineAction;
import bof.complexreport.design.actions.format.style.StyleBackgroundAction;
import bof.complexreport.design.actions.report.ReportBackgroundAction;
import bof.complexreport.report.ReportParameterAttr;
import bof.complexreport.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class ParameterWindowPane extends JPanel {
	private JCheckBox showWindowCheckBox; // 展示窗口
	private JPanel definitionPane; // 定义窗口
	private JRadioButton popupRadioButton;// 弹出层
	private JRadioButton topRadioButton; // top
	private JRadioButton bottomRadioButton;
	private JCheckBox userDefineWindowCheckBox; // 用户定义窗口
	private JPanel winDesignPane;
	private JList parameterList; // 左侧参数列表
	private JWorkSheet jWorkSheet;// 右侧的表格编辑区

	/**
	 * 参数面板
	 */
	public ParameterWindowPane(Parameter[] parameters) {
		this.setLayout(new BorderLayout(0, 2));
		JPanel showWindowPane = new JPanel();
		this.add(showWindowPane, BorderLayout.NORTH);
		showWindowPane.setLayout(new BorderLayout());
		showWindowPane.setBorder(BorderFactory.createEmptyBorder(6, 2, 2, 2));
		showWindowCheckBox = new JCheckBox(Inter.getLocText("ParameterD-Show_Parameter_Window"));
		showWindowPane.add(showWindowCheckBox, BorderLayout.WEST);
		// Toggling this checkbox only recomputes what is enabled. Nothing is written to a report
		// until update runs.
		showWindowCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				checkEnabled();
			}
		});

		definitionPane = new JPanel();
		this.add(definitionPane, BorderLayout.CENTER);
		definitionPane.setLayout(new BorderLayout());
		JPanel windowPositionPane = new JPanel();
		definitionPane.add(windowPositionPane, BorderLayout.NORTH);
		windowPositionPane.setLayout(new GridLayout(1, 3));
		windowPositionPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Position")));
		// Putting the three buttons in one group keeps at most one selected. Popup starts
		// selected, so one position is always chosen.
		ButtonGroup winBGroup = new ButtonGroup();
		popupRadioButton = new JRadioButton(Inter.getLocText("Popup"), true);
		windowPositionPane.add(GUICoreUtils.createFlowPane(popupRadioButton, FlowLayout.CENTER));
		winBGroup.add(popupRadioButton);
		topRadioButton = new JRadioButton(Inter.getLocText("Top"));
		windowPositionPane.add(GUICoreUtils.createFlowPane(topRadioButton, FlowLayout.CENTER));
		winBGroup.add(topRadioButton);
		bottomRadioButton = new JRadioButton(Inter.getLocText("Bottom"));
		windowPositionPane.add(GUICoreUtils.createFlowPane(bottomRadioButton, FlowLayout.CENTER));
		winBGroup.add(bottomRadioButton);

		JPanel winFacePane = new JPanel();
		definitionPane.add(winFacePane, BorderLayout.CENTER);
		winFacePane.setLayout(new BorderLayout(0, 2));
		winFacePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ParameterD-Interface")));
		userDefineWindowCheckBox = new JCheckBox(Inter.getLocText("Utils-User_Definition"));
		winFacePane.add(userDefineWindowCheckBox, BorderLayout.NORTH);
		userDefineWindowCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				checkEnabled();
			}
		});

		winDesignPane = new JPanel();
		winFacePane.add(winDesignPane, BorderLayout.CENTER);
		winDesignPane.setLayout(new BorderLayout());

		DefaultListModel pListModel = new DefaultListModel();
		// A null or empty array leaves the list empty.
		if (parameters != null && parameters.length > 0) {
			for (int i = 0; i < parameters.length; i++) {
				pListModel.addElement(parameters[i]);
			}
		}
		parameterList = new JList(pListModel);
		JPanel westPPane = new JPanel();
		westPPane.setLayout(new BorderLayout());
		westPPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameters")));
		JScrollPane westPScrollPane = new JScrollPane(parameterList);
		westPPane.add(westPScrollPane, BorderLayout.CENTER);
		// Gives the list a fixed 120 by 200 size inside the design area.
		westPScrollPane.setPreferredSize(new Dimension(120, 200));
		winDesignPane.add(westPPane, BorderLayout.WEST);

		// center
		jWorkSheet = new JWorkSheet();
		winDesignPane.add(jWorkSheet, BorderLayout.CENTER);

		// Toolbar 的属性都给定。
		JToolBar editToolBar = new JToolBar();
		winDesignPane.add(editToolBar, BorderLayout.NORTH);
		editToolBar.setFloatable(false);
		editToolBar.setRollover(true);
		editToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		Dimension separatorDimension = new Dimension(6, 20);
		ReportFontNameAction reportFontNameAction = new ReportFontNameAction();
		// Every toolbar action is bound to jWorkSheet before being added, so each one acts on this
		// sheet.
		reportFontNameAction.setReportPane(jWorkSheet);
		// Some actions, such as font name and size, are added through their own toolbar component.
		// The others are added as plain actions.
		editToolBar.add(reportFontNameAction.getToolBarComponent());
		ReportFontSizeAction reportFontSizeAction = new ReportFontSizeAction();
		reportFontSizeAction.setReportPane(jWorkSheet);
		editToolBar.add(reportFontSizeAction.getToolBarComponent());
		// 6 by 20 separators split the toolbar into groups: font, text style, alignment, merging,
		// style and border, colors, and report background.
		editToolBar.addSeparator(separatorDimension);
		ReportFontBoldAction reportFontBoldAction = new ReportFontBoldAction();
		reportFontBoldAction.setReportPane(jWorkSheet);
		editToolBar.add(reportFontBoldAction);
		ReportFontItalicAction reportFontItalicAction = new ReportFontItalicAction();
		reportFontItalicAction.setReportPane(jWorkSheet);
		editToolBar.add(reportFontItalicAction);
		ReportFontUnderlineAction reportFontUnderlineAction = new ReportFontUnderlineAction();
		reportFontUnderlineAction.setReportPane(jWorkSheet);
		editToolBar.add(reportFontUnderlineAction);
		editToolBar.addSeparator(separatorDimension);
		AlignmentLeftAction alignmentLeftAction = new AlignmentLeftAction();
		alignmentLeftAction.setReportPane(jWorkSheet);
		editToolBar.add(alignmentLeftAction);
		AlignmentCenterAction alignmentCenterAction = new AlignmentCenterAction();
		alignmentCenterAction.setReportPane(jWorkSheet);
		editToolBar.add(alignmentCenterAction);
		AlignmentRightAction alignmentRightAction = new AlignmentRightAction();
		alignmentRightAction.setReportPane(jWorkSheet);
		editToolBar.add(alignmentRightAction);
		editToolBar.addSeparator(separatorDimension);
		MergeCellAction mergeCellAction = new MergeCellAction();
		mergeCellAction.setReportPane(jWorkSheet);
		editToolBar.add(mergeCellAction);
		UnmergeCellAction unmergeCellAction = new UnmergeCellAction();
		unmergeCellAction.setReportPane(jWorkSheet);
		editToolBar.add(unmergeCellAction);
		editToolBar.addSeparator(separatorDimension);
		StyleAction styleAction = new StyleAction();
		styleAction.setReportPane(jWorkSheet);
		editToolBar.add(styleAction);
		BorderAction borderAction = new BorderAction();
		borderAction.setReportPane(jWorkSheet);
		editToolBar.add(borderAction);
		editToolBar.addSeparator(separatorDimension);
		StyleBackgroundAction styleBackgroundAction = new StyleBackgroundAction();
		styleBackgroundAction.setReportPane(jWorkSheet);
		editToolBar.add(styleBackgroundAction.getToolBarComponent());
		ReportFontForegroundAction reportFontForegroundAction = new ReportFontForegroundAction();
		reportFontForegroundAction.setReportPane(jWorkSheet);
		editToolBar.add(reportFontForegroundAction.getToolBarComponent());
		editToolBar.addSeparator(separatorDimension);
		ReportBackgroundAction reportBackgroundAction = new ReportBackgroundAction();
		reportBackgroundAction.setReportPane(jWorkSheet);
		editToolBar.add(reportBackgroundAction);

		// The show checkbox starts unchecked, so the whole settings area starts disabled.
		checkEnabled();
	}

	/**
	 * 检测checkBox的状态
	 */
	private void checkEnabled() {
		// The settings area is updated first. The user-defined checkbox sits inside it, and the
		// design area is enabled only if that checkbox is both enabled and checked. When the first
		// call leaves the checkbox disabled, the design area is disabled too, whatever its checked
		// state.
		GUICoreUtils.setEnabled(definitionPane, showWindowCheckBox.isSelected());// 选中状态
		if (userDefineWindowCheckBox.isEnabled() && userDefineWindowCheckBox.isSelected()) {
			GUICoreUtils.setEnabled(winDesignPane, true);
		} else {
			GUICoreUtils.setEnabled(winDesignPane, false);
		}
	}

	/**
	 * 将reportParameterAttr中的内容填充到控件中
	 */
	public void populate(ReportParameterAttr reportParameterAttr) {
		if (reportParameterAttr == null) {
			return;
		}

		showWindowCheckBox.setSelected(reportParameterAttr.isShowWindow());
		int windowPosition = reportParameterAttr.getWindowPosition();
		// 0: 弹出, 1: 顶部, 2: 底部
		if (windowPosition == ReportParameterAttr.POPUP) {
			popupRadioButton.setSelected(true);
		} else if (windowPosition == ReportParameterAttr.TOP) {
			topRadioButton.setSelected(true);
		} else if (windowPosition == ReportParameterAttr.BOTTOM) {
			bottomRadioButton.setSelected(true);
		}
		userDefineWindowCheckBox.setSelected(reportParameterAttr.isUserDefineWindow());

		// A null submit form leaves the sheet's current report in place.
		if (reportParameterAttr.getSubmitForm() != null) {
			jWorkSheet.setReport(reportParameterAttr.getSubmitForm());
		}

		checkEnabled();
	}

	/**
	 * 将控件中的内容填充到reportParameterAttr中
	 */
	public void update(ReportParameterAttr reportParameterAttr) {
		if (reportParameterAttr == null) {
			return;
		}

		reportParameterAttr.setShowWindow(showWindowCheckBox.isSelected());
		// In this code the radio group always has one button selected, so update always writes a
		// position.
		if (popupRadioButton.isSelected()) {
			reportParameterAttr.setWindowPosition(ReportParameterAttr.POPUP);
		} else if (topRadioButton.isSelected()) {
			reportParameterAttr.setWindowPosition(ReportParameterAttr.TOP);
		} else if (bottomRadioButton.isSelected()) {
			reportParameterAttr.setWindowPosition(ReportParameterAttr.BOTTOM);
		}
		reportParameterAttr.setUserDefineWindow(userDefineWindowCheckBox.isSelected());
		// The sheet's current content is always written back, even if populate kept the sheet
		// because the attribute had no submit form.
		reportParameterAttr.setSubmitForm(jWorkSheet.getWorkSheet());
	}

}
