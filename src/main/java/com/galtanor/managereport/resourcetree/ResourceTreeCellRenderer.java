/*
 * Chooses the label text and icon for each resource-tree node by the type of its user object, on
 * top of the default Swing rendering. A NameObject shows its display name, or its name when that
 * is null, and its icon comes from the object it wraps: a data-source type, table data, a catalog
 * element whose icon is cached per type, or the fixed names "CurrentReport" and "GlobalReport",
 * with a folder icon otherwise. A Boolean user object marks a placeholder node rendered as a
 * loading label with no icon.
 */
package com.galtanor.managereport.resourcetree;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.base.core.TableNameObject;
import bof.complexreport.data.TableData;
import bof.sdk.catalog.CatalogElement;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 载入树节点图标
 */
public class ResourceTreeCellRenderer extends DefaultTreeCellRenderer {
    /**
     * The static icons are read once when the class loads and are shared by every renderer
     * instance.
     */
    private static final Icon tableIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/table.png");//树节点：数据库表 $NON-NLS_$

    private static final Icon folderIcon = BaseUtils.readIcon("/fenet/tree/FOLDER.gif");//树节点：文件夹图标 $NON-NLS_$
    private static final Icon currentRepIcon = BaseUtils.readIcon("/fenet/tree/CURRENTREPORT.gif");//树节点：我的报表图标 $NON-NLS_$
    private static final Icon globalRepIcon = BaseUtils.readIcon("/fenet/tree/GLOBALREPORT.gif");//树节点：公共报表图标 $NON-NLS_$

    /**
     * Per-renderer cache from catalog element type to icon, so each type's image file is read at
     * most once per renderer.
     */
    private Map<String, Icon> allIcon = new HashMap<String, Icon>();

    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean selected, boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
        // The superclass call sets the default text, colours and leaf or folder icon first; every
        // branch below only overrides parts of that.
        super.getTreeCellRendererComponent(tree, value, selected, expanded,
                leaf, row, hasFocus);
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
        Object userObj = treeNode.getUserObject();
        if (userObj instanceof NameDisplayName) {
            setIcon(tableIcon);
        } else if (userObj instanceof NameObject) {
            NameObject nameObject = (NameObject) userObj;

            if (nameObject.getDisplayName() != null) {
                setText(nameObject.getDisplayName());
            } else {
                setText(nameObject.getName());
            }

            Object nameData = nameObject.getObject();
            // Only data-source type 1 gets the table icon; any other type keeps the default icon
            // set by the superclass call.
            if (nameData instanceof ResourceTree.DSType) {
                ResourceTree.DSType sqlTable_Database = (ResourceTree.DSType) nameData;
                if (sqlTable_Database.getType() == 1) {
                    setIcon(tableIcon);
                }
            } else if (nameData instanceof TableData) {
                if (nameObject instanceof TableNameObject) { //只有有表名的TableNameObject才显示表图标
                    setIcon(tableIcon);
                }
            } else if (nameData instanceof CatalogElement) {
                CatalogElement cte = (CatalogElement) nameData;
                if (cte.getType() != null) {
                    Icon icon = allIcon.get(cte.getType());
                    if (icon == null) {

                        // The file name is built from the type, e.g. type METRIC_REPORT reads
                        // "/fenet/tree/METRIC_REPORT.gif".
                        icon = BaseUtils.readIcon("/fenet/tree/" + cte.getType() + ".gif");
                        // A missing image falls back to the table icon, and that fallback is
                        // cached too, so a missing file is not looked up again on later repaints.
                        if (icon == null) {
                            icon = tableIcon;
                        }
                        allIcon.put(cte.getType(), icon); //就算图标没找到，也记住
                    }
                    setIcon(icon);
                } else {
                    System.out.println(cte.getAlias());
                }
            } else if ("CurrentReport".equals(nameObject.getName())) {
                setIcon(currentRepIcon);
            } else if ("GlobalReport".equals(nameObject.getName())) {
                setIcon(globalRepIcon);
            } else {
                setIcon(folderIcon);
            }

        } else if (userObj instanceof Boolean) {
            // Nodes whose user object matches none of the checked types keep the text and icon the
            // superclass call gave them.
            setIcon(null);
            setText(Inter.getLocText("Loading") + "...");//载入中 $NON-NLS_$
        }

        // The same label component is returned for every cell, so each call must set its own text
        // and icon.
        return this;
    }
}
