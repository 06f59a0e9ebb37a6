package bof.complexreport.design.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts directories and files with one of the given extensions (any
 * letter case); its description lists them, e.g. "Template File (*.cpt)".
 */
public class ChooseFileFilter extends FileFilter {
	private String[] extensions;
	private String description;

	public ChooseFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			// The extension matches only after a dot. So "a.CPT" passes for "cpt", but "acpt" does
			// not.
			if (name.endsWith("." + extensions[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		// For example, ({"cpt","xls"}, "Template") gives "Template (*.cpt, *.xls)". A null
		// description gives " (*.cpt, *.xls)".
		StringBuffer sb = new StringBuffer(description == null ? "" : description);
		sb.append(" (");
		for (int i = 0; i < extensions.length; i++) {
			sb.append(i == 0 ? "*." : ", *.").append(extensions[i]);
		}
		return sb.append(")").toString();
	}
}
