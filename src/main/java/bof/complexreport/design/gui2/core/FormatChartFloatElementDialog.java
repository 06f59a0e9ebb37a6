/*
 * Dialog for chart float elements, built on the shared float-element dialog. initTabbedPane adds a
 * Chart tab holding a ChartDefinePane. populate and update first run the base class's handling of
 * the element and then move a Chart between the element's value and that pane. checkValid
 * delegates to the same pane. The pane is created only in initTabbedPane, so that method must have
 * run before populate, update or checkValid is called.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.chart.Chart;
import bof.complexreport.design.gui2.chart.ChartDefinePane;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JTabbedPane;

/**
 * 格式化图表浮动元素对话框
 */
public class FormatChartFloatElementDialog extends AbstractFormatFloatElementDialog {
	// 图表定义面板
	private ChartDefinePane chartDefinePane;

	private Report report;

	/**
	 * 获取对话框窗口
	 * 
	 * @param window  窗口
	 * @param report  报表
	 * @return  对话框窗口
	 */
	public static FormatChartFloatElementDialog showWindow(Window window, Report report) {
		if (window instanceof Frame) {
			return new FormatChartFloatElementDialog((Frame) window, report);
		} else {
			return new FormatChartFloatElementDialog((Dialog) window, report);
		}
	}

	protected FormatChartFloatElementDialog(Frame parent, Report report) {
		super(parent);
		
		this.report = report;

		initComponents();
	}

	protected FormatChartFloatElementDialog(Dialog parent, Report report) {
		super(parent);
		
		this.report = report;

		initComponents();
	}

	/**
	 * The base setup runs first, then the title, the 540 by 600 size and centring on the owner are
	 * applied.
	 */
	protected void initComponents() {
		super.initComponents();

		this.setTitle(Inter.getLocText("Chart"));
		this.setSize(540, 600);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * 初始化选项卡
	 * 
	 * @param centerTabbedPane 中心选项卡面版
	 */
	public void initTabbedPane(JTabbedPane centerTabbedPane) {
		// A new chart pane is built each time this is called, and the field keeps only the latest
		// one.
		chartDefinePane = new ChartDefinePane();
		centerTabbedPane.addTab(Inter.getLocText("Chart"), chartDefinePane);
	}

	/**
	 * 浮动元素填充到组件
	 * 
	 * @param floatElement 浮动元素
	 */
	public void populate(FloatElement floatElement) {

		// A null element returns at once, without calling the base populate.
		if (floatElement == null)
			return;

		super.populate(floatElement);

		Object value = floatElement.getValue();

		// A value that is not a Chart, null included, leaves the chart pane showing whatever it
		// held before.
		if (value instanceof Chart) {
			chartDefinePane.populate((Chart) value);
		}
	}

	/**
	 * 组件内容更新到浮动元素
	 * 
	 * @param floatElement 浮动元素
	 */
	public void update(FloatElement floatElement) {

		if (floatElement == null)
			return;

		super.update(floatElement);

		// The element's value is always replaced with the pane's Chart, even when populate found
		// no Chart to load.
		Chart chart = chartDefinePane.update();
		floatElement.setValue(chart);
	}

	/**
	 * 检查对话框组件各种值是否合法
	 * @throws Exception 异常
	 */
	public void checkValid() throws Exception{
		// Any exception from the chart pane reaches the caller unchanged, and no other checks run
		// here.
		chartDefinePane.checkValid();
	}
}
