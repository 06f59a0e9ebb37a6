/*
 * Edits a chart's legend in a Swing panel: a visibility check box sits above a tabbed pane whose
 * tabs hold the inner attributes pane (position, border colour and style, icon border colour), a
 * font pane and a background pane. populate reads the legend from a Chart and passes its values
 * down to each child pane, returning early with the controls untouched when the chart has no
 * legend. update works the other way round, but it builds a fresh Legend on each call and fills it
 * from the check box and the three tabs, so the chart's own legend object is not written to here.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreConstants;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.Legend;
import bof.complexreport.dialog.core.BackgroundPane;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.dialog.core.ColorSelectionPane;
import bof.complexreport.dialog.core.FRFontPane;
import bof.complexreport.dialog.core.LineComboBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * 图表图例
 * 
 */
public class LegendPane extends BasePane {
	// 控件
	private JCheckBox isVisibleCheckBox;		// 是否可见
	private	JTabbedPane centerTabbedPane;
	private AttributesPane atrributesPane;		// 属性
	/**
	 * The field shares its name with its type; where a simple name could mean either, Java picks
	 * the variable, so FRFontPane.update() below calls this instance, while new FRFontPane() still
	 * names the class.
	 */
	private FRFontPane FRFontPane;				// 字体
	private BackgroundPane backgroundPane;		// 背景

