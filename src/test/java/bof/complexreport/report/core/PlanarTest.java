package bof.complexreport.report.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The grid of cells a report is expanded on. */
public class PlanarTest {

    /** Setting a cell that holds a value replaces it (the old value stayed and the size grew). */
    @Test
    public void settingAFilledCellReplacesItsValue() {
        Planar planar = new Planar();
        planar.set(1, 2, "old");
        planar.set(1, 2, "new");
        assertEquals("new", planar.get(1, 2));
        assertEquals(1, planar.size());
    }
}
