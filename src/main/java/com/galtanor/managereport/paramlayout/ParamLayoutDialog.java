/*
 * Builds a modal dialog where the user arranges report parameters into a grid and chooses how the
 * parameter pane is shown. The constructor fills the parameter list from the current metric or
 * free report. populate then loads the report's saved grid and show type, and drops parameters
 * that are already placed from the list. update writes the grid and the chosen show type back to
 * the report. The drag source, drop target and popup menu all work on the same two tables, editing
 * the data their models return.
 */
package com.galtanor.managereport.paramlayout;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.Report;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.freereport.GaltaNorReportParameter;
import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.ClientParam;
import com.galtanor.managereport.metric.Metric;
import com.galtanor.managereport.metric.MetricManager;
import com.galtanor.managereport.metricreport.MetricReportPane;
import com.galtanor.managereport.metricreport.ParamTree;
import com.galtanor.managereport.util.XmlUtility;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 参数面板排版对话框
 */
public class ParamLayoutDialog extends BaseDialog {

	/**
	 * 表格数据模型，用于传递到CTable中，用于渲染
	 */
	private ArrayList<ArrayList<ParamLayoutCell>> tableData = new ArrayList<ArrayList<ParamLayoutCell>>();

	/**
	 * 参数列表数据
	 */
	private ArrayList<SimpleParam> paramListData = new ArrayList<SimpleParam>();

	/**
	 * 参数表格，用来显示排版后的参数
	 */
	private CTable table;

	/**
	 * 参数列表表格
	 */
	private JTable paramListTable;

	/**
	 * 报表
	 */
	private Report report;

	/** 浮动式 */
	private JRadioButton showTypeFloat;
	/** 嵌入式 */
	private JRadioButton showTypeNest;
	/** 不显示 */
	private JRadioButton showTypeUnshow;

	/**
	 * 创建参数面板排版对话框
	 */
	public static ParamLayoutDialog showWindow(Window window) {
		// Picks the constructor by owner type: any owner that is not a Frame is cast to Dialog, so
		// the owner must be one of the two.
		if (window instanceof Frame)
			return new ParamLayoutDialog((Frame) window);
		else
			return new ParamLayoutDialog((Dialog) window);
	}

