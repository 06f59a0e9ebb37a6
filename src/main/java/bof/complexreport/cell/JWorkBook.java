/*
 * Shows a multi-sheet workbook as a spreadsheet editor. The inherited grid, headers and scroll
 * bars fill the pane, and a bottom strip holds four scroll buttons and a painted row of sheet
 * tabs, split against the horizontal scroll bar. The shared scrollIndex is the first visible tab:
 * the buttons move it, setReport resets it to 0, and painting and hit-testing both start from it.
 * Pressing a tab saves the current sheet's edit state, selects the pressed sheet and restores its
 * saved state. Removing a sheet goes through fireReportDataChanged, which recalculates when the
 * workbook asks for it.
 */
package bof.complexreport.cell;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.core.DynamicScrollBar;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.cell.core.RGridLayout;
import bof.complexreport.cell.core.ReportPaneEditState;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.util.Consts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * 组合表格面板
 */
public class JWorkBook extends ReportPane {
    /**
     * Saved edit states indexed by sheet position; mousePressed grows it on demand, backs up the
     * selected sheet's entry and restores the entry of the sheet being switched to.
     */
    private List reportPaneEditStateList = new ArrayList();
    //滚动到第几个页签.
    private int scrollIndex = -1;

    /**
     * Sheet tab strip; paintComponent and mousePressed must lay tabs out identically so that a
     * press lands on the tab drawn under it.
     */
    private class TabPane extends JComponent implements MouseListener {
		/**
		 * Set by each press: true until the press falls inside a tab, and used to disable the menu
		 * items when the press hit empty space.
		 */
		boolean isBlank;

		public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D)g;
            FontMetrics fm = GraphHelper.getFontMetrics(getFont());
            double textX = 0;
            int charWidth = fm.charWidth('M');
            int textAscent = fm.getAscent();
            double textHeight = getSize().getHeight() - 1;
            WorkBook workBook = (WorkBook)getReport();

