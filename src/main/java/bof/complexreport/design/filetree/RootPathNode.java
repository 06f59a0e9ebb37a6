package bof.complexreport.design.filetree;

/**
 * The top node of a file tree: the path its files are under, shown as it is.
 */
public class RootPathNode {
	private String name;

	public RootPathNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The tree shows the whole root path as its label.
	 */
	public String toString() {
		return name;
	}
}
