package bof.complexreport.design.filetree;

import org.w3c.dom.Element;

/**
 * A file of a file tree, by name, and whether it is a directory.
 */
public class NameNode {
	private String name;
	private boolean isDirectory;

	public NameNode(String name, boolean isDirectory) {
		this.name = name;
		this.isDirectory = isDirectory;
	}

	/**
	 * From a File element of the server's file list: attributes "name" and "directory"
	 * ("true" for a directory).
	 */
	public static NameNode createFileNode(Element element) {
		// Any "directory" value other than exactly "true" means a file. A missing attribute reads
		// as an empty string.
		return new NameNode(element.getAttribute("name"), "true".equals(element.getAttribute("directory")));
	}

	public String getName() {
		return name;
	}

	public boolean isDirectory() {
		return isDirectory;
	}

	/**
	 * The tree shows just the name.
	 */
	public String toString() {
		return name;
	}
}
