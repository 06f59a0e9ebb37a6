/*
 * A list of the cpt templates in the designer's demo reportlets folder, each shown by full path
 * with the report icon, with the first entry selected when there is any.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.design.DesignConstants;
import bof.complexreport.util.IOFileFilter;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;

public class ExampleTemplateList extends JList {
	public ExampleTemplateList() {
		DefaultListModel defaultListModel = new DefaultListModel();

		File directoryFile = new File(DesignConstants.HOME + File.separator
				+ "WebReport" + File.separator + "Reportlets" + File.separator
				+ "com" + File.separator + "fr" + File.separator + "demo");
		// listFiles returns null when the folder is missing or unreadable, which leaves the list
		// empty; entry order is whatever listFiles gives.
		File[] templateFileArray = directoryFile.listFiles(new IOFileFilter(
				new String[] { "cpt" }));
		if (templateFileArray != null && templateFileArray.length > 0) {
			for (int i = 0; i < templateFileArray.length; i++) {
				defaultListModel.addElement(templateFileArray[i]);
			}
		}

		this.setModel(defaultListModel);
		if (defaultListModel.size() > 0) {
			this.setSelectedIndex(0);
		}

		// Read once and shared by every cell.
		final Icon cptIcon = BaseUtils
				.readIcon("/bof/complexreport/cell/images/logo.png");

		this.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);

				// Values that are not File objects keep the default renderer's text and icon.
				if (value instanceof File) {
					setText(((File) value).getPath());
					setIcon(cptIcon);
				}

				return this;
			}

		});
	}
}
