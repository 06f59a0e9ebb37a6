/*
 * Builds and runs the main window of a report designer. The constructor checks two remote
 * permissions, builds menus and toolbars from the shared DesignerConfigManager, registers docking
 * view windows and hooks the desktop pane that hosts one internal frame per open report. Reports
 * reach that desktop through openReport or newReport, and both end in createReport, which installs
 * cell editors and listeners that route selection, edit and data changes into checkActionEnabled.
 * The fields reportType, metricReportPane, freeReport and isCloseReport decide how saving and
 * closing go: metric reports go to the metric pane, free reports to the free-report helper, and
 * anything else is written as a template file. rebuildToolBar replaces the toolbar definition
 * according to reportType and registers its actions again with the ActionManager.
 */
package bof.complexreport.design;

import bof.complexreport.base.AccountInfo;
import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.Grid;
import bof.complexreport.cell.JWorkBook;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.cell.event.ReportDataChangeEvent;
import bof.complexreport.cell.event.ReportDataChangeListener;
import bof.complexreport.chart.Chart;
import bof.complexreport.design.actions.ActionManager;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.edit.CopyAction;
import bof.complexreport.design.actions.edit.CutAction;
import bof.complexreport.design.actions.edit.MergeCellAction;
import bof.complexreport.design.actions.edit.PasteAction;
import bof.complexreport.design.actions.edit.PasteDisplayAction;
import bof.complexreport.design.actions.edit.RedoAction;
import bof.complexreport.design.actions.edit.UndoAction;
import bof.complexreport.design.actions.edit.UnmergeCellAction;
import bof.complexreport.design.actions.file.NewReportAction;
import bof.complexreport.design.actions.file.SaveReportAction;
import bof.complexreport.design.actions.format.BorderAction;
import bof.complexreport.design.actions.format.EditCellAction;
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
import bof.complexreport.design.actions.format.style.StyleBrushAction;
import bof.complexreport.design.actions.insert.cell.BiasCellAction;
import bof.complexreport.design.actions.insert.cell.ExpandNumberCellAction;
import bof.complexreport.design.actions.insert.cell.FormulaCellAction;
import bof.complexreport.design.actions.insert.cell.GeneralCellAction;
import bof.complexreport.design.actions.insert.cell.ImageCellAction;
import bof.complexreport.design.actions.insert.cell.LinearDSColumnCellAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.core.config.MenuDef;
import bof.complexreport.design.core.config.SeparatorDef;
import bof.complexreport.design.core.config.ToolBarDef;
import bof.complexreport.design.core.properties.PropertiesPane;
import bof.complexreport.design.docking.ViewWindowAnchor;
import bof.complexreport.design.docking.impl.FRDockingViewWindow;
import bof.complexreport.design.docking.impl.FRDockingViewWindowManager;
import bof.complexreport.design.docking.impl.ui.content.desktop.FRDockingDesktopContentManagerUI;
import bof.complexreport.design.drag.ReportPaneDropTarget;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.gui.ChooseFileFilter;
import bof.complexreport.design.gui2.editor.BiasTextPainterCellEditor;
import bof.complexreport.design.gui2.editor.ChartCellEditor;
import bof.complexreport.design.gui2.editor.ChartFloatEditor;
import bof.complexreport.design.gui2.editor.ExpandNumberCellEditor;
import bof.complexreport.design.gui2.editor.FormulaCellEditor;
import bof.complexreport.design.gui2.editor.FormulaFloatEditor;
import bof.complexreport.design.gui2.editor.ImageCellEditor;
import bof.complexreport.design.gui2.editor.ImageFloatEditor;
import bof.complexreport.design.gui2.editor.LinearDSColumnCellEditor;
import bof.complexreport.design.mdi.MDIButtonGroups;
import bof.complexreport.design.mdi.MDIFramePropertyChangeListener;
import bof.complexreport.design.mdi.MDIUtils;
import bof.complexreport.design.server.WebServerPane;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Report;
import bof.complexreport.report.SubmitForm;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.io.TemplateExporter;
import bof.complexreport.report.io.TemplateImporter;
import bof.complexreport.report.painter.BiasTextPainter;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.ExpandSerial;
import bof.complexreport.util.Consts;
import bof.complexreport.util.OperatingSystem;
import bof.complexreport.util.Utils;
import bof.sdk.catalog.CatalogElement;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.freereport.CloseFreeReportAction;
import com.galtanor.managereport.freereport.FrResourceManagePane;
import com.galtanor.managereport.freereport.GaltaNorReportParameter;
import com.galtanor.managereport.freereport.FreeReportHelper;
import com.galtanor.managereport.freereport.FreeReportManager;
import com.galtanor.managereport.freereport.FreeReportParameterPane;
import com.galtanor.managereport.freereport.NoEditableCellEditor;
import com.galtanor.managereport.freereport.model.FreeReport;
import com.galtanor.managereport.metric.AttributeAppointAction;
import com.galtanor.managereport.metric.MetricAppointAction;
import com.galtanor.managereport.metric.MetricTreePane;
import com.galtanor.managereport.metricreport.CancelDataAreaAction;
import com.galtanor.managereport.metricreport.CancelStaticAreaAction;
import com.galtanor.managereport.metricreport.CloseMetricReportAction;
import com.galtanor.managereport.metricreport.MetricReportPane;
import com.galtanor.managereport.metricreport.SetDataAreaAction;
import com.galtanor.managereport.metricreport.SetStaticAreaAction;
import com.galtanor.managereport.metricreport.model.MetricReport;
import com.galtanor.managereport.metricreport.model.MetricTemplate;
import com.galtanor.managereport.metricreport.reportinfo.ReportInfoAction;
import com.galtanor.managereport.metricreport.summary.SummaryInfoAction;
import com.galtanor.managereport.resourcetree.ResourceTreePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Fields are declared throughout the class body next to the accessors that use them. The data
 * tree, metric tree, resource tree, web server and parameter panes are built on first request, and
 * no method here resets them afterwards. The constructor stores the frame in DesignerContext, and
 * several methods fetch the frame from there instead of using this.
 */
public class DesignerFrame extends JFrame{
	//报表类型
	public final static String REPORT_TYPE_FREE_REPORT = "FREE";//复杂报表
	/**
	 * Both codes are compared with reportType through StringUtil.equals in rebuildToolBar and
	 * closeCurrentReport. reportType stays null until setReportType or createMetricReportPane
	 * runs. A null or unrecognised value selects the default toolbar, and it makes
	 * closeCurrentReport return true without closing anything.
	 */
	public final static String REPORT_TYPE_METRIC_REPORT = "METRIC";//指标报表
	
	//当前报表类型
	private String reportType;
	
	//用户基本设置属性信息
	private AccountInfo myAccountInfo;
	//文件夹
	private CatalogElement folder;
	public CatalogElement getFolder() {
		return folder;
	}
	public void setFolder(CatalogElement folder) {
		this.folder = folder;
	}
	public boolean isCreateMetricReport() {
		return isCreateMetricReport;
	}
	public void setCreateMetricReport(boolean isCreateMetricReport) {
		this.isCreateMetricReport = isCreateMetricReport;
	}
	public boolean isCreateFreeReport() {
		return isCreateFreeReport;
	}
	public void setCreateFreeReport(boolean isCreateFreeReport) {
		this.isCreateFreeReport = isCreateFreeReport;
	}
	//控制创建功能按钮
	private boolean isCreateMetricReport = true;
	/**
	 * Both creation flags start true. setOperationPurview, run from the constructor, only clears
	 * them, and only when the remote check denies the function; only the setters can turn a flag
	 * back on.
	 */
	private boolean isCreateFreeReport = true;
	
