/*
 * Tests that the designer's condition pane and parameter panes give back what they were populated
 * with. Each test populates a pane, sometimes changes the source object or the pane's selection,
 * then calls update and checks the result. The condition test and the free-report test first open
 * a report through DesignerFixture and set the free-report type, because the panes read the open
 * report. findTree searches the pane's components for the tree so a node can be selected.
 */
package bof.complexreport.design.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import bof.complexreport.data.condition.CommonCondition;
import bof.complexreport.data.condition.FormulaCondition;
import bof.complexreport.data.condition.JoinCondition;
import bof.complexreport.data.condition.ListCondition;
import bof.complexreport.data.core.Compare;
import bof.complexreport.data.core.define.SelectionColumn;
import bof.complexreport.design.DesignerFixture;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.ComboBoxCellEditorDef;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.parameter.DefaultParameter;

/** The condition pane and the parameter pane: what is shown is what they give back. */
public class ConditionParameterPaneTest {

    @Test
    public void nestedConditionsComeBackFromTheConditionPane() throws Exception {
        DesignerFixture.newReport(new WorkSheet()); // the pane lists the open report's data columns
        DesignerFixture.frame().setReportType(DesignerFrame.REPORT_TYPE_FREE_REPORT); // as the create action sets it
        ListCondition inner = new ListCondition();
        // The inner group holds two conditions of different kinds, so the round trip must rebuild
        // a nested ListCondition, not only flat entries.
        inner.addJoinCondition(0, new CommonCondition((SelectionColumn) null, new Compare(2, "5")));
        inner.addJoinCondition(1, new FormulaCondition(new Formula("=$a>1")));
        ListCondition condition = new ListCondition();
        condition.addJoinCondition(0, new CommonCondition((SelectionColumn) null, new Compare(0, "x")));
        condition.addJoinCondition(1, inner);

        LiteConditionPane pane = new LiteConditionPane(new WorkSheet(), false);
        pane.populate(condition);
        // The rebuilt condition must equal the original, with the nesting, the order of entries
        // and their join values 0 and 1.
        assertEquals(condition, pane.update());

        // a condition added under a single one turns it into a group holding both
        pane.populate(new CommonCondition((SelectionColumn) null, new Compare(0, "x")));
        // Row 0 is the only condition node, so the new condition is added under it.
        javax.swing.JTree tree = findTree(pane);
        tree.setSelectionRow(0);
        pane.addLiteConditionToSelectedTreeNode(new JoinCondition(1, new CommonCondition((SelectionColumn) null, new Compare(1, "y"))));
        ListCondition result = pane.update();
        // The top level keeps one entry, which is now a group of two.
        assertEquals(1, result.getJoinConditionCount());
        // The cast holds only if the added condition turned the single entry into a ListCondition.
        ListCondition group = (ListCondition) result.getJoinCondition(0).getLiteCondition();
        assertEquals(2, group.getJoinConditionCount());
        // The added condition is second in the group, after the one that was there.
        assertEquals(new CommonCondition((SelectionColumn) null, new Compare(1, "y")), group.getJoinCondition(1).getLiteCondition());
    }

    @Test
    public void theParameterPaneWritesBackTheParameterItShows() throws Exception {
        // The returned frame is not used; the call comes before the pane is built.
        DesignerFixture.frame();
        DefaultParameter parameter = new DefaultParameter();
        parameter.setName("p");
        parameter.setValue("abc");
        ParameterPane pane = new ParameterPane();
        pane.populate(parameter);
        // The value is cleared after populate, so "abc" can come back only if update writes the
        // shown value into this same object.
        parameter.setValue(null);
        pane.update();
        assertEquals("abc", parameter.getValue());
    }

    /** A combo-box editor, which has no button of its own, comes back with its choices. */
    @Test
    public void theParameterPaneKeepsAComboBoxEditor() throws Exception {
        DesignerFixture.frame();
        ComboBoxCellEditorDef editor = new ComboBoxCellEditorDef();
        editor.getMap().put("N", "North");
        DefaultParameter parameter = new DefaultParameter();
        parameter.setCellEditorDef(editor);
        ParameterPane pane = new ParameterPane();
        pane.populate(parameter);
        pane.update();
        // The entry "N" → "North" must survive populate and update on the parameter's editor.
        assertEquals("North", ((ComboBoxCellEditorDef) parameter.getCellEditorDef()).getMap().get("N"));
    }

    /** In a free report a "$name" value is read back as that parameter. */
    @Test
    public void aParameterValueInAFreeReportSelectsItsParameter() throws Exception {
        WorkSheet sheet = new WorkSheet(); // the pane lists the parameters of the reports the sheet's columns read
        DSColumn column = new DSColumn();
        // The data source name keeps its "FreeReport:" prefix as the test gives it.
        column.setDSName("FreeReport:BV_ORDERS");
        column.setDSDisplayName("订单汇总");
        sheet.addCellElement(new CellElement(0, 0, column));
        DesignerFixture.newReport(sheet);
        DesignerFixture.frame().setReportType(DesignerFrame.REPORT_TYPE_FREE_REPORT);
        ConditionValuePane pane = new ConditionValuePane();
        // The "$" is dropped: update returns a DefaultParameter named "year".
        pane.populate("$year");
        assertEquals("year", ((DefaultParameter) pane.update()).getName());
    }

    /**
     * Depth-first search in component order that returns the first JTree found, or null if there
     * is none; it descends into every Container child.
     */
    private static javax.swing.JTree findTree(java.awt.Container container) {
        for (java.awt.Component component : container.getComponents()) {
            if (component instanceof javax.swing.JTree) {
                return (javax.swing.JTree) component;
            }
            if (component instanceof java.awt.Container) {
                javax.swing.JTree tree = findTree((java.awt.Container) component);
                if (tree != null) {
                    return tree;
                }
            }
        }
        return null;
    }
}
