package bof.complexreport.design.ds;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Tree with a hidden root, so the top-level children look like several roots. The root handles
 * keep them expandable.
 */
public class DSDragTree extends JTree implements TreeExpansionListener{
    public DSDragTree(){
        super();
        this.setRootVisible(false);
        this.setShowsRootHandles(true);
        
        // The tree listens to its own expansion events. Both handlers are empty, so subclasses
        // override them to react.
        addTreeExpansionListener(this);
    }
    
    /**
     * Called whenever an item in the tree has been expanded.
     */
    public void treeExpanded(TreeExpansionEvent event) {
    }

    /**
     * Called whenever an item in the tree has been collapsed.
     */
    public void treeCollapsed(TreeExpansionEvent event) {
    }
}
