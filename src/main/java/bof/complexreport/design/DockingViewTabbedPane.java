/*
 * Tabbed side panel for the designer's dockable views, with tabs along the bottom and scrolling
 * when they overflow. Views are registered under a string id, and three maps keep each id's pane,
 * icon and tooltip so a removed tab can be added back later. Selecting a tab sets the docking
 * window's title bar: by pane type on a tab change, and to the view's tooltip text in showTab. The
 * inner tabbed pane shows tooltips at a point that follows the mouse. setViewWindow must run
 * before showTab, whose deferred title update uses the window without checking it.
 */
package bof.complexreport.design;

import bof.complexreport.design.docking.impl.FRDockingViewWindow;

import com.galtanor.managereport.metric.MetricTreePane;
import com.galtanor.managereport.metricreport.MetricReportPane;
import com.galtanor.managereport.resourcetree.ResourceTreePane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DockingViewTabbedPane extends JPanel {

    private JTabbedPane tab;

    private FRDockingViewWindow viewWindow;

    /**
     * Shared with the inner tabbed pane, which reads it as the tooltip position and updates it on
     * mouse moves.
     */
    private Point ttiplocation = new Point();

    /**
     * Linked maps keep ids in registration order. The icon and tip maps are never cleared, so
     * showTab can rebuild a tab that is no longer shown.
     */
    private Map<String, Component> paneMap = new LinkedHashMap<String, Component>();

    private Map<String, Icon> iconMap = new LinkedHashMap<String, Icon>();

    private Map<String, String> tipMap = new LinkedHashMap<String, String>();

    class CJTabbedPane extends JTabbedPane {
        public CJTabbedPane(int tabPlacement, int tabLayoutPolicy) {
            super(tabPlacement, tabLayoutPolicy);
            // The ToolTipManager is process-wide, so these delays apply to every tooltip in the
            // application, not only to this pane.
            ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
            toolTipManager.registerComponent(this);
            toolTipManager.setInitialDelay(1); /* initial show delay */
            toolTipManager.setReshowDelay(1); /* re-show delay */
            // 180000 ms keeps a tooltip visible for up to three minutes.
            toolTipManager.setDismissDelay(180000); /* hide */
        }

        @Override
        public Point getToolTipLocation(MouseEvent event) {
            return ttiplocation;
        }

        protected void processMouseMotionEvent(MouseEvent evt) {
            super.processMouseMotionEvent(evt);
            int id = evt.getID();
            switch (id) {
                case MouseEvent.MOUSE_MOVED:
                    doMouseMoved(evt);
                    break;
            }
        }

        /**
         * The position update runs later on the event thread. A move to (50, 100) sets the tooltip
         * point to (50, 70), 30 pixels above the cursor.
         */
        private void doMouseMoved(final MouseEvent evt) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (ttiplocation == null) {
                        ttiplocation = new Point();
                    }
                    ttiplocation.setLocation(evt.getX(), evt.getY() - 30);
                }
            });
        }
    }

    public DockingViewTabbedPane() {
        tab = new CJTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
        tab.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                JTabbedPane source = (JTabbedPane) e.getSource();
                Component selectedComponent = source.getSelectedComponent();
                // The title changes only once a view window with a title bar is attached. A pane
                // of any type not listed leaves the title as it was.
                if (selectedComponent != null && viewWindow != null && viewWindow.getBarTitle() != null) {

                    if (selectedComponent instanceof ResourceTreePane) {
                        viewWindow.getBarTitle().setText("报表资源");
                    } else if (selectedComponent instanceof DatasourceTreePane) {
                        viewWindow.getBarTitle().setText("数据源");
                    } else if (selectedComponent instanceof MetricReportPane) {
                        viewWindow.getBarTitle().setText("模板管理");
                    } else if (selectedComponent instanceof MetricTreePane) {
                        viewWindow.getBarTitle().setText("指标库资源");
                    }
                }
            }
        });

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        add(tab, BorderLayout.CENTER);
    }

    /**
     * Tabs get an empty title, so each view is identified only by its icon and tooltip.
     * Registering an existing id again replaces its map entries but leaves the earlier pane's tab
     * in place.
     */
    public void registerViewWindow(String id, Icon icon, Component pane, String tip) {
        tab.addTab("", icon, pane, tip);
        paneMap.put(id, pane);
        iconMap.put(id, icon);
        tipMap.put(id, tip);
        updateUI();
    }

    /**
     * Removes the pane from the tabs and from paneMap, so showTab and unShowTab ignore the id
     * afterwards. Its icon and tip entries stay in their maps.
     */
    public void unregisterViewWindow(String id) {
        if (paneMap.get(id) != null) {
            tab.remove(paneMap.get(id));
            paneMap.remove(id);
            updateUI();
        }
    }

    public void showTab(final String id) {
        if (paneMap.get(id) != null) {

            // getComponentZOrder returns -1 when the pane is not currently a child of the tabbed
            // pane. That happens after unShowTab.
            if (tab.getComponentZOrder(paneMap.get(id)) != -1) { // 已存在该窗口则选中
                tab.setSelectedComponent(paneMap.get(id));
            } else { // 不存在该窗口则重新添加
                // A re-added tab is appended at the end and selected.
                tab.addTab("", iconMap.get(id), paneMap.get(id), tipMap.get(id));
                tab.setSelectedComponent(paneMap.get(id));
            }

            // The title is set from the view's tooltip text after the selection change has been
            // handled. This runs after the change listener's type-based title, so the tooltip text
            // is what remains shown.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    viewWindow.getBarTitle().setText(tipMap.get(id));
                }
            });
        }
    }

    /**
     * Removes only the tab and keeps all map entries, so showTab with the same id can add the view
     * back.
     */
    public void unShowTab(String id) {
        if (paneMap.get(id) != null) {
            tab.remove(paneMap.get(id));
        }
    }

    public void setViewWindow(FRDockingViewWindow viewWindow) {
        this.viewWindow = viewWindow;
    }
}