	/**
	 * When fired, enables or disables the tab pane's controls to match the state of the visibility
	 * check box.
	 */
	ActionListener enableActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			GUICoreUtils.setEnabled(centerTabbedPane, isVisibleCheckBox.isSelected());
		}
	};

	/**
	 * 属性面板
	 * 
	 */
	class AttributesPane extends BasePane {
		// 控件
		private JComboBox valueComboBox;					// 数值选择框
		private JTextField showValueTextField;				// 显示数值
		private JRadioButton topRadioButton;				// 顶部位置
		private JRadioButton leftRadioButton;				// 左
		private JRadioButton bottomRadioButton;				// 底部
		private JRadioButton rightRadioButton;				// 右
		private ColorSelectionPane colorSelectionPane;		// 颜色
		private	LineComboBox lineCombo;						// 线型
		private ColorSelectionPane iconBorderColorSelectionPane;	// 图例图标边框色

		/**
		 * Lays out three stacked rows: the position radio buttons, the border colour and line
		 * style, and the icon border colour picker.
		 */
		@Override
		protected void initComponents() {
			setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
			this.setLayout(LayoutFactory.createBorderLayout());
			
			JPanel northPane = createNorthPane();
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
			
			// 位置布局
			JPanel positionPane = new JPanel();
			northPane.add(positionPane);
			positionPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Position")));
			positionPane.setLayout(new GridLayout(1, 4));
			
			topRadioButton = new JRadioButton(Inter.getLocText("Top"));
			leftRadioButton = new JRadioButton((Inter.getLocText("Left")));
			bottomRadioButton = new JRadioButton((Inter.getLocText("Bottom")));
			rightRadioButton = new JRadioButton((Inter.getLocText("Right")));
			// The group keeps the selection on one button at a time, which update relies on when
			// it maps the selection to a single position code.
			ButtonGroup positionButtonGroup = new ButtonGroup();
			positionButtonGroup.add(topRadioButton);
			positionButtonGroup.add(leftRadioButton);
			positionButtonGroup.add(bottomRadioButton);
			positionButtonGroup.add(rightRadioButton);
			positionPane.add(createCenterFlowPane(topRadioButton));
			positionPane.add(createCenterFlowPane(leftRadioButton));
			positionPane.add(createCenterFlowPane(bottomRadioButton));
			positionPane.add(createCenterFlowPane(rightRadioButton));
			// Right stays selected when populate never runs or meets a position code it does not
			// know, so update always finds one selected button.
			rightRadioButton.setSelected(true);
			
			// 边框
			JPanel linePane = new JPanel();
			northPane.add(linePane);
			linePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));
			linePane.setLayout(new GridLayout(1, 2));

			colorSelectionPane = new ColorSelectionPane(80);	// 颜色选择面板
			linePane.add(createCenterFlowPane( Inter.getLocText("Color") + ":", colorSelectionPane));

			lineCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);	// 线型选择
			linePane.add(createCenterFlowPane(Inter.getLocText("Style")  + ":",lineCombo));
			
			// 图标边框色
			JPanel iconBorderPane = new JPanel();
			northPane.add(iconBorderPane);
			iconBorderPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
			iconBorderPane.add(new JLabel(Inter.getLocText("ChartF-Icon_Border_Color") + ":"));
			iconBorderColorSelectionPane = new ColorSelectionPane(80);
			iconBorderPane.add(iconBorderColorSelectionPane);
		}

		private JPanel createCenterFlowPane(JComponent comp) {
			// A null name adds no label, only the component centred in its own flow panel.
			return createCenterFlowPane(null, comp);
		}

		private JPanel createCenterFlowPane(String name, JComponent comp) {
			JPanel centerFlowPane = new JPanel();
			centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			if (name != null) {
				centerFlowPane.add(new JLabel(name));
			}
			centerFlowPane.add(comp);
			return centerFlowPane;
		}

		/**
		 * 面板数据填充
		 * 
		 * @param chart				报表图表类
		 */
		public void populate(Chart chart) {
			Legend legend = chart.getLegend();
			if (legend == null) {
				return;
			}
			
			// 位置：1 顶部，2 左，3 底部，4 右
			int position = legend.getPosition();
			// Codes outside 1 to 4 match no branch and the previous selection stays; for example,
			// a position of 0 on a fresh panel leaves Right selected, and update then writes 4.
			if (position == 1) {
				topRadioButton.setSelected(true);
			} else if (position == 2) {
				leftRadioButton.setSelected(true);
			} else if (position == 3) {
				bottomRadioButton.setSelected(true);
			} else if (position == 4) {
				rightRadioButton.setSelected(true);	
			}
			
			colorSelectionPane.setColor(legend.getBorderColor());
			lineCombo.setSelectedLineStyle(legend.getBorderStyle());
			// 图例图标边框色
			iconBorderColorSelectionPane.setColor(legend.getIconBorderColor());
		}

		/**
		 * 面板数据更新
		 * 
		 * @param legend				图例
		 */
		public void update(Legend legend) {
			if (legend == null) {
				return;
			}
			
			// Uses the same codes as populate, so a legend read with position 2 and left unchanged
			// is written back with 2 (Left).
			if (topRadioButton.isSelected()) {
				legend.setPosition(1);
			} else if (leftRadioButton.isSelected()) {
				legend.setPosition(2);
			} else if (bottomRadioButton.isSelected()) {
				legend.setPosition(3);
			} else if (rightRadioButton.isSelected()) {
				legend.setPosition(4);
			}
			
			legend.setBorderColor(colorSelectionPane.getColor());
			legend.setBorderStyle(lineCombo.getSelectedLineStyle());
			legend.setIconBorderColor(iconBorderColorSelectionPane.getColor());
		}
		
		public AttributesPane() {
			initComponents();
		}
	}

	public LegendPane() {
		initComponents();
	}

	/**
	 * 初始化组件，包括布局，控件名
	 */
	@Override
	protected void initComponents() {
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		setLayout(LayoutFactory.createBorderLayout());
		
		// Everything sits in the centre pane: the check box row in the north and the tabs filling
		// the rest.
		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel visiblePane = new JPanel();
		defaultPane.add(visiblePane, BorderLayout.NORTH);
		visiblePane.setLayout(new FlowLayout(FlowLayout.LEFT));
		isVisibleCheckBox = new JCheckBox(Inter.getLocText("Visibility") + ".");
		visiblePane.add(isVisibleCheckBox);
		
		centerTabbedPane = new JTabbedPane();
		defaultPane.add(centerTabbedPane, BorderLayout.CENTER);
		
		atrributesPane = new AttributesPane();
		FRFontPane = new FRFontPane();
		backgroundPane = new BackgroundPane();

		// The tabs appear in the order they are added: attributes, font, background.
		centerTabbedPane.addTab(Inter.getLocText("Attributes"), atrributesPane);
		centerTabbedPane.addTab(Inter.getLocText("FRFont"), FRFontPane);
		centerTabbedPane.addTab(Inter.getLocText("Background"), backgroundPane);
	}

	/**
	 * 面板数据填充
	 * 
	 * @param chart				报表图表类
	 */
	public void populate(Chart chart) {
		Legend legend = chart.getLegend();
		// Without a legend nothing is touched, so every control keeps what it last showed.
		if (legend == null) {
			return;
		}
		
		isVisibleCheckBox.setSelected(legend.isVisible());
		// The attributes pane takes the whole chart, fetches the legend again itself and repeats
		// the null check.
		atrributesPane.populate(chart);
		FRFontPane.populate(legend.getFRFont());
		backgroundPane.populate(legend.getBackground());
	}

	/**
	 * 面板数据更新
	 * 
	 * @return 图例
	 */
	public Legend update() {
		// A new Legend on every call: any value these controls do not cover keeps the Legend
		// constructor's default, not the value on the chart's current legend.
		Legend legend = new Legend();
		legend.setVisible(isVisibleCheckBox.isSelected());
		atrributesPane.update(legend);
		// The font is read through getFRFont in populate but written back through setReportFont.
		legend.setReportFont(FRFontPane.update());
		legend.setBackground(backgroundPane.update());
		return legend;
	}
}