	protected ParamLayoutDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	protected ParamLayoutDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	@Override
	protected void initComponents() {
		// initData runs first so that paramListData and the seed row of tableData already exist
		// when the two table models are created below.
		super.initComponents();

		initData();

		JPanel defaultPane = (JPanel) getContentPane();
		JPanel northPane = new JPanel();

		defaultPane.setLayout(new BorderLayout());
		defaultPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		northPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		northPane.setLayout(new BorderLayout(5, 5));
		defaultPane.add(northPane, BorderLayout.CENTER);

		/**********参数面板排版区域+右键功能菜单**********/
		TableModel tm = new ParamLayoutTableModel(tableData);
		table = new CTable(tm);
		// The popup menu is read when the click happens, so it can be assigned further down, once
		// paramListTable exists.
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					table.popupMenu.showMenu(e);
				}
			}
		});
		// With auto-resize off, columns keep their own widths and the scroll pane scrolls sideways
		// instead of squeezing them.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);

		// 设置表头的高为0，但由于模型里是按位置渲染，所以不能直接去掉表头，只好先设置一个render再设置visible=false
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setPreferredSize(new Dimension(0, 0));
		table.getTableHeader().setDefaultRenderer(renderer);
		table.getTableHeader().setVisible(false);
		/*
		 * 如果选中了多列，或多行，则右键时，不做选择，否则的话，还删除行时，会白选中，可能导致误操作。例如：
		 * 选中了2行2列，右击时，会自动选中其中1个单元格。
		 */
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				selectTable(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				selectTable(e);
			}

			private void selectTable(MouseEvent me) {
				JTable table = (JTable) me.getSource();
				// Only right-button events change the selection here. With Ctrl or Shift held, or
				// when the click is outside any cell (row or column -1), the current selection is
				// kept.
				if ((me.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
					Point p = me.getPoint();
					int row = table.rowAtPoint(p);
					int column = table.columnAtPoint(p);
					if ((!me.isControlDown()) & (!me.isShiftDown())
							& (row != -1) & (column != -1)) {
						// 如果选中了多列，或多行，则不做选中
						if (table.getSelectedColumnCount() > 1
								|| table.getSelectedRowCount() > 1) {
							return;
						}
						// Ctrl and Shift are both false at this point, so changeSelection replaces
						// the selection with the single clicked cell.
						table.changeSelection(row, column, me.isControlDown(),
								me.isShiftDown());
					}
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(table);
		northPane.add(scrollPane, BorderLayout.CENTER);
		/**********参数列表区域**********/
		ParamListTableModel paramListModel = new ParamListTableModel(
				paramListData);
		paramListTable = new JTable(paramListModel);
		paramListTable.getTableHeader().setReorderingAllowed(false);
		paramListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		paramListTable.setPreferredScrollableViewportSize(new Dimension(100,
				100));
		// The popup menu is built here because its constructor needs both tables, and
		// paramListTable has only just been created.
		table.popupMenu = new ParamLayoutPopupMenu(table, paramListTable);
		scrollPane = new JScrollPane(paramListTable);

		// 参数选择面板的显示方式
		JPanel buttomPane = new JPanel();
		buttomPane.setLayout(new BorderLayout());
		buttomPane.add(scrollPane, BorderLayout.CENTER);
		JPanel showTypePane = new JPanel();
		showTypePane.setLayout(new BoxLayout(showTypePane, BoxLayout.X_AXIS));
		showTypePane.add(new JLabel("参数面板显示方式："));
		showTypeFloat = new JRadioButton("浮动式");
		showTypeNest = new JRadioButton("嵌入式");
		showTypeUnshow = new JRadioButton("不显示");
		ButtonGroup bg = new ButtonGroup();
		// Float is the default until populate selects the report's stored show type or the
		// system's.
		showTypeFloat.setSelected(true);
		bg.add(showTypeFloat);
		bg.add(showTypeNest);
		bg.add(showTypeUnshow);
		showTypePane.add(showTypeFloat);
		showTypePane.add(showTypeNest);
		showTypePane.add(showTypeUnshow);
		buttomPane.add(showTypePane, BorderLayout.SOUTH);
		northPane.add(buttomPane, BorderLayout.SOUTH);

		// drag and drop

		new ParamLayoutDragSource(table, DnDConstants.ACTION_MOVE);
		// Here the grid gets both a drag source and a drop target, while the list table gets only
		// a drag source. Parameters are therefore dropped onto the grid from the list, or moved
		// within the grid.
		new ParamLayoutDropTarget(table, paramListTable);
		new ParamLayoutDragSource(paramListTable, DnDConstants.ACTION_MOVE);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle("参数面板排版");

		setSize(500, 400);
		setModal(true);

		GUIUtils.centerWindow(this);
	}

	/**
	 * 初始化最开始的数据
	 */
	protected void initData() {
		// A METRIC report lists only parameters found both in the report XML and in the param
		// tree, matched by tree name against XML id but stored with the tree id, in XML order. For
		// example, XML ids [p1, p2] and tree names [p2, p3] give one entry, for p2.
		if (StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(), "METRIC")) {
			DesignerFrame frame = DesignerContext.getDesignerFrame();
			MetricReportPane pane = frame.getMetricReportPane();
			ParamTree paramTree = pane.getTemplateController()
					.getResourceManagePane().getParamPane().getParamTree();
			ArrayList<ClientParam> treeParam = paramTree
					.getReportInternalParams();
			ArrayList<ClientParam> internalParams = parse(pane.getReportXML());
			if (internalParams != null) {
				for (ClientParam clientParam : internalParams) {
					for (ClientParam tparam : treeParam) {
						if (tparam.getName().equals(clientParam.getId())) {
							paramListData.add(new SimpleParam(tparam.getId(),
									tparam.getAlias(), ParamLayoutManager
											.getInstance().getParamFullPath(
													tparam.getId())));
						}
					}
				}
			}
		} else if (StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(), "FREE")) {
			// A FREE report takes every designer report parameter, with no path. Any other report
			// type leaves the list empty.
			List<GaltaNorReportParameter> freereportParams = DesignerContext
					.getDesignerFrame().getReportParams();
			if (freereportParams != null) {
				for (GaltaNorReportParameter freereportParam : freereportParams) {
					paramListData.add(new SimpleParam(freereportParam.getId(),
							freereportParam.getAlias()));
				}
			}
		}
		// The grid starts as one row holding one ParamLayoutCell(1, 1) with no parameter set.
		ArrayList<ParamLayoutCell> row1 = new ArrayList<ParamLayoutCell>();
		tableData.add(row1);

		row1.add(new ParamLayoutCell(1, 1));
	}

	/**
	 * Refills tableData in place rather than replacing the list, then removes placed parameters
	 * from the list and selects the show type.
	 */
	public void populate(ReportPane reportPane) {
		this.report = reportPane.getReport();

		// Clearing also drops the seed row from initData. If the report has no saved layout and
		// there are no parameters, the grid ends up with no rows.
		tableData.clear();
		boolean find = false;
		// 如果不为空则直接检测已经设置的参数是否已经删除了
		if (report.getParamLayoutCells() != null) {
			for (ArrayList<ParamLayoutCell> rowCells : report
					.getParamLayoutCells()) {
				ArrayList<ParamLayoutCell> rows = new ArrayList<ParamLayoutCell>();
				tableData.add(rows);
				for (ParamLayoutCell cell : rowCells) {
					try {
						find = false;
						for (SimpleParam sp : paramListData) {
							// A saved cell whose parameter id is no longer in paramListData is
							// emptied. Either way, a clone is stored in the dialog's row rather
							// than the saved cell itself.
							if (sp.getId().equals(cell.getId())) {
								find = true;
								break;
							}
						}
						if (!find) {
							cell.clearContent();
						}
						rows.add((ParamLayoutCell) cell.clone());
					} catch (CloneNotSupportedException e) {
						// A cell whose clone fails is left out of its row.
						e.printStackTrace();
					}
				}
			}
			((ParamLayoutTableModel) table.getModel()).setTableData(tableData);
		} else {
			if (paramListData != null && paramListData.size() > 0) {
				// With no saved layout each parameter gets a row of its own with one cell. For
				// example, three parameters give three rows, and the removal below then empties
				// the list.
				for (int row = 0; row < paramListData.size(); row++) {
					ArrayList<ParamLayoutCell> row1 = new ArrayList<ParamLayoutCell>();
					tableData.add(row1);
					row1.add(new ParamLayoutCell(1, 1, paramListData.get(row).getId(), 
							paramListData.get(row).getName()));
				}
			}
		}

		// 已经设置的参数要去掉
		ArrayList<SimpleParam> delSimpleParams = new ArrayList<SimpleParam>();
		// Removes from the list every parameter whose id appears in a grid cell. For example, a
		// list [a, b, c] with a and c placed in the grid leaves [b].
		for (ArrayList<ParamLayoutCell> rcell : tableData) {
			if (rcell != null) {
				for (ParamLayoutCell ccell : rcell) {
					for (SimpleParam sparam : paramListData) {
						if (sparam.getId().equals(ccell.getId())) {
							delSimpleParams.add(sparam);
							break;
						}
					}
				}
			}
		}
		paramListData.removeAll(delSimpleParams);
		((ParamLayoutTableModel) table.getModel()).fireTableStructureChanged();
		((ParamListTableModel) paramListTable.getModel()).fireTableDataChanged();

		// 参数面板的显示方式
		ParamPaneShowType showType = report.getParamShowType();
		// With no stored show type, the system setting is fetched remotely. A null reply means
		// FLOAT, and a reply that is not the name of a ParamPaneShowType constant makes valueOf
		// throw.
		if (showType == null) {
			// 若未设置参数面板显示方式，则取系统设置的默认值
			FreeReportConnector conn = FreeReportConnector.getInstance();
			String showTypeStr = conn.remoteInvoke("ManageReportService", "getParamPaneShowTypeSysConf",
						new String[] {"PARAM_PANE_SHOW_TYPE"}, String.class);
			if (showTypeStr == null) {
				showType = ParamPaneShowType.FLOAT;
			} else {
				showType = ParamPaneShowType.valueOf(showTypeStr);
			}
		}
		switch (showType) {
		case FLOAT:
			showTypeFloat.setSelected(true);
			break;
		case NEST:
			showTypeNest.setSelected(true);
			break;
		case UNSHOW:
			showTypeUnshow.setSelected(true);
			break;
		}
	}

	public boolean update(ReportPane reportPane) {
		// Hands the dialog's current tableData list to the report and always reports success.
		reportPane.getReport().setParamLayoutCells(tableData);
		reportPane.getReport().setParamShowType(getParamPaneShowType());
		return true;
	}

	/**
	 * 获得参数面板的显示方式
	 */
	private ParamPaneShowType getParamPaneShowType() {
		if (showTypeFloat.isSelected()) {
			return ParamPaneShowType.FLOAT;
		} else if (showTypeNest.isSelected()) {
			return ParamPaneShowType.NEST;
		} else if (showTypeUnshow.isSelected()) {
			return ParamPaneShowType.UNSHOW;
		} else {
			// Falls back to FLOAT when no radio button is selected.
			return ParamPaneShowType.FLOAT;
		}
	}
	
	/**
	 * Collects FreeReportParam elements from the report XML into ClientParams carrying only an id
	 * and an alias (taken from the text attribute). Elements with an empty id are skipped.
	 */
	private ArrayList<ClientParam> parse(String reportXML) {
		ArrayList<ClientParam> params = new ArrayList<ClientParam>();
		List<Metric> mList = MetricManager.getInstance().getAllMetrics();
		Map<String, Metric> allMetricMap = new HashMap<String, Metric>();
		for (Metric metric : mList) {
			allMetricMap.put(metric.getId(), metric);
		}
		List<Attribute> aList = MetricManager.getInstance().getAllAttributes();
		Map<String, Attribute> allAttributeMap = new HashMap<String, Attribute>();
		for (Attribute attribute : aList) {
			allAttributeMap.put(attribute.getId(), attribute);
		}
		Document doc = XmlUtility.parse(reportXML);
		// Matches FreeReportParam elements at any depth, in document order.
		NodeList paramList = doc.getElementsByTagName("FreeReportParam");
		int len = paramList.getLength();
		Element paramElement;
		for (int i = 0; i < len; i++) {
			paramElement = (Element) paramList.item(i);

			// 参数名称
			ClientParam param = new ClientParam();
			String paramId = paramElement.getAttribute("id") == null ? "" : paramElement
					.getAttribute("id");
			String paramName = paramElement.getAttribute("text");
			param.setId(paramId);
			param.setAlias(paramName);
			// A repeated id only updates the alias of the earlier entry, and the new object is
			// not added below.
			boolean exists = false;
			// For example, two elements with id a and texts X then Y give a single entry a with
			// alias Y.
			for (ClientParam p : params) {
				if (paramId.equals(p.getId())) {
					p.setAlias(paramName);
					exists = true;
					break;
				}
			}
			
			if (StringUtil.isNullOrEmpty(paramId) || exists) {
			} else {
				params.add(param);
			}
		}
		return params;
	}
	
}
