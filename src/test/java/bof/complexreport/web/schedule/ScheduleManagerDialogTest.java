/*
 * Writes a schedule to schedule.xml under a temporary real path and lets the context's
 * ScheduleManager load it. It then changes the task type through ScheduleManagerDialog, writes the
 * manager back, and reads the file into a fresh manager to check each task, action, reportlet and
 * parameter field. A second test calls ReportletScheduleActionsPane's edit listener with no table
 * row selected, while a background thread fills in and confirms the ReportletInfoListDialog it
 * opens. It then checks that the new action follows the existing one.
 */
package bof.complexreport.web.schedule;

import static org.junit.Assert.assertEquals;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.parameter.DefaultParameter;
import bof.complexreport.web.ReportletScheduleActionsPane;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The scheduled reports: read from schedule.xml, edited in their dialog and saved back. */
public class ScheduleManagerDialogTest {
	/**
	 * Each run gets its own folder, deleted afterwards, so the WEB-INF real path and its
	 * schedule.xml do not carry over between runs.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reads a private field by reflection; getDeclaredField searches only the owner's exact
	 * runtime class, so a field declared in a superclass throws NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void editedScheduleIsSavedAndReadBack() throws Exception {
		// The real path is set first because both the file path below and the context's manager
		// read it.
		FRCoreContext.getFRCoreContext().setRealPath(tmp.newFolder("WEB-INF").getPath());
		File file = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator + "schedule.xml");
		ScheduleManager given = new ScheduleManager();
		ScheduleTask task = new ScheduleTask("monthly sales");
		// 86400000 ms is one day; the round trip must return this exact number.
		task.setTimeInMillis(86400000L);
		ReportletScheduleAction action = new ReportletScheduleAction();
		action.setName("sales");
		action.setSavePDF(true);
		ReportletInfo info = new ReportletInfo();
		info.setReporletPath("/sales.cpt");
		info.addParameter(new DefaultParameter("day", new Formula("=$date")));
		action.addReportletInfo(info);
		task.addScheduleAction(action);
		given.addScheduleTask(task);
		// The file is written before the cached manager is cleared, so the manager built next can
		// find this task.
		given.writeXMLFile(file);

		// Clearing the cached manager makes getScheduleManager build a new instance, so the dialog
		// works on what came from the file and not on the object built above.
		FRContext.getFRContext().setScheduleManager(null);
		ScheduleManager scheduleManager = FRContext.getFRContext().getScheduleManager();
		JFrame owner = new JFrame();
		ScheduleManagerDialog dialog = ScheduleManagerDialog.showWindow(owner);
		try {
			dialog.populate(scheduleManager);
			// The combo is reached through two private fields, scheduleTaskPane and then
			// typeComboBox, so renaming either one breaks this test.
			JComboBox type = (JComboBox) field(field(dialog, "scheduleTaskPane"), "typeComboBox");
			// The combo holds Integer items, so the expected type is boxed to match with equals.
			assertEquals(new Integer(ScheduleTask.MONTHLY), type.getSelectedItem());
			type.setSelectedItem(new Integer(ScheduleTask.WEEKLY));
			// update copies the dialog's state back into the same manager instance that is written
			// below.
			dialog.update(scheduleManager);
		} finally {
			// Disposing in finally stops a failed assertion from leaving windows open for later
			// tests.
			dialog.dispose();
			owner.dispose();
		}
		scheduleManager.writeXMLFile(file);

		// A separate manager read straight from the file, so nothing comes from the context's
		// cached instance.
		ScheduleManager saved = new ScheduleManager();
		saved.readXMLFile(file);
		assertEquals(1, saved.getScheduleTaskCount());
		ScheduleTask savedTask = saved.getScheduleTask(0);
		assertEquals("monthly sales", savedTask.getName());
		// The type is the only field changed in the dialog; the other checks show that update kept
		// the fields it did not touch.
		assertEquals(ScheduleTask.WEEKLY, savedTask.getType());
		assertEquals(86400000L, savedTask.getTimeInMillis());
		ReportletScheduleAction savedAction = (ReportletScheduleAction) savedTask.getScheduleAction(0);
		assertEquals("sales", savedAction.getName());
		assertEquals(true, savedAction.isSavePDF());
		ReportletInfo savedInfo = savedAction.getReportletInfo(0);
		assertEquals("/sales.cpt", savedInfo.getReporletPath());
		assertEquals("day", savedInfo.getParameter(0).getName());
		// The formula text, with its leading '=', must survive writing and reading.
		assertEquals("=$date", ((Formula) savedInfo.getParameter(0).getValue()).getContent());
	}

	/** An action entered in the edit dialog opened with no row selected is kept as a new row. */
	@Test
	public void actionEditedWithNoRowSelectedIsAppended() throws Exception {
		final ScheduleTask task = new ScheduleTask("daily");
		ReportletScheduleAction action = new ReportletScheduleAction();
		action.setName("sales");
		task.addScheduleAction(action);
		// The edit listener opens the dialog modally inside the EDT call below, so a separate
		// thread polls every 100 ms to find it and close it.
		Thread closer = new Thread() { // names the action "stock" and confirms the dialog
			public void run() {
				while (!isInterrupted()) {
					for (final Window w : Window.getWindows()) {
						// isShowing skips windows that Window.getWindows still lists after they
						// were disposed.
						if (w instanceof ReportletInfoListDialog && w.isShowing()) {
							// The field edit and the dispose are queued on the EDT, which keeps
							// dispatching events while the modal dialog is open.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									try {
										((JTextField) field(w, "nameTextField")).setText("stock");
									} catch (Exception e) {
										// Runnable.run cannot throw checked reflection exceptions,
										// so they are wrapped.
										throw new RuntimeException(e);
									}
									((ReportletInfoListDialog) w).setReturnValue(JOptionPane.OK_OPTION);
									w.dispose();
								}
							});
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// The interrupt from the finally block ends the loop, either here during
						// sleep or through the isInterrupted check.
						return;
					}
				}
			}
		};
		// A daemon thread never keeps the JVM alive if the interrupt is missed.
		closer.setDaemon(true);
		closer.start();
		final JFrame owner = new JFrame();
		try {
			// invokeAndWait returns only after the modal edit dialog has closed and update has
			// run, so the assertions see the final task.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					ReportletScheduleActionsPane pane = new ReportletScheduleActionsPane();
					owner.add(pane);
					pane.populate(task);
					try {
						((JTable) field(pane, "reportletsTable")).clearSelection();
						((ActionListener) field(pane, "editActionListener")).actionPerformed(null);
					} catch (Exception e) {
						// Wrapped for the same reason as in the closer: run cannot throw checked
						// exceptions.
						throw new RuntimeException(e);
					}
					// update writes the pane's rows back into the task, which is where an appended
					// action appears.
					pane.update(task);
				}
			});
		} finally {
			// Stops the closer in every case so it does not act on dialogs from later tests.
			closer.interrupt();
			owner.dispose();
		}
		// Two actions mean the confirmed edit added a row instead of replacing the existing one.
		assertEquals(2, task.getScheduleActionCount());
		assertEquals("sales", ((ReportletScheduleAction) task.getScheduleAction(0)).getName());
		// Order matters: the existing action stays first and the new one is appended after it.
		assertEquals("stock", ((ReportletScheduleAction) task.getScheduleAction(1)).getName());
	}
}
