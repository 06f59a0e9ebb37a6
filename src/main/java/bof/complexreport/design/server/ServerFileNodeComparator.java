package bof.complexreport.design.server;

import java.util.Comparator;

/**
 * Orders server file nodes directories first, then by file name ignoring case.
 */
public class ServerFileNodeComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		// Both must be ServerFileNode, or the cast throws ClassCastException.
		java.io.File file1 = ((ServerFileNode) o1).getFile();
		java.io.File file2 = ((ServerFileNode) o2).getFile();
		if (file1.isDirectory() != file2.isDirectory()) {
			return file1.isDirectory() ? -1 : 1;
		}
		// Names equal except for case compare as 0.
		return file1.getName().compareToIgnoreCase(file2.getName());
	}
}
