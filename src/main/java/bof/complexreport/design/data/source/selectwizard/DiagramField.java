/*
 * Builds one field row that carries its field name as component name and a check box wired to the
 * query builder's syntax updater, so toggling it refreshes the SQL text. Dragging the name label
 * exports it through RelationTransferHandler. The row's own TransferHandler accepts data offered
 * with an EntityField representation class and passes it to QueryBuilder.addRelation as the left
 * side, with this row as the right side.
 */
package bof.complexreport.design.data.source.selectwizard;

import bof.complexreport.design.data.source.selectwizard.beans.EntityField;
import bof.complexreport.design.data.source.selectwizard.dnd.RelationTransferHandler;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

/**
 * One field row of a table in the query diagram: a check box that puts the field in the SELECT
 * list, and the field's name. Dragging the name onto a field of another table joins the two.
 */
public class DiagramField extends JPanel {

	private DiagramEntity owner;

	private JCheckBox selectedCheckBox;

	public DiagramField(DiagramEntity owner, String fieldName) {
		this.owner = owner;
		// The component name is what DiagramEntity.getField matches on.
		this.setName(fieldName);
		this.setOpaque(false);
		this.setLayout(new BorderLayout());
		selectedCheckBox = new JCheckBox();
		selectedCheckBox.setOpaque(false);
		// The owner's constructor stores its QueryBuilder before it creates any fields, so
		// getQueryBuilder is already set here.
		selectedCheckBox.addActionListener(owner.getQueryBuilder().getSyntaxUpdater());
		this.add(selectedCheckBox, BorderLayout.WEST);
		final JLabel nameLabel = new JLabel(fieldName);
		this.add(nameLabel, BorderLayout.CENTER);

		final RelationTransferHandler relationTransferHandler = new RelationTransferHandler();
		nameLabel.addMouseMotionListener(new MouseAdapter() {
			public void mouseDragged(MouseEvent evt) {
				// Each drag event on the label starts a COPY drag of this field.
				relationTransferHandler.exportAsDrag(nameLabel, evt, TransferHandler.COPY);
			}
		});
		this.setTransferHandler(new TransferHandler() {
			public boolean canImport(JComponent comp, DataFlavor[] flavors) {
				for (int i = 0; i < flavors.length; i++) {
					// The drop is accepted if any offered flavor's representation class is exactly
					// EntityField.
					if (flavors[i].getRepresentationClass() == EntityField.class) {
						return true;
					}
				}
				return false;
			}

			// the dropped field is joined with this one
			public boolean importData(JComponent comp, Transferable t) {
				try {
					// Only the first offered flavor is read. Any exception during the transfer
					// returns false and adds no join.
					EntityField from = (EntityField) t.getTransferData(t.getTransferDataFlavors()[0]);
					// A field dropped onto a field of its own table, compared by query token, is
					// refused.
					if (from.getTable().equals(DiagramField.this.owner.getQuerytoken())) {
						return false;
					}
					DiagramField.this.owner.getQueryBuilder().addRelation(from, toEntityField());
					return true;
				} catch (Exception e) {
					return false;
				}
			}
		});
	}

	public DiagramEntity getOwner() {
		return owner;
	}

	public boolean isSelectedField() {
		return selectedCheckBox.isSelected();
	}

	public void setSelectedField(boolean selected) {
		selectedCheckBox.setSelected(selected);
	}

	public EntityField toEntityField() {
		// The table part is the owner's query token, which is how joins and columns refer to
		// tables.
		return new EntityField(owner.getQuerytoken(), getName());
	}
}
