/*
 * Opens the server settings dialog and the printer group dialog on a ServerConfigManager file,
 * changes their controls through private fields read by reflection, saves, and reads the file into
 * a new ServerConfigManager to check what was written. The first test points FRCoreContext's real
 * path at a temporary WEB-INF folder and edits the file under its resources folder. The second
 * runs the printer dialog on the event thread while a background thread answers the modal prompts
 * that its delete and rename actions open.
 */
package bof.complexreport.web;

import static org.junit.Assert.assertEquals;

import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.web.config.ServerConfigManager;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The report server's settings, edited in their dialog and saved to ReportServerParameter.rxml. */
public class EditReportServerParameterFrameTest {
	/**
	 * Gives each test a new folder that JUnit deletes afterwards, so saved files never carry over
	 * between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * getDeclaredField looks only at the object's own class, not its superclasses, so name must be
	 * declared exactly there or NoSuchFieldException is thrown.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void editedSettingsAreSavedToTheServerParameterFile() throws Exception {
		FRCoreContext.getFRCoreContext().setRealPath(tmp.newFolder("WEB-INF").getPath());
		// the path ServerConfigManagerAction edits
		File file = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator
				+ "ReportServerParameter.rxml");
		// Non-default values are saved first so populate has something to show. The charset and
		// the printer group, which nothing edits, must also survive the update.
		ServerConfigManager given = new ServerConfigManager();
		given.getBasicManager().setServerCharset("GBK");
		given.getSessionManager().setSessionTimeout(1200000);
		given.getPrinterGroupListMap().put("Office", new ArrayList(Arrays.asList("P1")));
		given.writeXMLFile(file);

		JFrame owner = new JFrame();
		EditReportServerParameterFrame dialog = EditReportServerParameterFrame.showWindow(owner);
		try {
			dialog.populate(file);
			JTabbedPane tabs = (JTabbedPane) field(dialog, "tabbedPane");
			// Selects every tab after the first in turn before fields of tabs 1, 3 and 4 are read.
			for (int i = 1; i < tabs.getTabCount(); i++) {
				tabs.setSelectedIndex(i);
			}
			JNumberField timeout = (JNumberField) field(tabs.getComponentAt(1), "sessionTimeoutTextField");
			// The timeout saved above comes back through populate; a delta of 0 demands an exact
			// match.
			assertEquals(1200000, timeout.getValue(), 0);
			timeout.setValue(60000);
			((JTextField) field(tabs.getComponentAt(3), "mailHostTextField")).setText("mail.localhost");
			((JRadioButton) field(tabs.getComponentAt(4), "bottomPositionRadioButton")).setSelected(true);
			// Saves into the same file that is read back below.
			dialog.update(file);
		} finally {
			// Runs even when an assertion fails, so neither window is left open.
			dialog.dispose();
			owner.dispose();
		}

		ServerConfigManager saved = new ServerConfigManager();
		saved.readXMLFile(file);
		assertEquals("GBK", saved.getBasicManager().getServerCharset());
		assertEquals(60000, saved.getSessionManager().getSessionTimeout());
		assertEquals("mail.localhost", saved.getReportWebAttr().getMailHost());
		// the toolbar tab's edits reach the file
		assertEquals(3, saved.getReportWebAttr().getToolbarPosition());
		assertEquals(Arrays.asList("P1"), saved.getPrinterGroupListMap().get("Office"));
	}

	/** A printer group deleted in the printer dialog is no longer saved as a default group, and one renamed to a blank name stays one. */
	@Test
	public void defaultPrinterGroupsFollowTheGroupsEdits() throws Exception {
		final File file = tmp.newFile("ReportServerParameter.rxml");
		ServerConfigManager given = new ServerConfigManager();
		given.getPrinterGroupListMap().put("Office", new ArrayList(Arrays.asList("P1")));
		given.getPrinterGroupListMap().put("Hall", new ArrayList(Arrays.asList("P2")));
		given.getReportWebAttr().setPrinterGroups(new String[] { "Office", "Hall" });
		given.writeXMLFile(file);
		// Delete and rename open modal dialogs that block inside actionPerformed, so this thread
		// finds them by polling Window.getWindows every 100 ms and answers them on the event
		// thread through invokeLater.
		Thread confirmer = new Thread() { // answers the deletion's question with OK, and the new name with a blank one
			public void run() {
				while (!isInterrupted()) {
					for (final Window w : Window.getWindows()) {
						// The rename dialog gets a blank name and an OK return value, then closes.
						if (w instanceof EditPrinterInfoDialog.RenameGroupDialog && w.isShowing()) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									try {
										((JTextField) field(w, "nameTextField")).setText("");
									} catch (Exception e) {
										throw new RuntimeException(e);
									}
									((EditPrinterInfoDialog.RenameGroupDialog) w).setReturnValue(JOptionPane.OK_OPTION);
									w.dispose();
								}
							});
						} else if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
							// Any showing dialog whose first content component is a JOptionPane is
							// taken as the deletion's question; setting its value closes it with
							// OK.
							final JOptionPane question = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									question.setValue(JOptionPane.OK_OPTION);
								}
							});
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// An interrupt during sleep ends the thread; the check at the top of the
						// loop catches one that arrives between sleeps.
						return;
					}
				}
			}
		};
		// A daemon thread cannot keep the JVM alive if the interrupt below is never reached.
		confirmer.setDaemon(true);
		confirmer.start();
		// The dialog is built and run on the event thread. Its modal prompts run a nested event
		// loop, so the tasks queued by the confirmer still get run while invokeAndWait waits.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JFrame owner = new JFrame();
				EditPrinterInfoDialog dialog = EditPrinterInfoDialog.showWindow(owner);
				dialog.populate(file); // selects the first group, Office
				// The listeners ignore the event and act on the current selection, so null is
				// passed.
				dialog.deleteGroupActionListener.actionPerformed(null);
				dialog.renameGroupActionListener.actionPerformed(null); // Hall, now selected
				dialog.update(file);
				dialog.dispose();
				owner.dispose();
			}
		});
		confirmer.interrupt();

		ServerConfigManager saved = new ServerConfigManager();
		saved.readXMLFile(file);
		// Only Hall is left both as a group and as a default group: the deleted group is gone from
		// both, and the blank rename left the name Hall.
		assertEquals(Arrays.asList("Hall"), new ArrayList(saved.getPrinterGroupListMap().keySet()));
		assertEquals(Arrays.asList("Hall"), Arrays.asList(saved.getReportWebAttr().getPrinterGroups()));
	}
}
