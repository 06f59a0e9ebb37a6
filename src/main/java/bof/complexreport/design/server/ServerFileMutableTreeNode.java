/*
 * Tree node for the server file tree that carries a cut flag pushed down its whole subtree, and
 * compares equal to another node of this class when ComparatorUtils finds their user objects
 * equal.
 */
package bof.complexreport.design.server;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.design.utils.ExpandMutableTreeNode;

public class ServerFileMutableTreeNode extends ExpandMutableTreeNode {
	private boolean isCut = false;

	public ServerFileMutableTreeNode(Object userObject) {
		super(userObject);
	}

	public boolean isCut() {
		return isCut;
	}

	/**
	 * Sets the flag here and then recursively on every descendant. Each child must be a
	 * ServerFileMutableTreeNode, or the cast throws ClassCastException.
	 */
	public void cutTreeNode(boolean isCut) {
		this.isCut = isCut;
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			ServerFileMutableTreeNode treeNode = (ServerFileMutableTreeNode) this.getChildAt(i);
			treeNode.cutTreeNode(isCut);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ServerFileMutableTreeNode)) {
			return false;
		}
		Object thisObj = getUserObject();
		Object userObj = ((ServerFileMutableTreeNode) obj).getUserObject();
		return ComparatorUtils.equals(thisObj, userObj);
	}
}
