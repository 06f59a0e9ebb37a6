/*
 * Hosts an ExtendTree in a scroll pane, passing itself as the tree's owner, and opens the tree's
 * popup menu on right-button presses.
 */
package com.galtanor.managereport.extendmetric;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * @description : 客户端指标树
 */
public class ExtendTreePane extends JPanel {

    private ExtendTree extTree;
    
    private JScrollPane scrollPane;
    
    public ExtendTreePane() {
        
        setLayout(new BorderLayout());

        extTree = new ExtendTree(ExtendTreePane.this);
        // The menu is built after the tree exists because it takes the tree; the right-click
        // handler below relies on this field being set.
        extTree.popupMenu = new ExtendBasePopupMenu(extTree);
        scrollPane = new JScrollPane(extTree);
        add(scrollPane, BorderLayout.CENTER);

        extTree.addTreeSelectionListener(new TreeSelectionListener() {//树选择事件
            public void valueChanged(TreeSelectionEvent e) {
                checkButtonEnabled();
            }
        });

        extTree.addMouseListener(new MouseAdapter() {//右键菜单
            @Override
            public void mousePressed(MouseEvent e) {
                // Only right presses reach the menu; the tree's own listener acts on left presses
                // only, so the two handlers do not overlap.
                if (SwingUtilities.isRightMouseButton(e)) {
                    extTree.popupMenu.showMenu(e);
                }
            }
        });

        checkButtonEnabled();
    }

    private void checkButtonEnabled() {//设置有效

        extTree.setEnabled(true);

        TreePath selectedTreePath = extTree.getSelectionPath();
        if (selectedTreePath == null) {
            return;
        }
    }
    
    public ExtendTree getExtTree() {
        return extTree;
    }

}
