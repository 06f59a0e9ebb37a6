package bof.complexreport.dialog.core;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * File chooser view that shows files by the icon registered for their extension.
 */
public class ChooseFileView extends FileView {
	private Map iconMap = new HashMap();

	/**
	 * Keys are lowercased, so "JPG" and "jpg" share one icon.
	 */
	public void putIcon(String extension, Icon icon) {
		iconMap.put(extension.toLowerCase(), icon);
	}

	public Icon getIcon(File f) {
		String name = f.getName();
		int index = name.lastIndexOf('.');
		// Returning null for directories and for names without a dot lets the chooser use its
		// default icon.
		if (f.isDirectory() || index < 0) {
			return null;
		}
		return (Icon) iconMap.get(name.substring(index + 1).toLowerCase());
	}
}
