/*
 * Modal dialog that sets which chart style each series index holds in a cloned ChartDescriptor:
 * the default style (stored as null), bar, line or area. The index combo box and the tab pane work
 * as a pair. updateSelectedStyle loads the stored style of the chosen index into the matching tab.
 * applySelectedStyle writes the selected tab's style back into the clone under an index. Changing
 * the index first saves the previous index, changing the tab saves at once, and update saves the
 * last index before returning the clone. populate must run before the dialog is shown, because it
 * makes the clone and attaches the renderer and listeners.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.GUIConstants;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.style.AreaChartStyle;
import bof.complexreport.chart.style.BarChartStyle;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.LineChartStyle;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OtherStylesDialog extends BaseDialog {

	/**
	 * Clone made in populate; every edit is written here, and update returns it.
	 */
	private ChartDescriptor chartDescriptor;
	
	private IntComboBox indexComboBox;
	/**
	 * Index whose style the tabs now show, and the index that update and the index listener save
	 * under; it starts at 1, the first value put in the combo box.
	 */
	private int lastSelectedInt = 1;
	private JTabbedPane styleDefineTabbedPane;

	/**
	 * Builds the dialog but does not show it. The window must be a Frame or a Dialog, because any
	 * other Window fails the cast to Dialog.
	 */
	public static OtherStylesDialog showWindow(Window window) {

		if (window instanceof Frame) {
			return new OtherStylesDialog((Frame) window);
		} else {
			return new OtherStylesDialog((Dialog) window);
		}

	}

	private OtherStylesDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private OtherStylesDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {

		super.initComponents();

		// Global Panel;
		JPanel defaultPane = (JPanel) getContentPane();

		// Style Type Define Pane;
		JPanel styleTypePane = new JPanel();
		defaultPane.add(styleTypePane, BorderLayout.NORTH);
		styleTypePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));

		styleTypePane.add(new JLabel(Inter
				.getLocText("ChartF-Series_Index") + ":"));
		indexComboBox = new IntComboBox();

		// Offers indexes 1 to 35 only; index 0 is never offered because the code reads it as the
		// default style.
		for (int i = 1; i < 36; i++) {
			indexComboBox.addItem(new Integer(i));
		}
		styleTypePane.add(indexComboBox);

		// Style Define Pane;
		styleDefineTabbedPane = new JTabbedPane();
		defaultPane.add(styleDefineTabbedPane, BorderLayout.CENTER);

		// Default Pane;
		JLabel noLabel = new JLabel(Inter
				.getLocText("ChartF-Default_Style"));
		noLabel.setHorizontalAlignment(SwingConstants.CENTER);
		noLabel.setOpaque(true);
		// Tab order is fixed: 0 default, 1 bar, 2 line, 3 area. applySelectedStyle and
		// updateSelectedStyle pick and cast panes by these positions, so adding or moving a tab
		// means changing both methods.
		styleDefineTabbedPane.addTab(Inter
				.getLocText("ChartF-Default_Style"), noLabel);

		// Bar Style Define Pane;
		styleDefineTabbedPane.addTab(Inter.getLocText("ChartF-Bar"),
				BaseUtils
						.readIcon("/bof/complexreport/design/gui2/images/chart/barStyle.png"),
				new BarStylePane());

		// Line Style Define Pane;
		styleDefineTabbedPane.addTab(Inter.getLocText("ChartF-Line"),
				BaseUtils
						.readIcon("/bof/complexreport/design/gui2/images/chart/lineStyle.png"),
				new LineStylePane());

		// Area Style Define Pane;
		styleDefineTabbedPane.addTab(Inter.getLocText("ChartF-Area"),
				BaseUtils
						.readIcon("/bof/complexreport/design/gui2/images/chart/areaStyle.png"),
				new AreaStylePane());

		// Control Button Pane;
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		// Just Configure;
		setTitle(Inter.getLocText("ChartF-Other_Styles"));
		setModal(true);
		setSize(400, 360);
		GUICoreUtils.setWindowCenter(getOwner(), this); // 居中.
	}

	/**
	 * Writes what the selected tab holds into the clone under selectedInt. Tab 0 stores null, and
	 * the other tabs store the style that their pane's update returns. For example, with the line
	 * tab selected and selectedInt 5, index 5 gets the line pane's LineChartStyle.
	 */
	private void applySelectedStyle(int selectedInt) {
		int selectedIndex = styleDefineTabbedPane
				.getSelectedIndex();

		if(selectedIndex == 0){
			chartDescriptor.setChartStyle(selectedInt, null);
		} else if (selectedIndex == 1) {
			chartDescriptor.setChartStyle(
					selectedInt,
					((BarStylePane) styleDefineTabbedPane
							.getSelectedComponent()).update());
		} else if (selectedIndex == 2) {
			chartDescriptor.setChartStyle(
					selectedInt,
					((LineStylePane) styleDefineTabbedPane
							.getSelectedComponent()).update());
		} else if (selectedIndex == 3) {
			chartDescriptor.setChartStyle(
					selectedInt,
					((AreaStylePane) styleDefineTabbedPane
							.getSelectedComponent()).update());
		}
	}

	/**
	 * Shows the stored style of the combo box's current index in the tabs; it only reads the
	 * descriptor and never writes to it.
	 */
	private void updateSelectedStyle() {
		
		ChartStyle defaultChartStyle = chartDescriptor.getChartStyle(0);
		
		int selectedInt = indexComboBox.getSelectedInt();
		ChartStyle chartStyle = chartDescriptor.getChartStyle(selectedInt);

		// Without this, each setSelectedIndex below would fire tabChangeListener. That would store
		// the tab's fresh style, or null on tab 0, over the index's real style before populate
		// could load it.
		styleDefineTabbedPane.removeChangeListener(tabChangeListener);
		
		// Every tab starts from a new style of its own, so a tab the index does not use yet never
		// hands it the style object of another index.
		((BarStylePane) styleDefineTabbedPane.getComponentAt(1)).populate(new BarChartStyle());
		((LineStylePane) styleDefineTabbedPane.getComponentAt(2)).populate(new LineChartStyle());
		((AreaStylePane) styleDefineTabbedPane.getComponentAt(3)).populate(new AreaChartStyle());
		
		// Compares identity, not equals: an index counts as default only when getChartStyle
		// returns the very object held at index 0. A style of any other class matches no branch
		// and leaves the current tab selected.
		if (defaultChartStyle == chartStyle) {
			styleDefineTabbedPane.setSelectedIndex(0);
		} else if (chartStyle instanceof BarChartStyle) {
			styleDefineTabbedPane.setSelectedIndex(1);
			((BarStylePane) styleDefineTabbedPane.getSelectedComponent())
					.populate((BarChartStyle) chartStyle);
		} else if (chartStyle instanceof LineChartStyle) {
			styleDefineTabbedPane.setSelectedIndex(2);
			((LineStylePane) styleDefineTabbedPane.getSelectedComponent())
					.populate((LineChartStyle) chartStyle);
		} else if (chartStyle instanceof AreaChartStyle) {
			styleDefineTabbedPane.setSelectedIndex(3);
			((AreaStylePane) styleDefineTabbedPane.getSelectedComponent())
					.populate((AreaChartStyle) chartStyle);
		}

		styleDefineTabbedPane.addChangeListener(tabChangeListener);
	}

	/**
	 * The renderer and listeners are attached only here, because the renderer needs
	 * chartDescriptor and the listeners write into it; call populate once, before the dialog is
	 * shown. The dialog edits a copy, which update returns; the given descriptor stays as it was.
	 */
	public void populate(ChartDescriptor chartDescriptor) {

		try {
			// Clones so that the caller's descriptor is left as it was; a checked clone failure is
			// rethrown unchecked.
			this.chartDescriptor = (ChartDescriptor) chartDescriptor.clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
			throw new RuntimeException(cloneNotSupportedException.getMessage(), cloneNotSupportedException);
		}

		// The renderer reads chartDescriptor, so it is set only after the clone exists; revalidate
		// and repaint then redraw the combo box with its icons.
		indexComboBox.setRenderer(intStyleCellRenderer);
		indexComboBox.revalidate();
		indexComboBox.repaint();
		indexComboBox.addItemListener(indexItemListener);

		updateSelectedStyle();

		styleDefineTabbedPane.addChangeListener(tabChangeListener);
	}

	public ChartDescriptor update() {
		// Pane edits reach the clone only through applySelectedStyle, so the index in view is
		// saved before the clone is returned; without this call, edits to the last index shown
		// would be lost.
		applySelectedStyle(lastSelectedInt);
		return chartDescriptor;
	}

	// ////////////
	// 绘图.

	DefaultListCellRenderer intStyleCellRenderer = new DefaultListCellRenderer() {
		// Shows the item value plus one, so item 3 reads "4  ". The icon is blank when the index
		// shares the default style object; otherwise it is the image ChartGUIUtils gives for that
		// style.
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);

			if (value instanceof Integer) {
				setText(""+(((Integer) value).intValue() + 1) + "  ");
				if (chartDescriptor != null) {
					ChartStyle defaultChartStyle = chartDescriptor
							.getChartStyle(0);

					ChartStyle chartStyle = chartDescriptor
							.getChartStyle(((Integer) value).intValue());

					if (defaultChartStyle == chartStyle) {
						setIcon(GUIConstants.getBlankIcon());
					} else {
						setIcon(ChartGUIUtils.getStyleImageIcon(chartStyle));
					}
				}

			}

			return this;
		}
	};

	// ////////////
	// 相应事件.

	// Stores the style of the previously selected index, then shows the newly selected one.
	ItemListener indexItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {

			// lastSelectedInt must be read before it is overwritten, so that the save goes to the
			// old index and the new index is loaded afterwards.
			applySelectedStyle(lastSelectedInt);
			lastSelectedInt = indexComboBox.getSelectedInt();
			updateSelectedStyle();
		}
	};

	// 当选择的类型发生改变时
	private ChangeListener tabChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent evt) {
			// Saves as soon as the tab changes, under the index now selected. It then repaints the
			// combo box so the renderer's icon follows the new style.
			applySelectedStyle(indexComboBox.getSelectedInt());
			indexComboBox.repaint();
		}
	};
}
