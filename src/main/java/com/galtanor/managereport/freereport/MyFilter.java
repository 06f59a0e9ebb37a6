/*
 * Decides whether a tree node passes a text filter: while the pass flag is true, or the filter
 * text is null or empty, every node passes; otherwise a node passes only if its NameObject's
 * display name contains the text.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.base.core.NameObject;

import javax.swing.tree.DefaultMutableTreeNode;

class MyFilter implements Filter {
    
    boolean pass = true;
    /* 
     * 过滤指定节点. 如果没有指定过滤, 说明当前节点不过滤
     */
    public boolean pass(String filterStr, DefaultMutableTreeNode node) {
        if (pass)
            return true;
        if (filterStr == null || filterStr.equals(""))
            return true;
        String name = ((NameObject) node.getUserObject()).getDisplayName();
        return name.indexOf(filterStr, 0) != -1;
    }
    public void setFiltered(boolean pass) {
        this.pass = pass;
    }
    public boolean isFiltered() {
        return pass;
    }
}
