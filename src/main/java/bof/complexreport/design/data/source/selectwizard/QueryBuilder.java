/*
 * Keeps the diagram as the only state of the query. The diagram pane's children are DiagramEntity
 * boxes, their checked fields are the selected columns, and relationList holds joins as
 * EntityField pairs keyed by table token and field name. getModel builds a QueryModel from that
 * state, and syntaxUpdater writes its wrapped SQL into the read-only text area after each change
 * the code makes to tables, checks or joins. setModel works the other way: it clears the diagram
 * and rebuilds it from a QueryModel, reading column names through the database that populate
 * stored. Actions are registered in the action map under string keys.
 */
package bof.complexreport.design.data.source.selectwizard;

import bof.complexreport.base.Inter;
import bof.complexreport.data.impl.Database;
import bof.complexreport.design.data.source.selectwizard.beans.EntityField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Lays a SELECT query out as a diagram: the database's tables are listed on the left, a
 * double-click puts a table on the diagram, the check boxes choose the selected fields and
 * dragging a field onto a field of another table joins them. The statement is shown below.
 */
public class QueryBuilder extends JPanel {

	private Database database;

	private JList tableList;

	private JPanel diagramPane;

	private JTextArea syntaxTextArea;

	private List relationList = new ArrayList(); // EntityField[2]

	/**
	 * Set by a box when its title is pressed; cleared by removeSelectedEntity and setModel.
	 */
	private DiagramEntity selectedEntity = null;

