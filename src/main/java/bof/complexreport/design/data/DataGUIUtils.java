package bof.complexreport.design.data;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * Editing helpers of the column lists (backed by a DefaultListModel) of the data panes.
 */
public class DataGUIUtils {

	public static void removeSelectedListItems(JList list) {
		// The list's model must be a DefaultListModel, or this cast fails.
		DefaultListModel model = (DefaultListModel) list.getModel();
		int[] selectedIndices = list.getSelectedIndices();
		// from the last, so the indices still to remove keep their place
		for (int i = selectedIndices.length - 1; i >= 0; i--) {
			model.remove(selectedIndices[i]);
		}
	}

	public static void removeAllListItems(JList list) {
		((DefaultListModel) list.getModel()).removeAllElements();
	}

	// swaps the selected item with the one above it
	public static void upListSelectedIndex(JList list) {
		int index = list.getSelectedIndex();
		// This does nothing with no selection (-1) or when the top item is selected.
		if (index > 0) {
			swap(list, index, index - 1);
		}
	}

	// swaps the selected item with the one below it
	public static void downListSelectedIndex(JList list) {
		int index = list.getSelectedIndex();
		// This does nothing with no selection or when the last item is selected.
		if (index >= 0 && index < list.getModel().getSize() - 1) {
			swap(list, index, index + 1);
		}
	}

	private static void swap(JList list, int index, int newIndex) {
		DefaultListModel model = (DefaultListModel) list.getModel();
		Object item = model.get(index);
		model.set(index, model.get(newIndex));
		model.set(newIndex, item);
		// The selection follows the moved item, so repeated up/down calls keep moving the same
		// item.
		list.setSelectedIndex(newIndex);
		list.ensureIndexIsVisible(newIndex);
	}
}
