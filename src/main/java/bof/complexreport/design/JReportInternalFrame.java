/*
 * Hosts one report in an internal frame with two tabs: a design tab holding a cell editor bar
 * above the ReportPane, and a preview tab whose PreviewPane is only built when the tab is first
 * chosen. The report pane's data-change listener marks the frame dirty and rewrites this frame's
 * title and the designer frame's title. The tab listener renders the report into the preview pane,
 * or returns to the design tab with an error dialog if that fails. printPreview opens a page setup
 * dialog and applies its settings to the report only when OK is returned.
 */
package bof.complexreport.design;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.cell.event.ReportDataChangeEvent;
import bof.complexreport.cell.event.ReportDataChangeListener;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.gui.CellElementEditorPane;
import bof.complexreport.dialog.PageSetupDialog;
import bof.complexreport.report.Report;
import bof.complexreport.view.PreviewPane;

import java.awt.BorderLayout;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 设计器报表窗口.
 */
public class JReportInternalFrame extends JInternalFrame {
	//~ Instance fields ==================================================
	/** 标签面板. */
	private JTabbedPane tabbedPane;

	/** 报表面板. */
	private ReportPane reportPane;

	/** 报表预览面板. */
	private PreviewPane previewPane;

    /**
     * 打开本窗口的报表类型.
     */
    private String reportType;
    
	/** 报表的路径. */
	private String reportPath = null;

	/**
	 * 保存报表时,需要根据该值判断是否要提示保存.
	 */
	private boolean isDataChanged = false;
	
	/** 单元格元素编辑面板. */
	private CellElementEditorPane cellElementEditorPane;
	
	//~ Static fields ==================================================
    /**
     * 设计.
     */
	public static final int DESIGN = 0;
	
    /**
     * 预览.
     */
	public static final int PREVIEW = 1;

	//~ Constructors ==================================================
	/**
	 * 报表窗口.
	 * @param rp 报表面板
	 */
	public JReportInternalFrame(final ReportPane rp) {
		// Empty title, and the frame can be resized, closed, maximized and iconified; the title is
		// first filled in when the report data changes.
		super("", true, true, true, true);

		this.reportPane = rp;
		// Both listener fields are declared below the constructor, but instance initializers run
		// before this body, so they are already set here and at the tab listener registration.
		this.reportPane.addReportDataChangeListener(reportDataChangeListener);

		JPanel defaultPane = new JPanel();
		setContentPane(defaultPane);
		defaultPane.setLayout(new BorderLayout());

		tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		JPanel designPane = new JPanel();
		defaultPane.add(tabbedPane, BorderLayout.CENTER);
		// Tab index 0 is design and index 1 is preview, matching the DESIGN and PREVIEW constants;
		// the preview tab starts as an empty placeholder panel that getPreviewPane swaps out.
		tabbedPane.addTab("", DesignIcon, designPane);
		tabbedPane.addTab("", PreivewIcon, new JPanel());
		designPane.setLayout(LayoutFactory.createBorderLayout());

		cellElementEditorPane = new CellElementEditorPane(); // 单元格元素编辑面板.
		designPane.add(cellElementEditorPane, BorderLayout.NORTH);
		// The editor bar listens to the report pane before populate fills it from the pane's
		// current state.
		cellElementEditorPane.addListenersToReportPane(this.reportPane);
		cellElementEditorPane.populate(this.reportPane);
		designPane.add(this.reportPane, BorderLayout.CENTER);

		// The listener is added after both tabs exist, so building the tabs does not run the
		// preview logic.
		tabbedPane.addChangeListener(tabChangeActionListener);

		// Clicking the close button leaves the frame open unless some other code closes it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	//~ Methods ==================================================
	/**
     * 返回一个报表对象的接口.
     * @return 报表对象
     */
    public ReportPane getReportPane() {
        return reportPane;
    }
	
    /** 调用本方法可以获得当前报表的路径. */
    public String getReportPath() {
        return this.reportPath;
    }

    /**
     * 设置报表路径.
     * @param reportPath 报表的路径.
     */
    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }
    
    /**
     * 增加判断报表数据是否改变的方法.
     * @return dataChanged the data changed.
     */
    public boolean isDataChanged() {
    	return this.isDataChanged;
    }
    
