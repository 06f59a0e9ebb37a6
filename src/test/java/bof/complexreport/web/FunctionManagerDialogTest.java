/*
 * Points the core context's real path at a fresh temporary WEB-INF folder and writes a
 * functions.xml with one definition named Twice and empty fields. It then opens
 * FunctionManagerDialog, loads that file, types Twice's class name into the class-name field two
 * panes down and installs the manager update returns in the shared FRContext. Reading the file
 * back checks the class name was saved, and a formula calls the function in lower case.
 */
package bof.complexreport.web;

import static org.junit.Assert.assertEquals;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.script.FunctionDef;
import bof.complexreport.report.script.FunctionManager;

import java.io.File;
import java.util.Stack;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A function defined in the function manager is saved to functions.xml and runs in formulas. */
public class FunctionManagerDialogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Doubles the one number popped from the argument stack: 21 gives 42.0, so twice(21) + 1 gives
	 * 43.
	 */
	public static class Twice extends AbstractFunction {
		public Object run(Stack stack) {
			return new Double(((Number) stack.pop()).doubleValue() * 2);
		}
	}

	@Test
	public void definedFunctionIsSavedAndRunsInAFormula() throws Exception {
		FRCoreContext.getFRCoreContext().setRealPath(tmp.newFolder("WEB-INF").getPath());
		// the file FunctionManagerAction edits
		File file = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator + "functions.xml");
		FunctionManager given = new FunctionManager();
		given.addFunctionDef(new FunctionDef("Twice", "", ""));
		given.writeXMLFile(file);

		JFrame owner = new JFrame();
		FunctionManagerDialog dialog = FunctionManagerDialog.showWindow(owner);
		try {
			dialog.populate(file);
			// The nested panes are private fields, reached by name through the field helper of
			// EditReportServerParameterFrameTest.
			Object defPane = EditReportServerParameterFrameTest.field(
					EditReportServerParameterFrameTest.field(dialog, "functionManagerDefPane"), "functionDefPane");
			((JTextField) EditReportServerParameterFrameTest.field(defPane, "classNameTextField")).setText(Twice.class.getName());
			// Installing what update returns as the context's function manager is what lets
			// Calculator resolve twice below.
			FRContext.getFRContext().setFunctionManager(dialog.update(file));
		} finally {
			dialog.dispose();
			owner.dispose();
		}

		FunctionManager saved = new FunctionManager();
		saved.readXMLFile(file);
		assertEquals(1, saved.getFunctionDefCount());
		assertEquals(Twice.class.getName(), saved.getFunctionDef(0).getClassName());
		assertEquals(43.0, ((Number) new Calculator().eval("twice(21) + 1")).doubleValue(), 0);
	}
}