	private ActionListener syntaxUpdater = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			syntaxTextArea.setText(getModel().toString(true));
		}
	};

	public QueryBuilder() {
		this.setLayout(new BorderLayout());
		tableList = new JList(new DefaultListModel());
		tableList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// Adds the double-clicked table with column names read from the database. A table
				// already on the diagram is not added again, but the SQL text is still refreshed.
				if (evt.getClickCount() == 2 && tableList.getSelectedValue() != null) {
					addTable((String) tableList.getSelectedValue(), getFieldNames((String) tableList.getSelectedValue()));
					syntaxUpdater.actionPerformed(null);
				}
			}
		});
		diagramPane = new JPanel(null) {
			// the joins are drawn over the tables, from field to field
			protected void paintChildren(Graphics g) {
				super.paintChildren(g);
				g.setColor(Color.blue);
				for (int i = 0; i < relationList.size(); i++) {
					EntityField[] relation = (EntityField[]) relationList.get(i);
					DiagramField from = findField(relation[0]);
					DiagramField to = findField(relation[1]);
					if (from != null && to != null) {
						boolean leftToRight = from.getOwner().getX() <= to.getOwner().getX();
						Point p1 = SwingUtilities.convertPoint(from, leftToRight ? from.getWidth() : 0, from.getHeight() / 2, this);
						Point p2 = SwingUtilities.convertPoint(to, leftToRight ? 0 : to.getWidth(), to.getHeight() / 2, this);
						g.drawLine(p1.x, p1.y, p2.x, p2.y);
					}
				}
			}

			// The preferred size is the bounding box of all boxes measured from the origin, so the
			// scroll pane reaches the farthest one; an empty diagram is 0 x 0.
			public Dimension getPreferredSize() {
				Dimension size = new Dimension(0, 0);
				for (int i = 0; i < getComponentCount(); i++) {
					size.width = Math.max(size.width, getComponent(i).getX() + getComponent(i).getWidth());
					size.height = Math.max(size.height, getComponent(i).getY() + getComponent(i).getHeight());
				}
				return size;
			}
		};
		diagramPane.setBackground(Color.white);
		syntaxTextArea = new JTextArea();
		syntaxTextArea.setEditable(false);
		JSplitPane rightPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(diagramPane), new JScrollPane(syntaxTextArea));
		// Gives the diagram 80 percent of any extra height and the SQL text the rest.
		rightPane.setResizeWeight(0.8);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tableList), rightPane);
		splitPane.setDividerLocation(160);
		this.add(splitPane, BorderLayout.CENTER);

		this.getActionMap().put("entities-arrange", new AbstractAction(Inter.getLocText("Wizard-Arrange_Tables")) {
			public void actionPerformed(ActionEvent evt) {
				arrangeEntities();
			}
		});
		// Resets each box to its preferred size, undoing any size change.
		this.getActionMap().put("entities-pack", new AbstractAction(Inter.getLocText("Wizard-Pack_Tables")) {
			public void actionPerformed(ActionEvent evt) {
				for (int i = 0; i < diagramPane.getComponentCount(); i++) {
					diagramPane.getComponent(i).setSize(diagramPane.getComponent(i).getPreferredSize());
				}
				diagramPane.revalidate();
				diagramPane.repaint();
			}
		});
		this.getActionMap().put("entities-remove", new AbstractAction(Inter.getLocText("Wizard-Remove_Table")) {
			public void actionPerformed(ActionEvent evt) {
				removeSelectedEntity();
			}
		});
		this.getActionMap().put("copy-syntax", new AbstractAction(Inter.getLocText("Wizard-Copy_SQL")) {
			public void actionPerformed(ActionEvent evt) {
				// Copies the same wrapped SQL that the text area shows.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(getModel().toString(true)), null);
			}
		});
	}

	/**
	 * Lists the tables and views of the database.
	 */
	public void populate(Database database) throws Exception {
		// The database is kept even when null; getFieldNames and setModel use it later.
		this.database = database;
		DefaultListModel listModel = (DefaultListModel) tableList.getModel();
		listModel.removeAllElements();
		if (database == null) {
			return;
		}
		Connection connection = database.createConnection();
		try {
			// Null catalog and schema with the "%" pattern list every table and view name. Errors
			// propagate to the caller, and the finally block still closes the connection.
			ResultSet rs = connection.getMetaData().getTables(null, null, "%", new String[] { "TABLE", "VIEW" });
			while (rs.next()) {
				listModel.addElement(rs.getString("TABLE_NAME"));
			}
			rs.close();
		} finally {
			connection.close();
		}
	}

	// the column names of a table in the database; none when they cannot be read
	private String[] getFieldNames(String table) {
		// Any failure, even after some names were read, yields an empty array, which setModel
		// treats as "table unknown".
		List fieldNames = new ArrayList();
		try {
			Connection connection = database.createConnection();
			try {
				ResultSet rs = connection.getMetaData().getColumns(null, null, table, "%");
				while (rs.next()) {
					fieldNames.add(rs.getString("COLUMN_NAME"));
				}
				rs.close();
			} finally {
				connection.close();
			}
		} catch (Exception e) {
			fieldNames.clear();
		}
		return (String[]) fieldNames.toArray(new String[fieldNames.size()]);
	}

	private DiagramEntity findEntity(String querytoken) {
		for (int i = 0; i < diagramPane.getComponentCount(); i++) {
			// Every child of the diagram pane is cast to DiagramEntity, so only boxes may be added
			// to it.
			DiagramEntity entity = (DiagramEntity) diagramPane.getComponent(i);
			if (entity.getQuerytoken().equals(querytoken)) {
				return entity;
			}
		}
		return null;
	}

	private DiagramField findField(EntityField field) {
		DiagramEntity entity = findEntity(field.getTable());
		return entity == null ? null : entity.getField(field.getFieldName());
	}

	// a table already on the diagram is not added again
	private DiagramEntity addTable(String table, String[] fieldNames) {
		DiagramEntity entity = findEntity(table);
		if (entity == null) {
			entity = new DiagramEntity(this, table, fieldNames);
			Dimension size = diagramPane.getPreferredSize();
			entity.setLocation(diagramPane.getComponentCount() == 0 ? 10 : size.width + 20, 10);
			diagramPane.add(entity);
			diagramPane.revalidate();
			diagramPane.repaint();
		}
		return entity;
	}

	public void addRelation(EntityField left, EntityField right) {
		// The pair is appended as given; left is the dragged field and right is the field it was
		// dropped on.
		relationList.add(new EntityField[] { left, right });
		diagramPane.repaint();
		syntaxUpdater.actionPerformed(null);
	}

	public void setSelectedEntity(DiagramEntity selectedEntity) {
		this.selectedEntity = selectedEntity;
	}

	// the check boxes of the fields report their changes here
	public ActionListener getSyntaxUpdater() {
		return syntaxUpdater;
	}

	private void removeSelectedEntity() {
		if (selectedEntity == null) {
			return;
		}
		// Runs backwards so that removing an entry does not shift the indexes still to be visited.
		for (int i = relationList.size() - 1; i >= 0; i--) {
			EntityField[] relation = (EntityField[]) relationList.get(i);
			if (relation[0].getTable().equals(selectedEntity.getQuerytoken())
					|| relation[1].getTable().equals(selectedEntity.getQuerytoken())) {
				relationList.remove(i);
			}
		}
		diagramPane.remove(selectedEntity);
		selectedEntity = null;
		diagramPane.revalidate();
		diagramPane.repaint();
		syntaxUpdater.actionPerformed(null);
	}

	// four tables a row
	private void arrangeEntities() {
		int x = 10, y = 10, rowHeight = 0;
		for (int i = 0; i < diagramPane.getComponentCount(); i++) {
			Component entity = diagramPane.getComponent(i);
			if (i > 0 && i % 4 == 0) {
				x = 10;
				y += rowHeight + 30;
				rowHeight = 0;
			}
			entity.setLocation(x, y);
			x += entity.getWidth() + 40;
			rowHeight = Math.max(rowHeight, entity.getHeight());
		}
		diagramPane.revalidate();
		diagramPane.repaint();
	}

	/**
	 * Lays the model out. A table's fields come from the database; when it does not know the
	 * table, from the fields the model names.
	 */
	public void setModel(QueryModel model) {
		// Clears the boxes, joins and selection first, so nothing from the previous diagram
		// survives.
		diagramPane.removeAll();
		relationList.clear();
		selectedEntity = null;
		// Collects the selected columns plus both sides of every join, which serve as fallback
		// field lists below.
		List modelFields = new ArrayList(model.getColumns());
		for (int i = 0; i < model.getRelations().size(); i++) {
			EntityField[] relation = (EntityField[]) model.getRelations().get(i);
			modelFields.add(relation[0]);
			modelFields.add(relation[1]);
			relationList.add(relation);
		}
		for (int i = 0; i < model.getTables().size(); i++) {
			String table = (String) model.getTables().get(i);
			// Without a database, or when its columns cannot be read, the box lists the fields the
			// model names. With columns orders.id and orders.total and the join orders.id =
			// items.order_id, orders gets id and total and items gets order_id.
			String[] fieldNames = database == null ? new String[0] : getFieldNames(table);
			if (fieldNames.length == 0) {
				List names = new ArrayList();
				for (int j = 0; j < modelFields.size(); j++) {
					EntityField field = (EntityField) modelFields.get(j);
					if (field.getTable().equals(table) && !names.contains(field.getFieldName())) {
						names.add(field.getFieldName());
					}
				}
				fieldNames = (String[]) names.toArray(new String[names.size()]);
			}
			addTable(table, fieldNames);
		}
		// The check boxes are set only after all boxes exist. setSelected fires no ActionEvent, so
		// the SQL is refreshed explicitly at the end.
		for (int i = 0; i < model.getColumns().size(); i++) {
			DiagramField field = findField((EntityField) model.getColumns().get(i));
			if (field != null) {
				field.setSelectedField(true);
			}
		}
		arrangeEntities();
		syntaxUpdater.actionPerformed(null);
	}

	// tables in diagram order, fields in table order
	public QueryModel getModel() {
		// QueryModel.addTable ignores duplicates. Columns follow box order and then row order
		// within each box, and joins keep their stored order.
		QueryModel model = new QueryModel();
		for (int i = 0; i < diagramPane.getComponentCount(); i++) {
			DiagramEntity entity = (DiagramEntity) diagramPane.getComponent(i);
			model.addTable(entity.getQuerytoken());
			DiagramField[] fields = entity.getFields();
			for (int j = 0; j < fields.length; j++) {
				if (fields[j].isSelectedField()) {
					model.addColumn(fields[j].toEntityField());
				}
			}
		}
		for (int i = 0; i < relationList.size(); i++) {
			EntityField[] relation = (EntityField[]) relationList.get(i);
			model.addRelation(relation[0], relation[1]);
		}
		return model;
	}
}
