/*
 * Builds one table box of the query diagram: a title label with the query token over a vertical
 * stack of DiagramField rows, one per given name, in order. Pressing the title reports this box to
 * the QueryBuilder as its selected entity, which the remove action acts on. Dragging the title
 * moves the box within its parent and repaints it so the join lines follow. Fields are looked up
 * by component name, which each DiagramField sets to its field name.
 */
package bof.complexreport.design.data.source.selectwizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A table in the query diagram: its name as title, which can be dragged to move the table, over
 * one DiagramField per column.
 */
public class DiagramEntity extends JPanel {

	private QueryBuilder queryBuilder;

	private String querytoken;

	private JPanel fieldsPane;

	public DiagramEntity(QueryBuilder queryBuilder, String querytoken, String[] fieldNames) {
		this.queryBuilder = queryBuilder;
		this.querytoken = querytoken;
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createLineBorder(Color.gray));
		this.setBackground(Color.white);
		JLabel titleLabel = new JLabel(querytoken);
		titleLabel.setOpaque(true);
		titleLabel.setBackground(new Color(204, 221, 238));
		this.add(titleLabel, BorderLayout.NORTH);
		fieldsPane = new JPanel();
		fieldsPane.setOpaque(false);
		fieldsPane.setLayout(new BoxLayout(fieldsPane, BoxLayout.Y_AXIS));
		this.add(fieldsPane, BorderLayout.CENTER);
		for (int i = 0; i < fieldNames.length; i++) {
			fieldsPane.add(new DiagramField(this, fieldNames[i]));
		}

		MouseAdapter moveListener = new MouseAdapter() {
			// The press point within the title label; each drag moves the box by the offset from
			// it. A press at (5,3) followed by a drag event at (25,13) moves the box 20 right and
			// 10 down.
			private Point pressPoint;

			public void mousePressed(MouseEvent evt) {
				pressPoint = evt.getPoint();
				DiagramEntity.this.queryBuilder.setSelectedEntity(DiagramEntity.this);
			}

			public void mouseDragged(MouseEvent evt) {
				setLocation(getX() + evt.getX() - pressPoint.x, getY() + evt.getY() - pressPoint.y);
				getParent().repaint();
			}
		};
		titleLabel.addMouseListener(moveListener);
		titleLabel.addMouseMotionListener(moveListener);
		// The query builder's diagram pane has no layout manager, so the box must be given its
		// size explicitly.
		this.setSize(this.getPreferredSize());
	}

	public QueryBuilder getQueryBuilder() {
		return queryBuilder;
	}

	// the name the table has in the query
	public String getQuerytoken() {
		return querytoken;
	}

	public DiagramField getField(String fieldName) {
		for (int i = 0; i < fieldsPane.getComponentCount(); i++) {
			// Returns the first row whose component name matches, or null when none does.
			if (fieldsPane.getComponent(i).getName().equals(fieldName)) {
				return (DiagramField) fieldsPane.getComponent(i);
			}
		}
		return null;
	}

	public DiagramField[] getFields() {
		DiagramField[] fields = new DiagramField[fieldsPane.getComponentCount()];
		for (int i = 0; i < fields.length; i++) {
			fields[i] = (DiagramField) fieldsPane.getComponent(i);
		}
		return fields;
	}
}
