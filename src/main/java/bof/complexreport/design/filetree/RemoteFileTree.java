/*
 * Shows a report folder on the server as a Swing tree that is filled in as nodes are listed.
 * setRootPath puts one RootPathNode under a hidden root and gives it a placeholder child so it can
 * be expanded. listFileNodes builds a folder's path by walking up to that RootPathNode, asks the
 * report server for the folder's entries as XML, keeps directories and the files the FileFilter
 * accepts, and returns them sorted. getSelectedPath rebuilds the same kind of path for the
 * selected node. The filter is shared state read on every listing, so it should be set before the
 * root path.
 */
package bof.complexreport.design.filetree;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.web.core.WebUtils;

import com.galtanor.managereport.FreeReportConnector;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A tree for the remote file database.
 */
public class RemoteFileTree extends AbstractFileTree {
    /**
     * Read on every listing. A null filter keeps every file, and directories are never filtered,
     * so folders can always be opened.
     */
    protected FileFilter fileFilter;

    public RemoteFileTree() {
        this(null);
    }

    /**
     * The filter may be null, which lists every entry.
     */
    public RemoteFileTree(FileFilter filter) {
        init(filter);
    }

    private void init(FileFilter filter) {
        fileFilter = filter;

        // dynamic node
        DefaultTreeModel m_model = new DefaultTreeModel(new DefaultMutableTreeNode(Inter.getLocText("My_Computer")));
        // The root only carries a localized label and is never shown, because root visibility is
        // turned off below. The real content hangs under it as RootPathNode children.
        setModel(m_model);
        putClientProperty("JTree.lineStyle", "Angled");

        // listener
        addTreeExpansionListener(this);

        setRootVisible(false);
        // Because the root is hidden, showing root handles is what gives the top-level
        // RootPathNode its expand control.
        setShowsRootHandles(true);
        setEditable(false);
    }

    public void setRootPath(String path) {
        DefaultTreeModel m_model = (DefaultTreeModel) getModel();
        DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) m_model.getRoot();

        // Each call replaces the previous root path, so the tree holds at most one RootPathNode at
        // a time.
        rootTreeNode.removeAllChildren();

        // add the root path node of the file system.
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new RootPathNode(path));
        rootTreeNode.add(node);
        // placeholder child so the node can be expanded.
        node.add(new DefaultMutableTreeNode(Boolean.TRUE));
        // refresh and Expand.
        m_model.reload(rootTreeNode);
        // The reload has to come before expanding, so the view learns that the children were
        // replaced. Without the placeholder child the new node would look like a leaf and could
        // not be expanded.
        expandTreeNode(node);
    }

    public FileFilter getFileFilter() {
        return fileFilter;
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    /**
     * Builds the path from the selected node upward: each NameNode prepends "/" and its name, and
     * reaching the RootPathNode prefixes the root's name. Root "reports", folder "sub" and file
     * "a.cpt" give "reports/sub/a.cpt". Returns null if the walk runs out of parents without
     * meeting a RootPathNode.
     */
    public String getSelectedPath() {
        DefaultMutableTreeNode currentTreeNode = gettMutableTreeNode(getSelectionPath());
        StringBuffer fBuf = new StringBuffer();
        while (currentTreeNode != null) {
            Object object = currentTreeNode.getUserObject();
            if (object instanceof RootPathNode) {
                RootPathNode rootPathNode = (RootPathNode) object;
                // Returning here means the hidden root above the RootPathNode is never read.
                return rootPathNode.getName() + fBuf.toString();
            } else {
                NameNode nameNode = (NameNode) object;
                fBuf.insert(0, nameNode.getName());
                fBuf.insert(0, "/");
            }
            currentTreeNode = (DefaultMutableTreeNode) currentTreeNode.getParent();
        }
        return null;
    }

    public void selectPath(String filePath) {

    }

    /**
     * Lists the child file nodes. Returns this sorted file list.
     */
    @Override
    public NameNode[] listFileNodes(DefaultMutableTreeNode currentTreeNode) {
        // Uses the same upward walk as getSelectedPath to turn the expanded node into a server
        // path, then lists that folder remotely.
        StringBuffer fBuf = new StringBuffer();

        while (currentTreeNode != null) {
            Object object = currentTreeNode.getUserObject();
            if (object instanceof RootPathNode) {
                RootPathNode rootPathNode = (RootPathNode) object;
                // Entries already collected survive a failure. If the request or the parsing
                // throws, the stack trace is printed and whatever was gathered so far, possibly
                // nothing, is still sorted and returned.
                List fileNodeList = new ArrayList();
                String fullPath = rootPathNode.getName() + fBuf.toString();
                try {
                    // The full path is built by walking up to the RootPathNode, prepending "/" and
                    // each name; a root "reports" with child "sub" gives "reports/sub", sent
                    // URL-encoded as UTF-8 to the report server on the host and port logged in to.
                    InputStream in = WebUtils.createRemoteInputStream(new URL(new URL(FreeReportConnector.getInstance().getServerURL()), "/WebReport/ReportServer?op=fr_file_list&path=" + URLEncoder.encode(fullPath, "UTF-8")).toString());
                    Document doc = BaseCoreUtils.parseXML(in);
                    // root Document.
                    Element rootElement = doc.getDocumentElement();
                    // Only direct children of the document element are read. Text nodes and
                    // elements not named File are skipped.
                    NodeList nodeList = rootElement.getChildNodes();
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node node = nodeList.item(i);

                        if (node instanceof Element) {
                            Element tmpElem = (Element) node;
                            String name = tmpElem.getNodeName();
                            if ("File".equals(name)) {
                                NameNode fileNode = NameNode.createFileNode(tmpElem);
                                // Directories are kept whatever the filter says. Files are checked
                                // against a java.io.File built from the remote folder path and the
                                // entry name, such as "reports/sub" plus "a.cpt", so the filter
                                // judges the remote path.
                                if (fileNode.isDirectory() || fileFilter == null || fileFilter.accept(new File(fullPath, fileNode.getName()))) {
                                    fileNodeList.add(fileNode);
                                }
                            }
                        }
                    }
                } catch (Exception ioe) {
                    ioe.printStackTrace();
                }

                NameNode[] fileNodes = new NameNode[fileNodeList.size()];
                fileNodeList.toArray(fileNodes);
                // Sorting with FileNodeComparator makes the order independent of the order in the
                // server's reply.
                Arrays.sort(fileNodes, new FileNodeComparator());
                return fileNodes;
            } else {
                NameNode nameNode = (NameNode) object;
                fBuf.insert(0, nameNode.getName());
                fBuf.insert(0, "/");
            }
            currentTreeNode = (DefaultMutableTreeNode) currentTreeNode.getParent();
        }
        // Only reached when no RootPathNode is found above the node.
        return null;
    }
}
