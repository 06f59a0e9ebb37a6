package com.galtanor.managereport.rule;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 可过滤的列表：只显示其显示文字（由单元格渲染器给出）包含过滤框中文字（不分大小写）的元素。
 */
public class FilteringJList extends JList {
	/**
	 * items holds every element in insertion order. model holds only the ones passing the filter.
	 * Both change together.
	 */
	private List<Object> items = new ArrayList<Object>();
	private DefaultListModel model = new DefaultListModel();
	private JTextField filterField;
	private JTextField valText;

	public FilteringJList() {
		setModel(model);
	}

	public void addElement(Object element) {
		// Kept even when filtered out, so it appears once the filter text allows it.
		items.add(element);
		if (accept(element)) {
			model.addElement(element);
		}
	}

	public void removeAllElements() {
		items.clear();
		model.removeAllElements();
	}

	/**
	 * Filters the list anew, e.g. after the renderer changed what it shows.
	 */
	public void fireContentsChanged() {
		// Rebuilt from items, so the shown order follows insertion order.
		model.removeAllElements();
		for (Object element : items) {
			if (accept(element)) {
				model.addElement(element);
			}
		}
		repaint();
	}

	/**
	 * Every edit of the field filters the list; Enter takes the first shown element as the value.
	 */
	public void installJTextField(JTextField field) {
		filterField = field;
		// Every kind of document change refilters.
		field.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				fireContentsChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				fireContentsChanged();
			}

			public void changedUpdate(DocumentEvent e) {
				fireContentsChanged();
			}
		});
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Enter does nothing while no element is shown.
				if (model.getSize() > 0) {
					setSelectedIndex(0);
					if (valText != null) {
						// The value is the code, the text before the first blank, as a double
						// click in the dialogs gives it.
						valText.setText(getText(model.getElementAt(0)).split(" ")[0]);
					}
				}
			}
		});
	}

	/**
	 * The field that shows the value chosen from this list.
	 */
	public void setValText(JTextField valText) {
		this.valText = valText;
	}

	private boolean accept(Object element) {
		// With no field installed, or empty text, everything is shown.
		if (filterField == null || filterField.getText().length() == 0) {
			return true;
		}
		// Case-insensitive substring match. For example, "ab" matches "XAbY".
		return getText(element).toLowerCase().indexOf(filterField.getText().toLowerCase()) >= 0;
	}

	private String getText(Object element) {
		// Asks the renderer with index -1, unselected and unfocused, so the filter matches the
		// text users see. A renderer that is not a JLabel falls back to String.valueOf.
		Component comp = getCellRenderer().getListCellRendererComponent(this, element, -1, false, false);
		return comp instanceof JLabel ? ((JLabel) comp).getText() : String.valueOf(element);
	}
}
