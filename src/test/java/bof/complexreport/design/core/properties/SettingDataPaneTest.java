package bof.complexreport.design.core.properties;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import bof.complexreport.report.CellElement;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.DefaultGroupCalculator;
import bof.complexreport.report.painter.core.GroupAttr;

/** The properties' data setting of a bound column: what is shown for a cell is what goes back into it. */
public class SettingDataPaneTest {

    /** A column without grouping does not get the grouping of the column shown before it. */
    @Test
    public void aColumnShownAfterAGroupedOneKeepsItsOwnGrouping() {
        SettingDataPane pane = new SettingDataPane();
        DSColumn grouped = new DSColumn();
        grouped.setGroupCalculator(new DefaultGroupCalculator(new GroupAttr()));
        // Showing a grouped column first leaves a group calculator in the pane.
        pane.setValue(new CellElement(0, 0, grouped));
        pane.setValue(new CellElement(1, 0, new DSColumn()));
        // The value reflects the cell shown last. Its grouping must stay null, not be carried
        // over.
        assertNull(pane.getValue().getGroupCalculator());
    }
}
