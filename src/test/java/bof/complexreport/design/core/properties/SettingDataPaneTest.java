package bof.complexreport.design.core.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import bof.complexreport.report.CellElement;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.DefaultGroupCalculator;
import bof.complexreport.report.painter.core.GroupAttr;

/** The properties' editors (the data setting of a bound column, a combo box): what is shown is what goes back. */
public class SettingDataPaneTest {

    /** A column without grouping does not get the grouping of the column shown before it. */
    @Test
    public void aColumnShownAfterAGroupedOneKeepsItsOwnGrouping() {
        SettingDataPane pane = new SettingDataPane();
        DSColumn grouped = new DSColumn();
        grouped.setGroupCalculator(new DefaultGroupCalculator(new GroupAttr()));
        pane.setValue(new CellElement(0, 0, grouped));
        pane.setValue(new CellElement(1, 0, new DSColumn()));
        assertNull(pane.getValue().getGroupCalculator());
    }

    /** A combo box value read from the editor selects its entry again when written back (it was matched against the shown names). */
    @Test
    public void aComboBoxValueWrittenBackSelectsItsEntry() {
        TableAttribute attribute = new TableAttribute("align", TableAttribute.COMBOBOX);
        attribute.getTagList().add(new Tag("L", "Left"));
        attribute.getTagList().add(new Tag("R", "Right"));
        attribute.setEditorValue(attribute.getEditor(), "R");
        assertEquals("R", attribute.getEditorValue());
    }
}
