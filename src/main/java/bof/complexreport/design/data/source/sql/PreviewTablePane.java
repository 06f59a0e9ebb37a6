package bof.complexreport.design.data.source.sql;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Scrollable table showing the preview rows of a data set.
 */
public class PreviewTablePane extends JPanel {

	private JTable previewTable;

	public PreviewTablePane() {
		this.setLayout(new BorderLayout());
		previewTable = new JTable();
		// Columns keep their widths, and a horizontal scroll bar appears when they do not fit,
		// instead of all being squeezed into the view.
		previewTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.add(new JScrollPane(previewTable), BorderLayout.CENTER);
	}

	public void setModel(TableModel model) {
		previewTable.setModel(model);
	}

	// shows no rows and no columns
	public void clearTable() {
		previewTable.setModel(new DefaultTableModel());
	}
}
