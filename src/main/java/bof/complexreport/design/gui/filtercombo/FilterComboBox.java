/*
 * itemList holds every item; on each key release the popup model is rebuilt from the items the
 * filter accepts for the typed text. setSelectedItem maps typed text back to a matching item.
 */
package bof.complexreport.design.gui.filtercombo;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Editable combo box whose typed text narrows the popup to the items it accepts (by default those
 * whose text contains it, ignoring case). A typed text equal to an item's text selects the item.
 */
public class FilterComboBox extends JComboBox {
	private List itemList = new ArrayList();
	/**
	 * The default is a case-insensitive substring match; null items never match, and empty text
	 * matches every other item.
	 */
	private Filter filter = new Filter() {
		public boolean accept(String filter, Object value) {
			return value != null && value.toString().toLowerCase().indexOf(filter.toLowerCase()) >= 0;
		}
	};

	public FilterComboBox() {
		this.setEditable(true);
		final JTextComponent editor = (JTextComponent) this.getEditor().getEditorComponent();
		editor.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				int code = evt.getKeyCode();
				// Confirm and navigation keys are skipped so they act on the current popup instead
				// of rebuilding it.
				if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN
						|| code == KeyEvent.VK_ESCAPE) {
					return;
				}
				String text = editor.getText();
				List accepted = new ArrayList();
				for (int i = 0; i < itemList.size(); i++) {
					if (filter.accept(text, itemList.get(i))) {
						accepted.add(itemList.get(i));
					}
				}
				setModel(new DefaultComboBoxModel(accepted.toArray()));
				// Setting a new model can change the editor text, so the typed text is put back.
				editor.setText(text);
				if (isShowing() && accepted.size() > 0) {
					showPopup();
				}
			}
		});
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public void setItemList(List list) {
		// The list is copied, so later changes to the caller's list have no effect here.
		this.itemList = list == null ? new ArrayList() : new ArrayList(list);
		this.setModel(new DefaultComboBoxModel(itemList.toArray()));
	}

	public void setItemArray(Object[] array) {
		this.setItemList(array == null ? null : Arrays.asList(array));
	}

	public void setSelectedItem(Object object) {
		if (object instanceof String) {
			for (int i = 0; i < itemList.size(); i++) {
				Object item = itemList.get(i);
				// E.g. a non-String item whose toString is "Sales" is selected when "Sales" is
				// typed; String items are skipped, so text matching none of the others is selected
				// as the plain string.
				if (!(item instanceof String) && item != null && item.toString().equals(object)) {
					object = item;
					break;
				}
			}
		}
		super.setSelectedItem(object);
	}
}
