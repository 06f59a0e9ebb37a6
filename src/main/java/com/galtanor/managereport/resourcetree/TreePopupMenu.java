package com.galtanor.managereport.resourcetree;

import java.awt.event.MouseEvent;

/**
 * 目录树形组件的形菜单功能
 *
 */
public interface TreePopupMenu {
    /**
     * 显示树节点对应的菜单
     * @param e
     */
    public void showMenu(MouseEvent e);
}
