/*
 * Lets the user drag selected data-source tree nodes out of the tree as report cells. The
 * constructor registers this object as the tree's drag gesture listener. On a gesture it turns
 * each selected node into a CellElement, lets the owning DatasourceTreePane initialise it, and
 * starts a link drag that carries the list. The drag-source callbacks are empty, so no drag
 * feedback or clean-up happens here.
 */
package bof.complexreport.design;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.core.dnd.ArrayListTransferable;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.painter.core.Column;
import bof.complexreport.report.painter.core.DSColumn;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.freereport.GaltaNorReportField;
import com.galtanor.managereport.freereport.GaltaNorReportParameter;

import java.awt.Component;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * 数据源树拖曳处理
 */
public class DatasourceTreeDragSource implements DragSourceListener, DragGestureListener {
	/** default source */
	private DragSource source = new DragSource();

	public DatasourceTreeDragSource (JTree tree, int actions) {
		super();
		// The recognizer calls dragGestureRecognized for drags on this tree, using the given
		// action mask.
		source.createDefaultDragGestureRecognizer (tree, actions, this);
	}

	/**
	 * 当拖动手势被识别
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		Component comp = dge.getComponent();
		if(comp instanceof DatasourceTree) {
			ArrayList cellElementList = new ArrayList();
			DatasourceTree tree = (DatasourceTree) comp;
			JComponent owner = tree.getOwner();
			// The pane is needed to initialise each cell, so a tree owned by anything else never
			// starts a drag.
			if (!(owner instanceof DatasourceTreePane)) {
				return ;
			} 
			DatasourceTreePane datasourceTreePane = (DatasourceTreePane) owner;
			
			TreePath[] paths = tree.getSelectionPaths();
			if (paths == null) {
				return ;
			} 
			for (int i = 0; i < paths.length; i++) {
				// A null path, or one holding only the root, ends the whole gesture without a
				// drag, even if earlier nodes were already converted.
				if (paths[i] == null || paths[i].getPathCount() <= 1) {
					return;
				}
				ExpandMutableTreeNode segmentMutableTreeNode = (ExpandMutableTreeNode) paths[i].getLastPathComponent(); 
				Object userObj = segmentMutableTreeNode.getUserObject();
				
				CellElement tempCellElement = new CellElement();
				if (userObj instanceof NameObject) {
					NameObject nameObject = (NameObject) userObj;
					// Catalog entries produce no cell.
					if (nameObject.getObject() instanceof CatalogElement) {
						continue;
					} 
					if (nameObject.getObject() instanceof GaltaNorReportField) {
						GaltaNorReportField reportField = (GaltaNorReportField) nameObject.getObject();
						DSColumn dsColumn = new DSColumn();	
						// A report field becomes a column of the data set named "FreeReport:" plus
						// the report id, with the field alias used as both the column name and its
						// display name.
						dsColumn.setDSName("FreeReport:"+reportField.getReportId());
						dsColumn.setDSDisplayName(reportField.getReportAlias());
						dsColumn.setColumnName(reportField.getFieldAlias());
						dsColumn.setColumnDisplayName(reportField.getFieldAlias());
						tempCellElement.setValue(dsColumn);
						datasourceTreePane.intialDragCellElement(tempCellElement);
						cellElementList.add(tempCellElement);
						continue;
					} 
					if (nameObject.getObject() instanceof GaltaNorReportParameter) {
						GaltaNorReportParameter reportParam = (GaltaNorReportParameter) nameObject.getObject();
						// A report parameter is carried as the cell value itself.
						tempCellElement.setValue(reportParam);
						datasourceTreePane.intialDragCellElement(tempCellElement);
						cellElementList.add(tempCellElement);
						continue;
					}
				}
				
				Object value = tempCellElement.getValue();
				// Makes sure the cell holds a DSColumn before the cast below.
				if (value == null || !(value instanceof DSColumn)) {
					DSColumn dSColumn = new DSColumn();
					tempCellElement.setValue(dSColumn);
				}
				DSColumn dsColumn = (DSColumn) tempCellElement.getValue();
				
				// Only nodes whose user object supplies a name and a display name become database
				// columns; other nodes are dropped.
				if (!(userObj instanceof NameDisplayName)) {
					continue;
				}
				NameDisplayName nameDisplayName = (NameDisplayName) userObj;
				
				StringBuffer dsNameBuf = new StringBuffer();
				StringBuffer dsDisplayNameBuf = new StringBuffer();
				// The parent node supplies the table name and the grandparent the group; both
				// casts require these nodes to be ExpandMutableTreeNode.
				ExpandMutableTreeNode databaseExpandMutableTreeNode = (ExpandMutableTreeNode) segmentMutableTreeNode.getParent();
				Object parentUserObj = databaseExpandMutableTreeNode.getUserObject();
				ExpandMutableTreeNode tableGroupExpandMutableTreeNode = (ExpandMutableTreeNode) databaseExpandMutableTreeNode.getParent();
				Object tableGroupUserObj = tableGroupExpandMutableTreeNode.getUserObject();
				if (tableGroupUserObj instanceof NameObject) {
					NameObject nameObject = (NameObject) tableGroupUserObj;
					String name = nameObject.getName();
					String TableTypeSource = " - "+ Inter.getLocText("Table");					
					// The group prefix is the text before " - " plus the localized table word.
					// When that word is "Table", a group named "sales - Table" with the table
					// "orders" gives the data-set name "sales:orders". A group without that marker
					// adds no prefix.
					int endIndex = name.indexOf(TableTypeSource);
					if(endIndex != -1) {
						name = name.substring(0, endIndex);
						dsNameBuf.append(name);
						dsNameBuf.append(":");
						dsDisplayNameBuf.append(name);
						dsDisplayNameBuf.append(":");
					}
				}
				if (parentUserObj instanceof NameObject) {
					NameObject nameObject = (NameObject) parentUserObj;
					dsNameBuf.append(nameObject.getName());					
					if(nameObject.getDisplayName() != null) {
						dsDisplayNameBuf.append(nameObject.getDisplayName());
					} else {
						// Without a table display name the whole display buffer is dropped, so the
						// data-set display name is left unset below instead of showing only the
						// prefix.
						dsDisplayNameBuf = null;
					}
				}
				if (dsNameBuf.toString() == null) {
					return;
				}
				dsColumn.setDSName(dsNameBuf.toString());
				if(dsDisplayNameBuf != null) {
					dsColumn.setDSDisplayName(dsDisplayNameBuf.toString());
				}
				String ColumnName = nameDisplayName.getName();
				Column column;
				// A name such as "#3" refers to a column by its one-based number and becomes the
				// zero-based index 2; any other name is used as the column name.
				if (ColumnName.startsWith("#")) {
					// fieldname = "#"+colNumber
					int serialNumber = Integer.parseInt(ColumnName.substring(1));
					column = Column.createColumn(serialNumber - 1);
				} else {
					column = Column.createColumn(ColumnName);
				}
				dsColumn.setColumn(column);
				// The column display name is set only when the node supplies one.
				if (nameDisplayName.getDisplayName() != null) {
					dsColumn.setColumnDisplayName(nameDisplayName.getDisplayName());
				}
				// Each cell is initialised by the pane before it is added to the dragged list.
				datasourceTreePane.intialDragCellElement(tempCellElement);
				cellElementList.add(tempCellElement);
			}
			// The drag starts even when every selected node was skipped, and then carries an empty
			// list.
			source.startDrag(dge,DragSource.DefaultLinkDrop,new ArrayListTransferable(cellElementList), this);
		}
	}
	
    public void dragEnter(DragSourceDragEvent dragsourcedragevent) {    	
    }
    
    public void dragOver(DragSourceDragEvent dragsourcedragevent) {
    }

    public void dragExit(DragSourceEvent dragsourceevent) {
    }

    public void dropActionChanged(DragSourceDragEvent dragsourcedragevent) {
    }

    public void dragDropEnd(DragSourceDropEvent dragsourcedropevent) {
    }
}
