/*
 * Two-step wizard for binding chart data: the first tab picks a data set and the second defines
 * the chart. populate fills both tabs from a ChartDataDefinition. update writes the data set and
 * chart settings back into such a definition. Whenever the chart tab is entered, the column names
 * of the chosen data set are pushed into the chart pane. Any definition that is not a
 * ChartDataDefinition is ignored by both populate and update.
 */
package bof.complexreport.design.data;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.data.core.define.ChartDataDefinition;
import bof.complexreport.data.core.define.FilterDefinition;
import bof.complexreport.data.filter.DefaultTableDataFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

@SuppressWarnings("serial")
public class ChartPainterDialog extends AbstractBindDialog {
    private ChartDefinitionPane chartDefinitionPane;

    /**
	 * 获得实例
	 */
    public static ChartPainterDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ChartPainterDialog((Frame) window);
        } else {
            return new ChartPainterDialog((Dialog) window);
        }
    }

    /**
     * The chart pane has to exist before initComponents, because addWizardTabbedPaneTabs adds it
     * as the second tab.
     */
    private ChartPainterDialog(Frame parent) {
        super(parent);
        this.chartDefinitionPane = new ChartDefinitionPane();
        this.initComponents();
    }

    private ChartPainterDialog(Dialog parent) {
        super(parent);
        this.chartDefinitionPane = new ChartDefinitionPane();
        this.initComponents();
    }

    @Override
    protected void initComponents() {
        // After the base layout is built, this method sets a 4px vertical gap and creates a fresh
        // tabbed pane and button bar. The inherited fields are reassigned, so the listeners and
        // checkControlButtons act on these new components.
        super.initComponents();
        // contentPane设置boderLayout
        JPanel contentPane = ((JPanel) getContentPane());
        contentPane.setLayout(new BorderLayout(0, 4));
        // wizard tabbedPane
        wizardTabbedPane = new JTabbedPane();
        // 直接加入
        contentPane.add(wizardTabbedPane, BorderLayout.CENTER);
        // 加入向导页
        addWizardTabbedPaneTabs();
        /*************** 后两项在基类中都有实现************************************/
        wizardTabbedPane.addChangeListener(this.appliedWizardTabChangeListener);
        // The change listener is registered after the tabs are added, so the initial selection of
        // tab 0 does not trigger validation.
        contentPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
        /*************** 后两项在基类中都有实现************************************/
        this.setTitle(Inter.getLocText("BindD-Bind_Data") + "...");
        setSize(600, 450);
        setModal(true);
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
        // Tab 0 is selected at this point, so Previous starts disabled and Next enabled.
        this.checkControlButtons();
    }

    /**
	 * 两个Tab: 数据集选择, 图表
	 */
    private void addWizardTabbedPaneTabs() {
        wizardTabbedPane.addTab(Inter.getLocText("Datasource"), this.tableDataSelectPane);
        wizardTabbedPane.addTab(Inter.getLocText("Chart"), this.chartDefinitionPane);
    }

    @Override
    public void changeWizardTab() {
        // Runs only after checkValid has passed. The chart pane is repopulated on every entry into
        // the chart tab, so a change of data set on the first tab reaches the chart's column
        // lists.
        if (lastSelectedComponent == null) {
            lastSelectedComponent = tableDataSelectPane;
        }
        Component selectTabComponent = wizardTabbedPane.getSelectedComponent();
        if (selectTabComponent == this.chartDefinitionPane) {
            // 初始化列名
            chartDefinitionPane.populate(this.getTableDataSelectPane().getColumnNameArray());
        }
        lastSelectedComponent = selectTabComponent;
    }

    @Override
    public void checkValid() throws Exception {
        // Adds no checks of its own; only the data set selection is validated.
        super.checkValid();
    }

    /**
	 * 填充数据集 Tab 和 Chart Tab
	 */
    public void populate(FilterDefinition definition) {
        // The data set tab is filled before the chart tab, from the same definition.
        if (definition instanceof ChartDataDefinition) {
            ChartDataDefinition chartDataDefinition = (ChartDataDefinition) definition;
            // 第一个Tab初始化
            tableDataSelectPane.populate(chartDataDefinition.getTableData());
            // 第二个Tab, Chart Tab
            chartDefinitionPane.populate(chartDataDefinition);
        }
    }

    public void update(FilterDefinition definition) {
        if (!(definition instanceof ChartDataDefinition)) {
            return;
        }
        ChartDataDefinition chartDataDefinition = ((ChartDataDefinition) definition);
        // A missing filter is replaced with a DefaultTableDataFilter, so the definition always
        // carries a filter after update. The data set comes from the first tab, and the chart pane
        // then writes its own settings into the same object.
        if (chartDataDefinition.getTableDataFilter() == null) {
            chartDataDefinition.setTableDataFilter(new DefaultTableDataFilter());
        }
        chartDataDefinition.setTableData(tableDataSelectPane.update());
        // chartDefinitionPane会把相关的更改update到ChartDataDefinition
        chartDefinitionPane.update(chartDataDefinition);
    }
}
