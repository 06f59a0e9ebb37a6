/*
 * Builds a metric browsing panel: the full metric tree and a search result tree share one row,
 * only one of them visible at a time, above a search bar. Nothing is built until
 * setPanelVisible(true) is called while metricTree is still null. Typed text runs refreshMetric on
 * the result tree and shows that tree; blank text switches back to the tree pane, and a
 * double-click in the results does the same through showTreePane. Each tree opens its own popup
 * menu on a right press.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.cell.ReportPane;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class MetricSourcePane extends JPanel {
    private JPanel mainPane = new JPanel();
    private JPanel metricPane = new JPanel();
    private JPanel searchResultPane = new JPanel();
    private JPanel searchBarPane = new JPanel();

    private MetricTree metricTree;

    private MouseListener treeMouseListener;
    private MouseListener treeResultMouseListener;

    private ReportPane currentReportPane;
    /**
     * Null when there is no metric library; the search handlers check for that before using it.
     */
    private MetricSearchResultTree metricSearchResultTree;

    /**
     * Both trees point at the first metric library; if there is no library neither tree exists,
     * and a search then just keeps the tree pane shown.
     */
    private void buildPanel() {

        // A right press opens the metric tree's popup menu, which is assigned below before this
        // listener is attached.
        treeMouseListener = new MouseAdapter() {

            public void mouseReleased(MouseEvent evt) {
                if (!SwingUtilities.isRightMouseButton(evt)) {
                    return;
                }
            }

            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    metricTree.popupMenu.showMenu(e);
                }
            }

        };

        // Same right-press handling for the result tree, whose menu is likewise assigned before
        // the listener is attached.
        treeResultMouseListener = new MouseAdapter() {

            public void mouseReleased(MouseEvent evt) {
                if (!SwingUtilities.isRightMouseButton(evt)) {
                    return;
                }
            }

            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    metricSearchResultTree.popupMenu.showMenu(e);
                }
            }

        };

        this.setLayout(new BorderLayout());

        // The X_AXIS BoxLayout puts the two panes in one row; BoxLayout skips invisible children,
        // so whichever pane is visible takes the whole width.
        mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.X_AXIS));
        mainPane.add(metricPane);
        mainPane.add(searchResultPane);

        this.add(mainPane, BorderLayout.CENTER);
        this.add(searchBarPane, BorderLayout.SOUTH);

        metricPane.setLayout(new BorderLayout());
        searchResultPane.setLayout(new BorderLayout());
        searchBarPane.setLayout(new BoxLayout(searchBarPane, BoxLayout.X_AXIS));

        // Both trees use only the first library's id; a null or empty list leaves both trees null.
        List<MetricLibraryInfoD> mList = MetricManager.getInstance().getAllMetricLibrary();

        if (mList != null && mList.size() > 0) {
            metricTree = new MetricTree(this, mList.get(0).getId());
            metricTree.popupMenu = new MetricTreePopupMenu(metricTree);

            metricPane.add(new JScrollPane(metricTree), BorderLayout.CENTER);

            metricTree.addMouseListener(treeMouseListener);
            metricTree.addTreeSelectionListener(new TreeSelectionListener() {

                public void valueChanged(TreeSelectionEvent e) {
                    checkButtonEnabled();
                }

            });


            metricSearchResultTree = new MetricSearchResultTree(this, mList.get(0).getId());
            metricSearchResultTree.popupMenu = new MetricTreePopupMenu(metricSearchResultTree);

            metricSearchResultTree.addMouseListener(treeResultMouseListener);

            searchResultPane.add(new JScrollPane(metricSearchResultTree), BorderLayout.CENTER);

            // The result pane starts hidden, so the full tree is shown first.
            searchResultPane.setVisible(false);
        }


        final JTextField searchField = new JTextField();
        searchField.setLayout(new BorderLayout());

        // The prompt is set before the document listener is attached below, so it does not start a
        // search.
        searchField.setText("请输入查询条件");
        searchField.setToolTipText("请输入查询条件");
        searchField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // keyPressed runs before the character is inserted, so the first key clears the
                // prompt; that removal fires removeUpdate, which shows the tree pane until the new
                // character arrives.
                if (searchField.getText().equals("请输入查询条件")) {
                    searchField.setText("");
                }
                int k = e.getKeyCode();
                // Enter repeats the document listener's check directly: blank text or no result
                // tree shows the tree pane, anything else searches.
                if (k == KeyEvent.VK_ENTER) {// enter-keyCode:10
                    if (searchField.getText().trim().length() == 0 || metricSearchResultTree == null) {
                        showTreePane();
                    } else {
                        metricSearchResultTree.refreshMetric(searchField.getText());
                        showSearchResultTreePane();
                    }
                }

            }
        });

        searchField.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (searchField.getText().equals("请输入查询条件")) {
                    searchField.setText("");
                }

            }

        });

        // Each insert or removal runs the search again, so the results follow the text as it is
        // typed, and clearing the field returns to the tree pane.
        searchField.getDocument().addDocumentListener(
                new DocumentListener() {
                    public void insertUpdate(DocumentEvent event) {
                        this.search();
                    }

                    public void removeUpdate(DocumentEvent event) {
                        this.search();
                    }

                    // Attribute changes do not alter the text, so they start no search.
                    public void changedUpdate(DocumentEvent event) {

                    }

                    public void search() {
                        // Deferred so the field is read after the current document change has
                        // finished.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (metricSearchResultTree != null && searchField.getText().trim().length() > 0) {
                                    metricSearchResultTree.refreshMetric(searchField.getText());
                                    showSearchResultTreePane();
                                } else {
                                    showTreePane();
                                }

                            }

                        });
                    }
                });

        searchBarPane.add(searchField);

        searchBarPane.add(Box.createRigidArea(new Dimension(5, 5)));

        JButton clear = new JButton("清除");
        searchBarPane.add(clear);

        // Setting empty text fires removeUpdate, which switches back to the tree pane; focus
        // returns to the field for the next query.
        clear.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                searchField.setText("");
                searchField.requestFocus();

            }

        });

        searchBarPane.setBorder(new EmptyBorder(5, 5, 5, 5));

    }

    /**
     * Runs on each selection change of the metric tree; it re-enables that tree and returns early
     * when nothing is selected. metricTree is non-null here because the listener is attached only
     * after the tree is created.
     */
    private void checkButtonEnabled() {
        Report report = null;
        if (this.currentReportPane != null) {
            report = this.currentReportPane.getReport();
        }
        this.metricTree.setEnabled(true);
        TreePath selectedTreePath = this.metricTree.getSelectionPath();
        if (selectedTreePath == null) {
            return;
        }

    }

    /**
     * Called by the search field handlers and by the result tree's double-click.
     */
    public void showTreePane() {
        metricPane.setVisible(true);
        searchResultPane.setVisible(false);
    }

    public void showSearchResultTreePane() {
        metricPane.setVisible(false);
        searchResultPane.setVisible(true);
    }

    public void intialDragCellElement(CellElement cellElement) {
    }

    public MetricTree getMetricTree() {
        return metricTree;
    }

    /**
     * Builds the panel on the first request to show it; once a library exists metricTree is set,
     * and later calls only toggle visibility.
     */
    public void setPanelVisible(boolean visible) {
        if (this.metricTree == null && visible) {
            this.buildPanel();
        }
        this.setVisible(visible);
    }
}
