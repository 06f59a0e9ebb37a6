/*
 * Two checks of local file picking. First, the dialog is populated with a file nested two folders
 * down, and update must return that file's absolute path. Second, a file tree filtered to "cpt" is
 * rooted at a temporary folder; its first level must list the directory before the files and leave
 * out the text file, and the selected file must be the one asked for.
 */
package bof.complexreport.design.filetree;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.tree.TreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bof.complexreport.util.IOFileFilter;

/** Picking a local file from the tree of this machine's drives. */
public class LocalFileDialogTest {
    /**
     * TemporaryFolder gives each test a new folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theGivenFileIsSelectedAndReturned() throws Exception {
        File file = new File(folder.newFolder("sub", "deep"), "r.cpt");
        file.createNewFile();
        JFrame owner = new JFrame();
        try {
            LocalFileDialog dialog = LocalFileDialog.showWindow(owner);
            // The first argument is passed as null; the file alone decides what gets selected.
            dialog.populate(null, file);
            assertEquals(file.getAbsoluteFile(), dialog.update());
        } finally {
            owner.dispose();
        }
    }

    @Test
    public void directoriesComeFirstAndFilesPassTheFilter() throws Exception {
        new File(folder.getRoot(), "b.cpt").createNewFile();
        new File(folder.getRoot(), "A.cpt").createNewFile();
        new File(folder.getRoot(), "c.txt").createNewFile();
        folder.newFolder("z");
        // The filter admits only the "cpt" extension, which is why c.txt is missing from the
        // expected list.
        JFileTree tree = new JFileTree(new IOFileFilter(new String[] { "cpt" }));
        tree.setRootFile(folder.getRoot());
        tree.selectFile(new File(folder.getRoot(), "b.cpt"));
        // The model's root wraps the root file, so its first child is the node for the temporary
        // folder.
        TreeNode rootNode = ((TreeNode) tree.getModel().getRoot()).getChildAt(0);
        // The expected order is the directory z first, then A.cpt before b.cpt, even though z
        // would sort last by name.
        assertEquals("[z, A.cpt, b.cpt]", java.util.Collections.list(rootNode.children()).toString());
        assertEquals(new File(folder.getRoot(), "b.cpt"), tree.getSelectedFile());
    }
}
