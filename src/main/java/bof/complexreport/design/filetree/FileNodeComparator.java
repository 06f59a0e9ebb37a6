package bof.complexreport.design.filetree;

import java.util.Comparator;

/**
 * Orders file nodes directories first, then by name ignoring case.
 */
public class FileNodeComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		NameNode node1 = (NameNode) o1;
		NameNode node2 = (NameNode) o2;
		if (node1.isDirectory() != node2.isDirectory()) {
			// Directories sort before files, so folder "b" comes before file "A.txt".
			return node1.isDirectory() ? -1 : 1;
		}
		return node1.getName().compareToIgnoreCase(node2.getName());
	}
}