	/**
	 * Holds one JToolBar per ToolBarDef in a single-column grid. The constructor creates it only
	 * when the configuration has at least one toolbar definition, and rebuildToolBar empties it
	 * directly, so rebuilding needs the panel to exist already.
	 */
	private JPanel defaultToolBarPane;
	
	public JPanel getDefaultToolBarPane() {
		return defaultToolBarPane;
	}
	public void setDefaultToolBarPane(JPanel defaultToolBarPane) {
		this.defaultToolBarPane = defaultToolBarPane;
	}
	/**
	 * Created on demand by getFreeReportManager and dropped by closeCurrentReport after a metric
	 * or free report is closed, so the next report starts with a fresh manager.
	 */
	private FreeReportManager freeReportManager;
	
	
	/**
	 * Each argument is taken as a template file path and opened once the window is built. The
	 * steps run in a fixed order because later ones read state set by earlier ones, such as the
	 * frame stored in DesignerContext and the view window manager that owns the desktop pane.
	 */
	public DesignerFrame(String[] args){
		DesignerFrame designerFrame = this;
		mdiFramePropertyChangeListener = new MDIFramePropertyChangeListener();
		// setIconImages is looked up by reflection so that both logo images can be offered. If the
		// lookup or the call throws, the catch falls back to setIconImage with the first logo
		// only.
		try {
			Method method = this.getClass().getMethod("setIconImages", new Class[] { List.class });
			Image logoImage = BaseUtils.readImage("/bof/complexreport/cell/images/logo.png");
			Image logo32Image = BaseUtils.readImage("/bof/complexreport/cell/images/logo_32.png");
			List<Image> images = new ArrayList<Image>();
			images.add(logoImage);
			images.add(logo32Image);
			method.invoke(this, new Object[] { images });
		} catch (Exception e) {
			this.setIconImage(BaseUtils.readImage("/bof/complexreport/cell/images/logo.png"));
		}
		//设置权限
		setOperationPurview();
		// Any non-empty argument array turns on auto-login, even when opening those files later
		// fails.
		if (args!=null && args.length>0) {
			this.isAutoLogin = true;
		}
		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
		setTitle(designerConfigManager.getProductName());

		// Stored before anything below that looks the frame up, such as checkActionEnabled near
		// the end and the deferred focus request.
		DesignerContext.setDesignerFrame(designerFrame);
		DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
		String reportServerRealRootPath = designerEnvManager.getWebinfLocation();
		// Points the core context at the web-inf location from the environment settings before any
		// pane is created.
		FRCoreContext.getFRCoreContext().setRealPath(reportServerRealRootPath);
	    
		
		//所有的viewWindows都统一管理
		viewWindowManager = new FRDockingViewWindowManager(designerFrame);
		//数据字典
		dockingViewTabbedPane =new DockingViewTabbedPane();
		
		final JPanel defaultPane = new JPanel();
		designerFrame.setContentPane(defaultPane);
		defaultPane.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel menuToolbarPane = new JPanel();
		menuToolbarPane.setLayout(LayoutFactory.createBorderLayout());
		defaultPane.add(menuToolbarPane, BorderLayout.NORTH);
		
		
		// Before each paint the menu bar fetches the MDIButtonGroups stored in DesignerContext
		// under itself and has it adjust its button sizes. The null check covers a paint that
		// happens before the value is stored a few lines below.
		JMenuBar jMenuBar =new JMenuBar(){
			private static final long serialVersionUID = 1L;

			@Override
			public void paint(Graphics g) {
			  MDIButtonGroups mdiButtonGroups = (MDIButtonGroups)DesignerContext.getValue(this);
			  if(mdiButtonGroups !=null){
				  mdiButtonGroups.ajustButtonSize();
			  }
			  super.paint(g);
			}
		};
		setJMenuBar(jMenuBar);
		
		// Keyed by the menu bar instance, which is the key the paint override above uses to find
		// it.
		DesignerContext.putValue(jMenuBar, new MDIButtonGroups(jMenuBar));
		int menuDefCount = designerConfigManager.getMenuDefCount();
		
		// Each MenuDef builds its JMenu and then updateMenu sets the menu's first state;
		// checkActionEnabled runs updateMenu again for every definition whenever a report frame is
		// current.
		for(int i=0;i<menuDefCount;i++){
			MenuDef menuDef = designerConfigManager.getMenuDef(i);
			JMenu jMenu = menuDef.createJMenu();
			jMenuBar.add(jMenu);
			menuDef.updateMenu();
		}
		
		//工具条
		int toolbarDefCount =designerConfigManager.getToolBarDefCount();
		// With no toolbar definitions there is no toolbar panel at all, and defaultToolBarPane
		// stays null.
		if(toolbarDefCount >0){
			JPanel toolBarPane =new JPanel();
			setDefaultToolBarPane(toolBarPane);
			menuToolbarPane.add(toolBarPane, BorderLayout.CENTER);
			
			//每个工具条占一行
			toolBarPane.setLayout(new GridLayout(toolbarDefCount, 1, 0, 0));
			
			// The grid has one row per definition and one column, so two definitions stack as two
			// full-width rows in definition order.
			for(int i=0;i<toolbarDefCount;i++){
				ToolBarDef toolbarDef = designerConfigManager.getToolBarDef(i);
				JToolBar toolBar = toolbarDef.createJToolBar();
				toolbarDef.updateToolBar(toolBar);
				toolBarPane.add(toolBar);
				
			}
		}
		//添加到 viewWindowManager
		viewWindowManager.registerViewWindow("Resource", Inter.getLocText("报表资源"), 
				BaseUtils.readIcon("/bof/complexreport/design/images/report/reportsrc.png"), 
						getResourceTreePane(),ViewWindowAnchor.LEFT, "tab");
		
		// Both view windows are anchored on the left. The second one, which wraps the tabbed
		// data-dictionary pane, is made active, and then every registered window is marked
		// available.
		viewWindowManager.registerViewWindow("JTabbedPane", Inter.getLocText("报表资源"),
				BaseUtils.readIcon("/bof/complexreport/design/images/report/reportsrc.png"), dockingViewTabbedPane,ViewWindowAnchor.LEFT, "left");
		viewWindowManager.getViewWindow("JTabbedPane").setActive(true);
		// Created here because the desktop container listener and checkActionEnabled, both set up
		// below, use it.
		propertiesPane =new PropertiesPane();
        propertiesPane.setMinimumSize(new Dimension(0,0));
        
        FRDockingViewWindow[] viewWindows = viewWindowManager.getViewWindows();
		for(int i=0;i < viewWindows.length;i++){
			viewWindows[i].setAvailable(true);
		}
		
		defaultPane.add(viewWindowManager, BorderLayout.CENTER);
		// The desktop pane is reached through the view window manager, so this needs the manager
		// created above.
		final JDesktopPane jDesktopPane = getDesktopPane();
		
		Color color =new Color(0xA3, 0xB8, 0xCC);
		jDesktopPane.setBackground(color.darker());
		jDesktopPane.setMinimumSize(new Dimension(80, 80));
		// Each internal frame added to the desktop gets the single shared MDI property listener
		// and loses it on removal. A removal also resets the properties pane. Children that are
		// not internal frames are ignored.
		jDesktopPane.addContainerListener(new ContainerListener() {
            public void componentAdded(ContainerEvent evt) {
                Component component = evt.getChild();
                if (component instanceof JInternalFrame) {
                    //监听JInternalFrame属性变更
                    component.addPropertyChangeListener(mdiFramePropertyChangeListener);
                }
            }

            public void componentRemoved(ContainerEvent evt) {
                Component component = evt.getChild();
                if (component instanceof JInternalFrame) {
                    component.removePropertyChangeListener(mdiFramePropertyChangeListener);
                    propertiesPane.backToInitialState();
                }
            }
        });
		//设置窗口的大小
		adjustWindowBounds();
		
		
		// With DO_NOTHING_ON_CLOSE set below, closing the window does not hide it by itself, and
		// the close request is left to DesignerHelper.exit.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				DesignerHelper.exit(DesignerFrame.this);
			}
		});

		// Files open in argument order. A path that is already open in a report frame is only
		// activated again, because openReport compares absolute paths.
		if (args!=null && args.length  > 0) {
			for (int i = 0; i < args.length; i++) {
				openReport(new File(args[i]));
			}
		}
		// Runs after the argument files are opened, so action state follows the frame activated
		// last; with no report open it only updates the ActionManager.
		checkActionEnabled();

		designerConfigManager.getProductName();
		// Queued with invokeLater so the focus request runs as a separate event on the Swing event
		// thread rather than inside the constructor.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
				if(reportFrame !=null){
					reportFrame.getReportPane().requestFocus();
				}
			}
		});
		
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		// Shown last, after the menus, docking windows, listeners and any argument files are in
		// place.
		setVisible(true);
	}
	
	public FRDockingViewWindowManager getViewWindowManager(){
		return this.viewWindowManager;
	}
	
	private void checkNewVersion() {
		if (Math.random() * 10 < 5) {
			return;
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				try {
					URL newVersionURL = new URL("http://www.vendor.example/version.txt");
					BufferedReader reader = new BufferedReader(new InputStreamReader(newVersionURL.openStream()));
					String lineText = reader.readLine();
					if (lineText != null) {
						int[] vertionIntArray = Utils.splitStringToIntArray(lineText, "_");
						
						if (vertionIntArray.length == 2 && (vertionIntArray[0] > Integer.parseInt(Consts.Main_Version)
								|| (vertionIntArray[0] == Integer.parseInt(Consts.Main_Version)
										&& vertionIntArray[1] > Integer.parseInt(Consts.Minor_Version)))) {
							DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
							JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), Consts.APP_NAME + " has new version " + lineText + ", may down it from " + designerConfigManager.getWebsiteURL() + " now.");
						}
					}
					reader.close();
				} catch (IOException uriE) {
					
				} 
			}
		});
	}

	/**
	 * Restores the saved window bounds. Outside Windows, x and y are raised to at least 1, so a
	 * saved (-8, 0) becomes (1, 1), while on Windows it stays (-8, 0). The size is applied only
	 * when width and height both exceed 100: 1280 by 720 is kept, but 100 by 900 falls back to
	 * full screen. Without saved bounds the window goes full screen. When the saved size is too
	 * small, the location is still set before the full-screen call.
	 */
	private void adjustWindowBounds() {
	    DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
	    Rectangle windowBounds = designerEnvManager.getWindowBounds();
	    if(windowBounds !=null){
	    	int locX = windowBounds.x;
	    	int locY = windowBounds.y;
	    	//非Windows系统下,x,y 不小于1
	    	if(!OperatingSystem.isWindows()){
	    		locX = Math.max(1, locX);
	    		locY = Math.max(1, locY);
	    	}
	    	setLocation(new Point(locX, locY));
	    	int width = windowBounds.width;
	    	int height = windowBounds.height;
	    	if(width > 100 && height > 100){
	    		setSize(width, height);
	    	}else{
	    		GUICoreUtils.setWindowFullScreen(this);
	    	}
	    } else{
	    	GUICoreUtils.setWindowFullScreen(this);
	    }
	}
	
	/**
	 * Always refreshes every registered action through the ActionManager. The properties pane and
	 * menus are refreshed only when a report frame is current, so with no report open the menus
	 * keep their last state. Listeners from createReport call this through invokeLater after
	 * selection, edit, data and frame changes.
	 */
	public void checkActionEnabled(){
		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
		
		ActionManager actionManager = ActionManager.getActionManager();
		actionManager.update();
		
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		if (reportFrame == null) {
			return;
		}
		
		ReportPane reportPane = reportFrame.getReportPane();
		propertiesPane.populate(reportPane);
		
		int menuDefCount = designerConfigManager.getMenuDefCount();
		for (int i = 0; i < menuDefCount; i++) {
			MenuDef menuDef = designerConfigManager.getMenuDef(i);
			menuDef.updateMenu();
		}
	}
	
	//根据报表类型重新显示报表工具栏
	public void rebuildToolBar(){
		// The order matters. The panel and the configured toolbars are emptied, one new ToolBarDef
		// is filled according to the report type, the ActionManager is cleared and given that
		// toolbar's actions, the widgets are built, and checkActionEnabled then sets the state of
		// the newly registered actions. The type is read from the frame held in DesignerContext,
		// not from this instance.
		JPanel defaultToolBarPane = getDefaultToolBarPane();
		defaultToolBarPane.removeAll();
		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
		designerConfigManager.clearToolBarDefs();

		ToolBarDef toolbar =new ToolBarDef();
		designerConfigManager.addTooolBarDef(toolbar);

		
		//1.复杂报表
		if(StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(),REPORT_TYPE_FREE_REPORT)){
			// The free-report set is the only one whose insert menu has the data-column and
			// expand-number entries. The metric set adds paste-display and its own buttons. The
			// default set has neither the style brush nor the insert menu.
			toolbar.addItem(new NewReportAction());
			toolbar.addItem(new SaveReportAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new UndoAction());
			toolbar.addItem(new RedoAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new CutAction());
			toolbar.addItem(new CopyAction());
			toolbar.addItem(new PasteAction());
			toolbar.addItem(new StyleBrushAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			// The nested menu is added to the toolbar before it is filled. Widgets are created
			// only by createJToolBar further down, and by then the menu holds all its items.
			MenuDef menuDef =new MenuDef();
			toolbar.addItem(menuDef);
			menuDef.setIconPath("/bof/complexreport/design/images/m_insert/cellPop.png");
			menuDef.addItem(new LinearDSColumnCellAction());
			menuDef.addItem(new ExpandNumberCellAction());
			menuDef.addItem(SeparatorDef.DEFAULT);
			menuDef.addItem(new GeneralCellAction());
			menuDef.addItem(new FormulaCellAction());
			menuDef.addItem(new ImageCellAction());
			menuDef.addItem(new BiasCellAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new EditCellAction());
			toolbar.addItem(new StyleAction());
			toolbar.addItem(new BorderAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new ReportFontNameAction());
			toolbar.addItem(new ReportFontSizeAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new ReportFontBoldAction());
			toolbar.addItem(new ReportFontItalicAction());
			toolbar.addItem(new ReportFontUnderlineAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new AlignmentLeftAction());
			toolbar.addItem(new AlignmentCenterAction());
			toolbar.addItem(new AlignmentRightAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new MergeCellAction());
			toolbar.addItem(new UnmergeCellAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new StyleBackgroundAction());
			toolbar.addItem(new ReportFontForegroundAction());
			
		}else if(StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(),REPORT_TYPE_METRIC_REPORT)){
			//2.指标报表
			toolbar.addItem(new NewReportAction());
			toolbar.addItem(new SaveReportAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new UndoAction());
			toolbar.addItem(new RedoAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new CutAction());
			toolbar.addItem(new CopyAction());
			toolbar.addItem(new PasteAction());
			toolbar.addItem(new PasteDisplayAction());
			toolbar.addItem(new StyleBrushAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			MenuDef menuDef =new MenuDef();
			toolbar.addItem(menuDef);
			menuDef.setIconPath("/bof/complexreport/design/images/m_insert/cellPop.png");
			menuDef.addItem(new ImageCellAction());
			menuDef.addItem(new BiasCellAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new EditCellAction());
			toolbar.addItem(new StyleAction());
			toolbar.addItem(new BorderAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new ReportFontNameAction());
			toolbar.addItem(new ReportFontSizeAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new ReportFontBoldAction());
			toolbar.addItem(new ReportFontItalicAction());
			toolbar.addItem(new ReportFontUnderlineAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new AlignmentLeftAction());
			toolbar.addItem(new AlignmentCenterAction());
			toolbar.addItem(new AlignmentRightAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new MergeCellAction());
			toolbar.addItem(new UnmergeCellAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new StyleBackgroundAction());
			toolbar.addItem(new ReportFontForegroundAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			//指标报表特有的几个工具按钮-----------------BEGIN
			toolbar.addItem(new SummaryInfoAction());
			toolbar.addItem(new ReportInfoAction());
			toolbar.addItem(new MetricAppointAction());
			toolbar.addItem(new AttributeAppointAction());
			
			// Data and static areas each get a set action and a cancel action; together with the
			// four buttons above, these eight buttons appear only for metric reports.
			toolbar.addItem(new SetDataAreaAction());
			toolbar.addItem(new CancelDataAreaAction());
			
			toolbar.addItem(new SetStaticAreaAction());
			toolbar.addItem(new CancelStaticAreaAction());
			//指标报表特有的几个工具按钮-----------------END
		}else{//3.默认
			// Used when reportType is null or matches neither code.
			toolbar.addItem(new NewReportAction());
			toolbar.addItem(new SaveReportAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new UndoAction());
			toolbar.addItem(new RedoAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new CutAction());
			toolbar.addItem(new CopyAction());
			toolbar.addItem(new PasteAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new EditCellAction());
			toolbar.addItem(new StyleAction());
			toolbar.addItem(new BorderAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new ReportFontNameAction());
			toolbar.addItem(new ReportFontSizeAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new ReportFontBoldAction());
			toolbar.addItem(new ReportFontItalicAction());
			toolbar.addItem(new ReportFontUnderlineAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new AlignmentLeftAction());
			toolbar.addItem(new AlignmentCenterAction());
			toolbar.addItem(new AlignmentRightAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new MergeCellAction());
			toolbar.addItem(new UnmergeCellAction());
			
			toolbar.addItem(SeparatorDef.DEFAULT);
			toolbar.addItem(new StyleBackgroundAction());
			toolbar.addItem(new ReportFontForegroundAction());
		}
		
		// All earlier registrations are dropped. Only direct toolbar items that are UpdateAction
		// instances are then registered; the loop does not descend into the nested insert menu.
		ActionManager actionManager = ActionManager.getActionManager();
		actionManager.clearAllAction();
		for(int i=0;i<designerConfigManager.getToolBarDefCount();i++){
			ToolBarDef toolBarDef = designerConfigManager.getToolBarDef(i);
			int itemCount = toolBarDef.getItemCount();
			for(int j=0;j<itemCount;j++){
				Object item = toolBarDef.getItem(j);
				if(item instanceof UpdateAction){
					UpdateAction updateAction =(UpdateAction)item;
					actionManager.registerAction(updateAction);
				}
			}
		}
		
		//重新显示工具栏
		int toolbarDefCount =designerConfigManager.getToolBarDefCount();
		// Only one definition exists at this point, so a single JToolBar is added to the panel.
		if(toolbarDefCount >0){
			for(int i=0;i<toolbarDefCount;i++){
				ToolBarDef toolbarDef = designerConfigManager.getToolBarDef(i);
				JToolBar toolBar = toolbarDef.createJToolBar();
				toolbarDef.updateToolBar(toolBar);
				defaultToolBarPane.add(toolBar);	
			}
		}
		
		//更新按钮是否可用
		checkActionEnabled();
		
	}

	/**
	 * 内部窗体变化时刷新数据字典
	 */
	private void checkInternalFrameChanged(){
		// The selected desktop frame supplies the report pane only when it is a report frame. With
		// no desktop, no selection or another kind of frame, the pane stays null and is still
		// passed on. The data tree is created here if no getter has built it yet.
		ReportPane reportPane = null;
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JDesktopPane jDesktopPane = designerFrame.getDesktopPane();
		if(jDesktopPane !=null){
			if(jDesktopPane.getSelectedFrame() !=null){
				if(jDesktopPane.getSelectedFrame() instanceof JReportInternalFrame){
					JReportInternalFrame jReportInternalFrame = (JReportInternalFrame)jDesktopPane.getSelectedFrame();
					reportPane = jReportInternalFrame.getReportPane();
				}
			}
		}
		if(datasourcePane == null){
			datasourcePane =new DatasourceTreePane();
		}
		//数据字典刷新
		datasourcePane.refreshPrivateDatasource(reportPane);
	}
	
	/**
	 * Reaches through the view window manager's content UI, so it needs the constructor to have
	 * created the manager.
	 */
	public JDesktopPane getDesktopPane() {
		return viewWindowManager.getContentManager().getContentManagerUI().getDesktopPane();
	}
	
	/**
	 * Created on the first request and reused afterwards.
	 */
	public WebServerPane getWebServerPane() {
		if (webServerPane == null) {
			webServerPane = new WebServerPane();
		}
		return webServerPane;
	}
	public MetricReportPane getMetricReportPane() {
		return this.metricReportPane;
	}
	/**
	 * Closes whatever report is open first. If that close is refused, nothing changes and false is
	 * returned. Otherwise the type becomes metric and a new pane wraps the given report.
	 */
	public boolean createMetricReportPane(MetricReport metricReport) {
		if(!closeCurrentReport()){
			return false;
		}
		setReportType(REPORT_TYPE_METRIC_REPORT);
		this.metricReportPane = new MetricReportPane(metricReport);
		return true;
	}
	/**
	 * Created again on the next call after closeCurrentReport or the setter clears it.
	 */
	public FreeReportManager getFreeReportManager(){
		if(this.freeReportManager == null){
			this.freeReportManager = new FreeReportManager();
		}
		return this.freeReportManager;
	}
	public void setFreeReportManager(FreeReportManager freeReportManager){
		this.freeReportManager = freeReportManager;
	}
	/**
	 * 关闭当前报表
	 */
	public boolean closeCurrentReport() {
		// Dispatches on the current type. Metric and free reports run their close action with a
		// null event; the free report manager is then dropped and the shared isCloseReport flag
		// decides the result. A null or unknown type returns true and leaves everything in place.
		// isCloseReport is not reset here, so a false left by an earlier cancelled close keeps
		// being returned until something sets the flag back.
		String currentReportType = getReportType();
		if(StringUtil.equals(currentReportType, REPORT_TYPE_METRIC_REPORT)){//指标
			new CloseMetricReportAction().actionPerformed(null);
		}else if(StringUtil.equals(currentReportType, REPORT_TYPE_FREE_REPORT)){//复杂
			new CloseFreeReportAction().actionPerformed(null);
		}else{
			return true;
		}
		this.freeReportManager = null;
		return isCloseReport();
	}
	
	/**
	 * 是否保存并关闭模板
	 */
	public boolean isSaveTemplate(){
		// Only a metric report can prompt; without a metric pane or a report frame the answer is
		// true. The dialog appears when the frame has unsaved changes or the current template has
		// no XML, which includes a template id that finds no template. For a saved, unchanged
		// template nothing is asked and true is returned.
		if(this.metricReportPane != null){
			String templateId = this.metricReportPane.getMetricReport().getCurrentTemplateId();
			MetricTemplate template = this.metricReportPane.getTemplateById(templateId);
			String xml = null;
			if(template != null) xml = template.getContentXML();
			JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(this);
			if(null == reportFrame) return true;//没有报表
			String message = "当前报表已经修改过, 是否保存?\n";
			if(reportFrame.isDataChanged() || StringUtil.isNullOrEmpty(xml)){
				
				// The three custom options map to indices 0, 1 and 2, which equal YES_OPTION,
				// NO_OPTION and CANCEL_OPTION. Closing the dialog returns CLOSED_OPTION, which is
				// -1.
				Object[] options = { "是", "否", "取消" };// yes no cancel
				int choice = JOptionPane.showOptionDialog(this, message, "保存报表确认", JOptionPane.YES_NO_CANCEL_OPTION,
	        			JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				if (choice == JOptionPane.NO_OPTION) {
					// Declining discards a template that was never stored in the metric report:
					// its controller is closed if there is one, and the template is deleted. The
					// frame is then marked unchanged and closing is allowed.
					if(!this.metricReportPane.isExistMetricReportTemplateById(templateId)){
						if(this.metricReportPane.getTemplateController() != null){
							this.metricReportPane.closeTemplate();
						}
						this.metricReportPane.deleteTemplate(templateId);
					}
					reportFrame.setDataChanged(false);
					isCloseReport = true;
				}else if(choice == JOptionPane.CANCEL_OPTION || choice == JOptionPane.CLOSED_OPTION){
					return false;
				}else{
					// A yes answer returns the save result, so a failed or cancelled save keeps
					// the template open.
					return saveReport();
				}
			}
		}
		return true;
	}
	
	/**
	 * 是否保存报表对话框(与上面isSaveTemplate()的区别是，上面的当前没有已经修改的情况下就不提示;而此处一定提示)
	 * @return JOptionPane.YES_OPTION:已保存; JOptionPane.NO_OPTION:不保存; JOptionPane.CANCEL_OPTION:取消
	 */
	public int isSaveReport(){
		// Prompts unconditionally. A yes answer saves, and a failed save maps to CANCEL_OPTION.
		// Closing the dialog by its window button also gives CANCEL_OPTION through the last
		// branch, so callers only ever see the three documented values.
		String message = "当前报表已修改过, 是否保存?";
		Object[] options = { "是", "否", "取消" };// yes no cancel
		int choice = JOptionPane.showOptionDialog(this, message, "保存报表确认", JOptionPane.YES_NO_CANCEL_OPTION,
        			JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (choice == JOptionPane.NO_OPTION) {//"否"
			return JOptionPane.NO_OPTION;
		}else if(choice == JOptionPane.CANCEL_OPTION){//"取消"
			return JOptionPane.CANCEL_OPTION;
		}else if(choice == JOptionPane.YES_OPTION){//"是"
				if(!saveReport()){
					return JOptionPane.CANCEL_OPTION;
				}
				return JOptionPane.YES_OPTION;
		}else{
			return JOptionPane.CANCEL_OPTION;
		}
	}
	
	/***
	 * 获取标题栏信息
	 */
	public String getReportTitle(){
		// Needs an open metric pane. The title is the metric prefix plus the report alias, or its
		// name when the alias is empty. When the current template id resolves, a template segment
		// follows, using the same alias-then-name rule. A read-only suffix ends the title. With an
		// empty alias, the name Sales, the template alias Q1 and read-only on, the parts read
		// Sales, Q1 and the read-only mark, in that order.
		String  reportTitle = "";
		String name = getMetricReportPane().getMetricReport().getAlias();
		if(StringUtil.isNullOrEmpty(name)) name = getMetricReportPane().getMetricReport().getName();
		
		reportTitle+="指标报表：";
		reportTitle+=name;
		
		MetricTemplate template = getMetricReportPane().getTemplateById( getMetricReportPane().getMetricReport().getCurrentTemplateId());
		if(null != template){
			String templateName = template.getAlias();
			if(StringUtil.isNullOrEmpty(templateName)) templateName = template.getName();
			reportTitle+=" - 模板：";
			reportTitle+=templateName;
		}
		
		if(isReadOnly()){
			reportTitle+=" - 只读";
		}
		
		return reportTitle;
	}
	/***
	 * 获取复杂报表标题栏信息
	 */
	public String getFreeReportTitle(){
		// Needs a loaded free report. The alias is preferred, then the name, then an empty string,
		// so a report with neither still gets the bare prefix. The read-only suffix is appended as
		// in getReportTitle.
		String  freeReportTitle = "";
		String name = getFreeReport().getAlias();
		if(StringUtil.isNullOrEmpty(name)) name = getFreeReport().getName();
		if(StringUtil.isNullOrEmpty(name)) name = "";
		freeReportTitle="复杂报表:";
		freeReportTitle+= name;
		if(isReadOnly()){
			freeReportTitle+=" - 只读";
		}
		
		return freeReportTitle;
	}
	
	/**
	 * Starts true. closeMetricReportPane sets it false on a cancelled close, and only the decline
	 * path of isSaveTemplate or setCloseReport sets it true again.
	 */
	private boolean isCloseReport = true;
	/**
	 * One listener instance is shared by all internal frames on the desktop; the desktop container
	 * listener adds it and removes it.
	 */
	private MDIFramePropertyChangeListener mdiFramePropertyChangeListener;
	//视图窗体管理器
	private FRDockingViewWindowManager viewWindowManager;
	//数据字典树
	private DatasourceTreePane datasourcePane;
	
	private WebServerPane webServerPane;
	//指标报表数据
	private MetricReportPane metricReportPane;
	//指标树
	private MetricTreePane metricPane; 
	/**
	 * Created on the first getResourceTreePane call, which the constructor makes while registering
	 * the resource view window.
	 */
	private ResourceTreePane resourcePane;
	/**
	 * Created in the constructor. checkActionEnabled fills it for the current report, and it is
	 * reset whenever an internal frame leaves the desktop.
	 */
	private PropertiesPane propertiesPane;
	private FreeReportParameterPane freeReportParameterPane;//复杂报表参数面板
	/**
	 * Null until getFrResourceManagePane(String) builds it; the getter without arguments never
	 * creates it.
	 */
	private FrResourceManagePane frResourceManagePane;
	/**
	 * 关闭指标报表
	 * @param showConfirmDialog
	 * @return 是否已关闭
	 */
	public boolean closeMetricReportPane(boolean showConfirmDialog){
		// Needs an open metric pane. With the dialog, the pane's close returns a JOptionPane code,
		// and cancel keeps the pane and sets isCloseReport to false. Without the dialog, the pane
		// closes without asking. Every path that is not cancelled drops the pane, so
		// getMetricReportPane returns null afterwards.
		if(showConfirmDialog){
			int value = this.metricReportPane.close();
			if(value == JOptionPane.CANCEL_OPTION){
				isCloseReport = false;
				return false;//选择了取消
			}
		}else{
			this.metricReportPane.closeReport();
		}
		this.metricReportPane = null;
		return true;
	}
	
	public DatasourceTreePane getDataTreePane() {
		if (datasourcePane == null) {
			datasourcePane = new DatasourceTreePane();
		}
		return datasourcePane;
	}
	
	/**
	 * Unlike getDataTreePane, this never creates the pane, and it returns null until something
	 * else has built it.
	 */
	public DatasourceTreePane getOriginalDataTreePane() {
		return datasourcePane;
	}
	
	public MetricTreePane getMetricTreePane() {
		if (metricPane == null) {
			metricPane = new MetricTreePane();
		}
		return metricPane;
	}
	
	/**
	 * 描述：获取复杂报表的参数面板
	 */
	public FreeReportParameterPane getFreeReportParameterPane() {
		// The parameter tree is refreshed on every call, not only on creation, so each caller gets
		// a freshly refreshed tree.
		if(freeReportParameterPane == null){
			freeReportParameterPane = new FreeReportParameterPane();
		}
		freeReportParameterPane.getParamTree().refreshReportParams();
		return freeReportParameterPane;
	}
	/**
	 * Does nothing until the parameter pane has been requested once. When it exists, the report
	 * tab parameters are refreshed too, which creates the free report manager if needed.
	 */
	public void refreshFreeReportParameterPane(){
		if(freeReportParameterPane != null){
			freeReportParameterPane.getParamTree().refreshReportParams();
			getFreeReportManager().refreshReportTabParams();
		}
	}
	
	
	public ResourceTreePane getResourceTreePane() {
		if (resourcePane == null) {
			resourcePane = new ResourceTreePane();
		}
		return resourcePane;
	}
	
	/**
	 * The first matching type check picks the name prefix, and a null report keeps WorkSheet. The
	 * static counter is appended and incremented on every call, so in a fresh run a null report
	 * followed by a group report gives WorkSheet1 and then GroupReport2. createReport turns a null
	 * report into an empty WorkSheet.
	 */
	public void newReport(Report report) {
		String name = "WorkSheet";
		if (report != null) {
			if (report instanceof GroupReport) {
				name = "GroupReport";
			}else if (report instanceof SubmitForm) {
				name = "SubmitForm";
			}else if (report instanceof WorkSheet) {
				name = "WorkSheet";
			}else if (report instanceof WorkBook) {
				name = "WorkBook";
			}
		}
		createReport(report, name + (NewReportNameIndex++));
	}
	
	/**
	 * If a report frame's stored path equals the file's absolute path, that frame is activated and
	 * selected instead of importing the file again; a veto on selection is only logged. Otherwise
	 * the file is imported with the GBK charset name, and an import that yields null becomes an
	 * empty WorkSheet. Any exception during import is logged, and no frame opens.
	 */
	public void openReport(File reportFile) {
		DesignerFrame designerFrame = this;
		JDesktopPane jDesktopPane = designerFrame.getDesktopPane();
		JDesktopPane desktopPane = designerFrame.getDesktopPane();
		JInternalFrame[] allFrames = desktopPane.getAllFrames();

		for (int i = 0; i < allFrames.length; i++) {
			if (allFrames[i] instanceof JReportInternalFrame) {
				JReportInternalFrame jReportInternalFrame = (JReportInternalFrame)allFrames[i];
				if(ComparatorUtils.equals(jReportInternalFrame.getReportPath(), reportFile.getAbsolutePath())){
					jDesktopPane.getDesktopManager().activateFrame(jReportInternalFrame);
					try {
						jReportInternalFrame.setSelected(true);
					} catch (PropertyVetoException ex) {
						FRContext frContext = FRContext.getFRContext();
						frContext.getLogger().log(Level.WARNING, ex.getMessage());
					}
					return;
				}
			}
		}
		
		try {
			//导入报表对象
			TemplateImporter templateImporter =new TemplateImporter(reportFile);
			Report report = templateImporter.generateReport("GBK");
			if(report == null){
				report =new WorkSheet();
			}
			createReport(report, reportFile.getAbsolutePath());
		} catch (Exception e) {
			FRContext frContext = FRContext.getFRContext();
			frContext.getLogger().log(Level.SEVERE, "Failed to generate report from file: " + reportFile);
			e.printStackTrace();
		}
	}
	
	/**
	 * A report that is none of the four checked subclasses returns without creating a frame.
	 * Otherwise the chosen design pane gets its editors, a drop target and listeners. It is then
	 * wrapped in an internal frame that is added, activated, selected and maximised. reportPath
	 * becomes the frame's stored path, which openReport later compares against and saveReport
	 * writes to.
	 */
	public void createReport(Report report, String reportPath) {
		if (report == null) {
			report = new WorkSheet();
		}
		String reportType = "";
		ReportPane reportPane;
		if (report instanceof GroupReport) {
			reportPane = new DesignGroupReportPane((GroupReport)report);
			reportType = "GroupReport";
		} else if (report instanceof SubmitForm) {
			reportPane = new DesignJSubmitForm((SubmitForm)report);
			reportType = "SubmitForm";
		} else if (report instanceof WorkSheet) {
			reportPane = new DesignJWorkSheet((WorkSheet)report);
			reportType = "WorkSheet";
		} else if (report instanceof WorkBook) {
			reportPane = new DesignJWorkBook((WorkBook) report);
			reportType = "WorkBook";
		} else {
			return;
		}

		// Cell editors are keyed by the class of the cell value, so a cell holding a Formula opens
		// the formula editor. Float editors exist only for formulas, charts and images.
		Grid grid = reportPane.getGrid();
		grid.setDefaultCellEditor(DSColumn.class, new LinearDSColumnCellEditor());
		grid.setDefaultCellEditor(ExpandSerial.class, new ExpandNumberCellEditor());
		grid.setDefaultCellEditor(Formula.class, new FormulaCellEditor());
		grid.setDefaultCellEditor(Chart.class, new ChartCellEditor());
		grid.setDefaultCellEditor(Image.class, new ImageCellEditor());
		grid.setDefaultCellEditor(BiasTextPainter.class, new BiasTextPainterCellEditor());
		grid.setDefaultCellEditor(GaltaNorReportParameter.class, new NoEditableCellEditor());
		grid.setDefaultFloatEditor(Formula.class, new FormulaFloatEditor());
		grid.setDefaultFloatEditor(Chart.class, new ChartFloatEditor());
        grid.setDefaultFloatEditor(Image.class, new ImageFloatEditor());
		new ReportPaneDropTarget(reportPane);
		// Only a change whose old value is null triggers a refresh, so moving from one selection
		// to another does not run checkActionEnabled through this listener.
		reportPane.addPropertyChangeListener("cellSelection", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getOldValue() == null) {
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							checkActionEnabled();
						}
					});
				}
			}
		});// end addPropertyChangeListener
		// Edit-cell selection, floating-element selection and data changes all refresh actions.
		// Each refresh is queued with invokeLater, so it runs after the pane finishes handling its
		// current event.
		reportPane.addPropertyChangeListener("editCellSelection", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						checkActionEnabled();
					}
				});
			}
		});// end addPropertyChangeListener
		reportPane.addPropertyChangeListener("selectedFloatElement", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						checkActionEnabled();
					}
				});
			}
		});// end addPropertyChangeListener
		
		reportPane.addReportDataChangeListener(new ReportDataChangeListener() {

			public void reportDataChanged(ReportDataChangeEvent evt) {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						checkActionEnabled();
					}
				});
			}
		});// end addListener
		
		// Title priority is an open metric report first, then a loaded free report, and otherwise
		// the type and path, such as WorkSheet - WorkSheet3 for a new sheet.
		final JReportInternalFrame reportFrame = new JReportInternalFrame(reportPane);
		reportFrame.setReportType(reportType);
		reportFrame.setReportPath(reportPath);
		if(getMetricReportPane() != null){
			String reportTitle = getReportTitle();
			reportFrame.setTitle(reportTitle);
		}else if(getFreeReport() != null){
			String reportTitle = getFreeReportTitle();
			reportFrame.setTitle(reportTitle);
		}else{
			reportFrame.setTitle(reportType+" - "+reportPath);
		}
		
		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
		setTitle(designerConfigManager.getProductName() + " - " + reportFrame.getTitle());
		
		// Opening, closing and activating a frame each refresh the actions and the data
		// dictionary. After a close, the main title falls back to the product name when no report
		// frame is left selected. Only the active frame is maximisable and closable: activation
		// turns both on and deactivation turns both off. The cast of the event source holds
		// because this listener is attached only to report frames.
		reportFrame.addInternalFrameListener(new InternalFrameAdapter() {
				public void internalFrameOpened(InternalFrameEvent evt) {
					checkActionEnabled();
					//刷新数据字典
					checkInternalFrameChanged();
				}
				public void internalFrameClosing(InternalFrameEvent evt) {
				}
				public void internalFrameClosed(InternalFrameEvent e) {
					JDesktopPane jDesktopPane = getDesktopPane();
					MDIUtils.firstWindow(jDesktopPane);
					JInternalFrame selectedFrame = jDesktopPane.getSelectedFrame();
					if (selectedFrame == null || !(selectedFrame instanceof JReportInternalFrame)) {
						DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
						setTitle(designerConfigManager.getProductName());
					}
					checkActionEnabled();
					//刷新数据字典
					checkInternalFrameChanged();
				}
				public void internalFrameActivated(InternalFrameEvent evt) {
					JReportInternalFrame activeJReportInternalFrame = (JReportInternalFrame) evt.getSource();
					activeJReportInternalFrame.setMaximizable(true);
					activeJReportInternalFrame.setClosable(true);

					DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
					setTitle(designerConfigManager.getProductName() + " - " + activeJReportInternalFrame.getTitle());

					checkActionEnabled();
					//刷新数据字典
					checkInternalFrameChanged();
					
					final ReportPane reportPane = activeJReportInternalFrame.getReportPane();
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							reportPane.requestFocus();
						}
						
					});
		        	
				}
				public void internalFrameDeactivated(InternalFrameEvent evt) {
					JReportInternalFrame deactiveJReportInternalFrame = (JReportInternalFrame) evt.getSource();
					deactiveJReportInternalFrame.setMaximizable(false);
					deactiveJReportInternalFrame.setClosable(false);
				}
		});// end addInternalFrameListener
		// These are the initial un-maximised bounds, 700 by 500 at (10, 10); the frame returns to
		// them if it is restored after the maximise below.
		reportFrame.setBounds(10, 10, 700, 500);
		JDesktopPane jDesktopPane = getDesktopPane();
		jDesktopPane.setVisible(true);
		jDesktopPane.add(reportFrame);
		jDesktopPane.getDesktopManager().activateFrame(reportFrame);

        // The frame is made visible, then selected, then maximised. A veto from any of these skips
        // the remaining steps without notice.
        try {
            reportFrame.setVisible(true);
            reportFrame.setSelected(true);
            reportFrame.setMaximum(true);
        } catch (PropertyVetoException ex) {
        }
        // Captured in a final local so the queued runnable can request focus after the pending
        // activation events have been handled.
        final ReportPane focusReportPane = reportPane;
        SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				focusReportPane.requestFocus();
			}
			
		});
        // The desktop content UI is installed on the view window manager again after each new
        // frame.
        FRDockingDesktopContentManagerUI contentManagerUI = viewWindowManager.getContentManager().getContentManagerUI(); 
        contentManagerUI.install(viewWindowManager);
	}
	
	/**
	 * Both public save entry points refresh action states after the save, whatever its outcome.
	 */
	public boolean saveReport() {
		boolean flag = saveReport(false);
		checkActionEnabled();
		return flag; 
	}
	
	public boolean saveAsReport() {
		boolean flag = saveReport(true);
		checkActionEnabled();
		return flag;
	}
	
	/**
	 * Needs an open metric pane; save-as and plain save map to the pane's two save methods.
	 */
	private boolean saveMetricReport(boolean isSaveAs){
		if(isSaveAs){
			return getMetricReportPane().saveAsMetricReport();
		}else{
			return getMetricReportPane().save();
		}
	}
	
	
	/**
	 * A registered MetricReport view window sends the save to the metric pane, and a loaded free
	 * report sends it to the free-report helper. Only otherwise is the current frame written as a
	 * template file. A file dialog appears for save-as, for frames without a path and for paths
	 * that do not exist on disk, which includes names generated by newReport such as WorkSheet3.
	 */
	private boolean saveReport(boolean isSaveAs) {
		//保存指标报表数据
		if(null != this.getViewWindowManager().getViewWindow("MetricReport")){
			return saveMetricReport(isSaveAs);
		}
		//保存复杂报表数据
		if(DesignerContext.getDesignerFrame().getFreeReport() != null){
			return FreeReportHelper.saveFreeReport(this,isSaveAs);
		}
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(this);
		if (reportFrame == null) {
			return false;
		}

		ReportPane reportPane = reportFrame.getReportPane();
		String reportPath = reportFrame.getReportPath();
		
		if (isSaveAs || reportPath == null || !new File(reportPath).exists()) {

			ChooseFileFilter chooseFileFilter =new ChooseFileFilter(new String[] { "cpt" }, Inter.getLocText("Utils-FineReport_Template_File"));
			JFileChooser saveFileChooser = DesignerContext.getSaveFileChooser(chooseFileFilter);

			int saveValue = saveFileChooser.showSaveDialog(this);
			if (saveValue != JFileChooser.APPROVE_OPTION) {
				return false;
			}
			
			File file = saveFileChooser.getSelectedFile();

			// The extension is added only when the name has no dot or starts with one: sales
			// becomes sales.cpt, .cpt becomes .cpt.cpt, and a.b is kept as it is.
			if (file.getName().indexOf(".") <= 0) {
				file = new File(file.getAbsolutePath() + ".cpt");
			}
			
			// An existing file needs explicit consent to be overwritten. A new file first gets its
			// parent directories and an empty file; a failure to create it is only logged, and the
			// export is still tried.
			if (file.exists()) {
				DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
				int selVal = JOptionPane.showConfirmDialog(this, Inter.getLocText("Utils-Would_you_like_to_cover_the_current_file") + " ?", designerConfigManager.getProductName(), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				if (selVal != JOptionPane.YES_OPTION) {
					return false;
				}
			} else {
				Utils.mkdirs(file.getParentFile());
				try {
					file.createNewFile();
				} catch (IOException ioe) {
					FRCoreContext.log(ioe);
				}
			}

			reportPath = file.getPath();
		}
		
		if(reportPath ==null){
			return false;
		}
		
		// Workbook panes export their workbook, and other panes export their report. On success,
		// the path is recorded as recently opened and stored as the frame's path and title, the
		// changed flag is cleared and the window title is updated. Any exception is logged and
		// shown in an error dialog, and false is returned.
		try {
			TemplateExporter templateXMLExporter =new TemplateExporter(new FileOutputStream(reportPath));
			if (reportPane instanceof JWorkBook) {
				templateXMLExporter.exportReport(((JWorkBook) reportPane).getWorkBook(), null);
			} else {
				templateXMLExporter.exportReport(reportPane.getReport(), null);
			}
			
			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			designerEnvManager.addResentOpenedFilePath(reportPath);
			
			reportFrame.setReportPath(reportPath);
			reportFrame.setTitle(reportPath);
			
			reportFrame.setDataChanged(false);
			
			DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
			setTitle(designerConfigManager.getProductName() + " - " + reportPath);
			return true;
			
		} catch (Exception exp){
			FRCoreContext.log(exp);
			JOptionPane.showMessageDialog(this, exp.getMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	/**
	 * 关闭当前报表
	 */
	public int closeReport() {
		// Returns a JOptionPane code. No report frame, or an unchanged one, gives YES_OPTION, and
		// the frame is disposed if it exists. A changed frame in a metric session closes without a
		// prompt when the metric pane asks for no save hint. Otherwise it prompts, returns the
		// answer and disposes the frame unless the user cancelled.
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(this);
		if (reportFrame == null) {
			return JOptionPane.YES_OPTION;
		}
		if (reportFrame.isDataChanged()) {
			DesignerConfigManager.getDesignerConfigManager();
			//保存指标报表
			if(DesignerContext.getDesignerFrame().getMetricReportPane() != null){
				if(!DesignerContext.getDesignerFrame().getMetricReportPane().isSaveHint()){
					reportFrame.setVisible(false);
					reportFrame.dispose();
					return JOptionPane.YES_OPTION;
				}else{
					int isSaveReport = isSaveReport();
					if(isSaveReport !=JOptionPane.CANCEL_OPTION){
						reportFrame.setVisible(false);
						reportFrame.dispose();
					}
					return isSaveReport;
				}
			}
			//保存其他报表
			int isSaveReport = isSaveReport();
			// Outside metric sessions, both yes and no dispose the frame and return YES_OPTION, so
			// callers cannot tell a saved close from a discarded one. Cancel leaves the frame
			// open.
			if (isSaveReport==JOptionPane.YES_OPTION) {
				reportFrame.setVisible(false);
				reportFrame.dispose();
			}else if(isSaveReport ==JOptionPane.NO_OPTION){
				reportFrame.setVisible(false);
				reportFrame.dispose();
			} else if(isSaveReport==JOptionPane.CANCEL_OPTION){
				return  JOptionPane.CANCEL_OPTION;
			}
		}else {
			reportFrame.setVisible(false);
			reportFrame.dispose();
		}
		return JOptionPane.YES_OPTION;
	}
	/**
	 * Static, so the numbering is shared by every frame in the process; it starts at 1 and only
	 * grows.
	 */
	private static int NewReportNameIndex = 1;
	
	//是否是只读的
	private boolean readOnly = false;
	//数据字典
	private DockingViewTabbedPane dockingViewTabbedPane;
	
	/**
	 * Non-null while a free report is loaded. Its presence gives createReport the free-report
	 * title and routes saveReport to the free-report helper, unless a MetricReport view window is
	 * registered.
	 */
	private FreeReport freeReport;
	public FreeReport getFreeReport() {
		return freeReport;
	}
	public void setFreeReport(FreeReport freeReport) {
		this.freeReport = freeReport;
	}
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	public boolean isReadOnly() {
		return readOnly;
	}
	public boolean isCloseReport() {
		return isCloseReport;
	}
	public void setCloseReport(boolean isCloseReport) {
		this.isCloseReport = isCloseReport;
	}
	public void setReportType(String reportType) {
		this.reportType = reportType;
	}
	public String getReportType() {
		return reportType;
	}
	public DockingViewTabbedPane getDockingViewTabbedPane() {
		return dockingViewTabbedPane;
	}
	/**
	 * 根据业务功能类型设置业务操作权限
	 */
	private void setOperationPurview(){
		// Two remote UserService calls check the creation function codes for metric and free
		// reports. Each denied code clears its creation flag, and a granted code leaves the flag
		// as it was.
		FreeReportConnector conn = FreeReportConnector.getInstance();
		boolean flag = conn.remoteInvoke("UserService","isCurUserFuncTypeAccessible",
				new String[]{"CREATEBIZREPORT_METRIC"},boolean.class).booleanValue();
		if(!flag){
			isCreateMetricReport = false;
		}
		flag = conn.remoteInvoke("UserService","isCurUserFuncTypeAccessible",
				new String[]{"CREATEBIZREPORT_FREE"},boolean.class).booleanValue();
		if(!flag){
			isCreateFreeReport = false;
		}
	}
	/**
	 * Fetched from the remote UserService on the first call and cached. A null reply is not
	 * cached, so the next call asks again.
	 */
	public AccountInfo getMyAccountInfo() {
		if(this.myAccountInfo == null){
			FreeReportConnector conn = FreeReportConnector.getInstance();
			this.myAccountInfo = conn.remoteInvoke("UserService","getMyAccountInfo",
					new Object[]{},AccountInfo.class);
		}
		return myAccountInfo;
	}
	
	/**
	 * Set by the constructor whenever arguments are passed, and by the setter.
	 */
	private boolean isAutoLogin = false;
	
	//用户名
	private String userName;
	public boolean isAutoLogin() {
		return isAutoLogin;
	}
	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Needs an open metric pane, since the title is built through getReportTitle.
	 */
	public void setMetricReportTitle() {
		this.setTitle(DesignerConfigManager.getDesignerConfigManager().getProductName() + " - " + getReportTitle());		
	}
	//参数集合
	private List<GaltaNorReportParameter> reportParams =new ArrayList<GaltaNorReportParameter>();
	/**
	 * Returns the live list rather than a copy, so changes made by one caller are seen by every
	 * later reader. The list starts empty, and the setter replaces the reference.
	 */
	public List<GaltaNorReportParameter> getReportParams() {
		return reportParams;
	}
	public void setReportParams(List<GaltaNorReportParameter> reportParams) {
		this.reportParams = reportParams;
	}
	/**
	 * The pane is built once, with the first id. Every call then sets the given id and reloads the
	 * rule tree of its allow-error pane from the server, so the reused pane follows the latest id.
	 */
	public FrResourceManagePane getFrResourceManagePane(String reportid) {
		if(this.frResourceManagePane == null){
			this.frResourceManagePane = new FrResourceManagePane(reportid);
		}
		this.frResourceManagePane.setReportid(reportid);
		this.frResourceManagePane.getFreeReportAllowErrorPane().getRuleTree().loadFromServer();
		return frResourceManagePane;
	}
	public FrResourceManagePane getFrResourceManagePane() {
		return this.frResourceManagePane;
	}
	
	//刷子按钮 
	public StyleBrushAction getStyleBrushAction(){
		// Returns the first StyleBrushAction among the direct items of the configured toolbar
		// definitions, or null when there is none. After rebuildToolBar the default toolbar has no
		// brush, so the result is null for a report of neither known type.
		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
		
		for(int i=0;i<designerConfigManager.getToolBarDefCount();i++){
			ToolBarDef toolBarDef = designerConfigManager.getToolBarDef(i);
			int itemCount = toolBarDef.getItemCount();
			for(int j=0;j<itemCount;j++){
				Object item = toolBarDef.getItem(j);
				if(item instanceof StyleBrushAction){
					return (StyleBrushAction)item;
				}
			}
		}
		
		return null;
	}
}