            // With no valid first visible tab, no tabs are drawn; only the top border line below
            // runs across the whole strip.
            if (scrollIndex >= 0 && scrollIndex < workBook.getReportCount()) {
                int selectedIndex = workBook.getSelectedIndex();
                int reportCount = workBook.getReportCount();
                for (int i = scrollIndex; i < reportCount; i++) {
                    String sheetName = workBook.getSheetName(i);
                    Color tabBackground;
                    if (i == selectedIndex) {
                        tabBackground = UIManager.getColor("TabbedPane.highlight");
                    } else {
                    	tabBackground = UIManager.getColor("TabbedPane.background");
                    }

                    // Tab width is the name plus one 'M' width of padding on each side, minus 1
                    // for the gap; e.g. name 30 px and 'M' 10 px gives 49 px, and textX then
                    // advances by 50.
                    int textWidth = fm.stringWidth(sheetName) + charWidth * 2 - 1;
                    // Size of the bevel cut into the bottom-left corner of each tab.
                    int cornor = 6;
                    // Outline runs top-left, down the left edge, bevel, along the bottom, up the
                    // right edge to the top-right.
                    double[] x = {textX, textX, textX + cornor, textX + textWidth, textX + textWidth};
                    double[] y = {0, textHeight - cornor, textHeight, textHeight, 0};
                    g2d.setPaint(tabBackground);
                    GeneralPath generalPath = new GeneralPath(GeneralPath.WIND_EVEN_ODD, x.length);
                    generalPath.moveTo((float)x[0], (float)y[0]);
                    for (int index = 1; index < x.length; index++) {
                        generalPath.lineTo((float)x[index], (float)y[index]);
                    }
                    generalPath.closePath();
                    g2d.fill(generalPath);
                    g2d.setPaint(UIManager.getColor("TabbedPane.darkShadow"));
                    // Only the first visible tab draws its left edge; later tabs sit 1 px after
                    // the previous tab's right edge, which already separates them.
                    if (i == scrollIndex) {
                        g2d.draw(new Line2D.Double(x[0], y[0], x[1], y[1]));
                    }
                    g2d.draw(new Line2D.Double(x[1], y[1], x[2], y[2]));
                    g2d.draw(new Line2D.Double(x[2], y[2], x[3], y[3]));
                    g2d.draw(new Line2D.Double(x[3], y[3], x[4], y[4]));
                    // The selected tab gets no top line, so it reads as joined to the sheet above
                    // it.
                    if (i != selectedIndex) {
                        g2d.draw(new Line2D.Double(x[4], y[4], x[0], y[0]));
                    }
                    if (i != selectedIndex) {
                        g2d.setPaint(UIManager.getColor("TabbedPane.selected"));
                        double[] x2 = {textX, textX, textX + cornor};
                        double[] y2 = {1, textHeight - cornor - 1, textHeight - 1};
                        if (i == scrollIndex) {
                            x2[0] += 1;
                            x2[1] += 1;
                        }

                        g2d.draw(new Line2D.Double(x2[0], y2[0], x2[1], y2[1]));
                        g2d.draw(new Line2D.Double(x2[1], y2[1], x2[2], y2[2]));
                    }
                    g2d.setPaint(this.getForeground());
                    // Text starts one 'M' width in and sits on the ascent, so it is drawn from the
                    // top of the strip.
                    g2d.drawString(sheetName, (int)textX + charWidth, textAscent);
                    // The extra 1 matches the 1 taken off textWidth, keeping the pitch equal to
                    // the step used in mousePressed.
                    textX += textWidth + 1;
                }
            }
            // Continues the top border from the end of the last tab to the right edge of the
            // strip.
            g2d.setPaint(UIManager.getColor("TabbedPane.darkShadow"));
            g2d.draw(new Line2D.Double(textX, 0, this.getSize().getWidth(), 0));
        }

        /**
		 * 鼠标单击
		 * @param evt 事件
		 */
		public void mouseClicked(MouseEvent evt) {
        }

		/**
		 * 鼠标摁下
		 * @param evt 事件
		 */
		public void mousePressed(MouseEvent evt) {
            // Ignore presses while the first visible tab index is out of range, for example before
            // a report is set or after all sheets are gone.
            WorkBook workBook = (WorkBook)getReport();
            if (scrollIndex < 0 || scrollIndex >= workBook.getReportCount()) {
                return;
            }
            int evtX = evt.getX();
            int evtY = evt.getY();

            isBlank = true;

            FontMetrics fm = GraphHelper.getFontMetrics(getFont());
            int textX = 0;
            int charWidth = fm.charWidth('M');

            int reportCount = workBook.getReportCount();
            // Ensures every sheet index has a state entry; the loop adds one more than the
            // shortfall, e.g. size 0 with 3 sheets adds 4 entries.
            if(reportPaneEditStateList.size() < reportCount) {
                for(int i = reportCount - reportPaneEditStateList.size(); i >= 0 ; i--){
                    reportPaneEditStateList.add(new ReportPaneEditState());
                }
            }

            // The current sheet's state is backed up on every press, even on empty space or on the
            // already selected tab.
            ReportPaneEditState reportPaneEditState = (ReportPaneEditState)reportPaneEditStateList.get(workBook.getSelectedIndex());
            reportPaneEditState.backupJWorkBook(JWorkBook.this);

            // Same pitch as paintComponent: name width plus two 'M' widths, e.g. 50 px for the 30
            // px name, so x 0 to 49 hits the first visible tab and 50 starts the next.
            for (int i = scrollIndex; i < reportCount; i++) {
                String sheetName = workBook.getSheetName(i);
                int textWidth = fm.stringWidth(sheetName) + charWidth * 2;
                if (evtX >= textX && evtX < textX + textWidth) {
                    // Editing is stopped before switching so a pending cell edit is committed
                    // against the old sheet, and the new sheet's saved state is then restored.
                    JWorkBook.this.getGrid().stopEditing();
                    workBook.setSelectedIndex(i);
                    reportPaneEditState = (ReportPaneEditState)reportPaneEditStateList.get(i);
                    reportPaneEditState.popupJWorkBook(JWorkBook.this);
                    isBlank = false;
                    repaint(40);
                    break;
                }
                textX += textWidth;
            }
            // 鼠标右键
            if (SwingUtilities.isRightMouseButton(evt)) {
                // 右键菜单.
                JPopupMenu tabPopupMenu = new JPopupMenu();
                // 删除
                JMenuItem removeMenuItem = new JMenuItem(Inter.getLocText("Remove"));
                removeMenuItem.setIcon(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
                tabPopupMenu.add(removeMenuItem);
                // The menu is built after the selection switch, so its items act on the pressed
                // tab; removal is disabled on empty space and when only one sheet is left.
                if (isBlank || workBook.getReportCount() <= 1) {
                    removeMenuItem.setEnabled(false);
                }
                removeMenuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        WorkBook workBook = (WorkBook)getReport();
                        int returnValue = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(JWorkBook.this),
                                                                        Inter.getLocText("Des-Remove_WorkSheet"), Consts.APP_NAME,
                                                                        JOptionPane.OK_CANCEL_OPTION);
                        // After removal the previous sheet is selected; e.g. with 3 sheets,
                        // selected 2 and scrollIndex 2, removal leaves 2 sheets, scrollIndex
                        // clamped to 1 and selection 1.
                        if (returnValue == JOptionPane.OK_OPTION) {
                            int selectedIndex = workBook.getSelectedIndex();
                            workBook.removeReport(selectedIndex);
                            if (scrollIndex >= workBook.getReportCount()) {
                                scrollIndex = workBook.getReportCount() - 1;
                            }
                            workBook.setSelectedIndex(selectedIndex <= 0 ? 0 : selectedIndex - 1);
                            fireReportDataChanged();
                        }
                    }
                });

                // Rename
                JMenuItem renameMenuItem = new JMenuItem(Inter.getLocText("Rename"));
                renameMenuItem.setIcon(BaseUtils.readIcon("/bof/complexreport/cell/images/control/rename.png"));
                tabPopupMenu.add(renameMenuItem);
                // Renaming works on the single remaining sheet too, so only a miss disables it.
                if (isBlank) {
                    renameMenuItem.setEnabled(false);
                }
                renameMenuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        WorkBook workBook = (WorkBook)getReport();
                        int selectedIndex = workBook.getSelectedIndex();
                        // Rechecks the selection because it may have changed between opening the
                        // menu and choosing the item.
                        if (selectedIndex < 0 || selectedIndex >= workBook.getReportCount()) {
                            return;
                        }
                        String newName = JOptionPane.showInputDialog(JWorkBook.this, Inter.getLocText("Rename")
                                                                                     + ":",
                                                                     workBook.getSheetName(selectedIndex));
                        // A null result means the dialog was cancelled, and the name is kept.
                        if (newName != null) {
                            workBook.setSheetName(selectedIndex, newName);
                            TabPane.this.repaint();
                        }
                    }
                });

                // Offset by one pixel so the menu opens just up and to the left of the pointer.
                GUICoreUtils.showPopupMenu(tabPopupMenu, this, evtX - 1, evtY - 1);
            }
        }

        public void mouseReleased(MouseEvent evt) {
        }

        public void mouseEntered(MouseEvent evt) {
        }

        public void mouseExited(MouseEvent evt) {
        }

        /**
         * The strip listens to its own mouse presses; the other listener methods are intentionally
         * empty.
         */
        public TabPane() {
            addMouseListener(this);
        }
    }

    /** tab页签面板. */
    private TabPane tabPane ;
    /** 垂直分割面板. */
    private JSplitPane splitpane;

    /**
     * 默认的组合面板.
     * */
    public JWorkBook() {
        // Starts with a new empty workbook.
        this(new WorkBook());
    }

    /**
     * 传入参数型的构造函数.
     * @param workBook 一个组合报表
     */
    public JWorkBook(WorkBook workBook) {
        // Components must exist before setWorkBook, because setting the report resets scrollIndex
        // and the pane repaints the strip from it.
        initComponents();
        setWorkBook(workBook);
    }

    /**
     * Builds the grid, headers, scroll bars and tab strip and places them under named keys of the
     * RGridLayout.
     */
    protected void initComponents() {
        setLayout(new RGridLayout());

        // Reuses any grid parts already assigned and creates only the missing ones, so each is
        // then bound to this pane.
        if (grid == null) {
            grid = new Grid();
        }

        if (gridColumn == null) {
            gridColumn = new GridColumn();
        }

        if (gridRow == null) {
            gridRow = new GridRow();
        }

        if (gridCorner == null) {
            gridCorner = new GridCorner();
        }

        grid.setReportPane(this);
        gridColumn.setReportPane(this);
        gridRow.setReportPane(this);
        gridCorner.setReportPane(this);
        // The vertical bar is added directly, while the horizontal bar goes into the split pane
        // with the tab strip below.
        verScrollBar = new DynamicScrollBar(javax.swing.JScrollBar.VERTICAL, this);
        horScrollBar = new DynamicScrollBar(javax.swing.JScrollBar.HORIZONTAL, this);
        add("GridCorner", gridCorner);
        add("GridColumn", gridColumn);
        add("GridRow", gridRow);
        add("Grid", grid);
        add("VerScrollBar", verScrollBar);


		JPanel controlTabPane =new  JPanel();
		controlTabPane.setLayout(LayoutFactory.createBorderLayout());

        JToolBar buttonControlPane = new JToolBar();
        buttonControlPane.setFloatable(false);
        buttonControlPane.setRollover(true);

        controlTabPane.add(buttonControlPane, BorderLayout.WEST);

        // One row of four equal cells: first, left, right, last, all served by scrollListener.
        buttonControlPane.setLayout(new GridLayout(1, 4, 0, 0));
        firstButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/tabscroll/first.png"));
        leftButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/tabscroll/left.png"));
        rightButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/tabscroll/right.png"));
        lastButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/tabscroll/last.png"));
        buttonControlPane.add(firstButton);
        buttonControlPane.add(leftButton);
        buttonControlPane.add(rightButton);
        buttonControlPane.add(lastButton);
        firstButton.addMouseListener(scrollListener);
        leftButton.addMouseListener(scrollListener);
        rightButton.addMouseListener(scrollListener);
        lastButton.addMouseListener(scrollListener);

        // 18 px buttons match the 18 px strip height set further down.
        Dimension pSize = new Dimension(18, 18);
        firstButton.setPreferredSize(pSize);
        leftButton.setPreferredSize(pSize);
        rightButton.setPreferredSize(pSize);
        lastButton.setPreferredSize(pSize);

        tabPane = new TabPane();
        controlTabPane.add(tabPane, BorderLayout.CENTER);

        controlTabPane.setPreferredSize(new java.awt.Dimension(480, 18));
        // 使用分割条分割page tab 和 jscrollbar.
        splitpane = new JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT, controlTabPane,horScrollBar);
        // The split pane takes the horizontal scroll bar's slot in the layout, so tabs and bar
        // share that row.
        add("HorScrollBar", splitpane);
        splitpane.setBorder(null);
        splitpane.setDividerSize(6);
        // Initial divider gives the tab side three quarters of the split pane's preferred width.
        splitpane.setDividerLocation((3 * splitpane.getPreferredSize().width) / 4);
        initInputActionMap();
        setMinimumSize(new java.awt.Dimension(0, 0));
    }

    /**
     * 设置分割条的位置.
     * @param location int
     */
    public void setDividerLocation(int location) {
        // Moves the divider between the tab strip and the horizontal scroll bar.
        splitpane.setDividerLocation(location);
    }

    /**
     * 获取组合面板中的组合报表.
     * @return WorkBook
     */
    public WorkBook getWorkBook() {
        return (WorkBook)getReport();
    }


    /**
     * 设置组合报表对象.
     * @param workBook WorkBook
     */
    public void setWorkBook(WorkBook workBook) {
        setReport(workBook);
    }
    /**
     * 设置Report内容.
     * @param report Report
     */
    public void setReport(Report report) {
        // A null report is ignored, keeping the current report and scroll position.
        if (report == null) {
            return;
        }
        // Every new report, including re-setting the same one, scrolls the strip back to the first
        // tab.
        scrollIndex = 0;
        super.setReport(report);
    }

    

    /**
     * 获取当前选择的sheet的名字
     * @return String
     */
    public String getSelectedSheetName() {
        WorkBook workBook = (WorkBook)getReport();
        int selectedIndex = workBook.getSelectedIndex();
        // Returns null when no sheet is selected.
        if (selectedIndex == -1) {
            return null;
        }
        return workBook.getSheetName(selectedIndex);
    }

    /**
	* 重新生成表格,如果支持自计算将会进行自计算.
	*/
	public void fireReportDataChanged() {
		// WorkBook
		WorkBook workBook = (WorkBook) this.getReport();
		// Recalculation runs only when the workbook enables it; any Throwable is printed and
		// swallowed so listeners are still notified.
		if (workBook != null && workBook.isAutoRecalculate()) {
			try {
				bof.complexreport.report.core.ReportHelper.recalculate(workBook, true);
			} catch (Throwable exception) {
				exception.printStackTrace();
			}
		}
		// The frame title is saved before listeners run and put back afterwards, undoing any title
		// change they make.
		String title = DesignerContext.getDesignerFrame().getTitle();
		fireReportDataChangeListener();
		DesignerContext.getDesignerFrame().setTitle(title);
		this.repaint();
	}


    //按钮
    private JButton firstButton;
    /**
     * Scroll buttons; scrollListener compares the event source against these to tell them apart.
     */
    private JButton leftButton;
    private JButton rightButton;
    private JButton lastButton;

    /** 滚动列表监听    */
    private MouseListener scrollListener = new MouseListener() {
        // A left press moves the first visible tab, and a right press lists all sheets in a menu.
        public void mousePressed(MouseEvent evt) {
            // 鼠标左键
            if (SwingUtilities.isLeftMouseButton(evt)) {
                WorkBook workBook = (WorkBook)getReport();
                int reportCount = workBook.getReportCount();
                // Only a negative count stops scrolling; with zero sheets 'last' sets scrollIndex
                // to -1 and the strip draws no tabs.
                if (reportCount < 0) {
                    return;
                }
                Object source = evt.getSource();
                // First jumps to 0 and last to the final sheet; e.g. with 5 sheets, last gives 4
                // and right then stays at 4.
                if (source.equals(firstButton)) {
                    scrollIndex = 0;
                } else {
                    if (source.equals(leftButton)) {
                        // Left and right step by one but stay within 0 and count minus 1.
                        if (scrollIndex > 0) {
                            scrollIndex--;
                        }
                    } else if (source.equals(rightButton)) {
                        if (scrollIndex < reportCount - 1) {
                            scrollIndex++;
                        }
                    } else if (source.equals(lastButton)) {
                        scrollIndex = reportCount - 1;
                    }
                }
                // Only the strip is repainted, because scrolling changes which tabs show, not the
                // selected sheet.
                tabPane.repaint();
            }
            // 鼠标右键
            if (SwingUtilities.isRightMouseButton(evt)) {
                // 左下的弹出列表
                JPopupMenu reportListPopupMenu = new JPopupMenu();
                WorkBook workBook = (WorkBook)getReport();
                int reportCount = workBook.getReportCount();
                // Each item stores its sheet index as the action command, which
                // reportListItemListener parses back.
                for (int i = 0; i < reportCount; i++) {
                    String reportName = workBook.getSheetName(i);
                    JMenuItem reportItem = new JMenuItem(reportName);
                    reportListPopupMenu.add(reportItem);
                    reportItem.addActionListener(reportListItemListener);
                    reportItem.setActionCommand("" + i);
                }
                // The preferred height is subtracted so the list opens above the button.
                Dimension size = reportListPopupMenu.getPreferredSize();
                reportListPopupMenu.show((Component)evt.getSource(), evt.getX() + 1, evt.getY() - 1 - size.height);
            }
        }

        public void mouseClicked(MouseEvent evt) {
        }

        public void mouseEntered(MouseEvent evt) {
        }

        public void mouseExited(MouseEvent evt) {
        }

        public void mouseReleased(MouseEvent evt) {
        }
    };

    /** 列表监听    */
    private ActionListener reportListItemListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            String tmp = evt.getActionCommand();
            // Reads the sheet index stored as the action command by the right-click list.
            int index = Integer.parseInt(tmp);
            WorkBook workBook = (WorkBook)getReport();
            JWorkBook.this.getGrid().stopEditing();
            workBook.setSelectedIndex(index);
            // Going through setReport also resets scrollIndex to 0, so the strip returns to the
            // first tab after a pick from the list.
            JWorkBook.this.setReport(workBook);
            tabPane.repaint();
        }
    };
}