    /**
     * 增加判断报表数据是否改变的方法.
     * @param dataChanged the data changed
     */
    public void setDataChanged(boolean dataChanged) {
    	this.isDataChanged = dataChanged;
        DesignerConfigManager.getDesignerConfigManager();
        if (DesignerConfigManager.isNewReport()) {
            DesignerConfigManager.setNewReport(false);
        }
    }
	
    /**
     * 得到当前tabbedPane的状态.
     * @return 状态
     */
	public int getState() {
		// Any index other than PREVIEW, including -1 when no tab is selected, reports DESIGN.
		return (tabbedPane.getSelectedIndex() == PREVIEW) ? PREVIEW : DESIGN;
	}
	
	/**
	 * 设计报表.
	 */
	public void designReport() {
        tabbedPane.setSelectedIndex(DESIGN);
	}


	/**
	 * 打印预览报表.
	 */
	public void printPreview() {

        // Page break lines stay switched on even if the dialog is cancelled.
        this.getReportPane().getGrid().setShowPaginateLine(true);

        PageSetupDialog pageSetupDialog = PageSetupDialog.showWindow(SwingUtilities
                .getWindowAncestor(this));
        pageSetupDialog.populate(this.getReportPane().getReport());
        pageSetupDialog.setVisible(true);
        // The return value is read after setVisible returns, and only JOptionPane.OK_OPTION
        // applies the settings and repaints.
        int returnVal = pageSetupDialog.getReturnValue();   //点击 确定 的返回值为 0 .
        if (returnVal == JOptionPane.OK_OPTION) {
            pageSetupDialog.update(this.getReportPane().getReport());
            this.getReportPane().repaint();
        }

	}
	
	/**
	 * 得到预览面板.
	 * @return 得到预览面板
	 */
    private PreviewPane getPreviewPane() {
        // Built once; the first call replaces the placeholder panel at the PREVIEW index, and
        // later calls reuse the same pane.
        if (previewPane == null) {
            previewPane = new PreviewPane();
            tabbedPane.setComponentAt(PREVIEW, previewPane);
        }
        return previewPane;
    }
    
    public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	//~ Static fields ==================================================
	/** 设计. */
	private static final Icon DesignIcon = BaseUtils.readIcon("/bof/complexreport/design/images/m_file/design_large.png");

	/** 预览. */
	private static final Icon PreivewIcon = BaseUtils.readIcon("/bof/complexreport/design/images/m_file/preview.png");
	
	
	//~ Inner classes ==================================================

	/**
	 * 标签改变事件监听.
	 */
	private ChangeListener tabChangeActionListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {

			// Action states are refreshed on every tab change, including the switch back to
			// design, which returns straight after this call.
			DesignerContext.getDesignerFrame().checkActionEnabled();
			int selectIndex = tabbedPane.getSelectedIndex();
			if (selectIndex == DESIGN) {
				return;
			}

			Report report = JReportInternalFrame.this.getReportPane().getReport();

			switch (selectIndex) {
			case PREVIEW:
				try {
				    // Render the current report into the preview pane; any exception leaves the
				    // preview and falls back to the design tab.
				    getPreviewPane().print(report);
                    ReportPane reportPane = getReportPane();
                    reportPane.getGrid().setShowPaginateLine(true);
					break;
				} catch (Exception exp) {
					FRContext frContext = FRContext.getFRContext();
					frContext.getLogger().log(Level.SEVERE, exp.getMessage(), exp);
					// Selecting DESIGN inside this listener fires stateChanged again, and that
					// nested call only refreshes the actions before returning.
					tabbedPane.setSelectedIndex(DESIGN);
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(getReportPane()),
							exp.getMessage(), Inter.getLocText("Error"),
							JOptionPane.ERROR_MESSAGE);
				}
				break;
			default:
				break;
			}
			DesignerContext.getDesignerFrame().checkActionEnabled();
		}
	};

	private  ReportDataChangeListener reportDataChangeListener = new ReportDataChangeListener() {
		public void reportDataChanged(ReportDataChangeEvent evt) {
			// For example, reportType "A" and path "/r/x" give the frame title "A-/r/x*"; the
			// trailing star marks unsaved changes.
			setDataChanged(true);
			setTitle(getReportType() + "-" +JReportInternalFrame.this.getReportPath()+"*");

			DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager(); 
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			// The designer frame title becomes the product name, " - ", then this frame's new
			// title.
			designerFrame.setTitle(designerConfigManager.getProductName() + " - " + JReportInternalFrame.this.getTitle());
		}
	};
	
}
