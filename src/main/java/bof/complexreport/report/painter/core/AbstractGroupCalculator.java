/*
 * Base group calculator that returns the computed groups unchanged and puts each cell into one
 * group keyed by the cell's own value.
 */
package bof.complexreport.report.painter.core;

import bof.complexreport.data.TableData;
import bof.complexreport.report.script.Calculator;

public abstract class AbstractGroupCalculator implements GroupCalculator {

    public AbstractGroupCalculator() {
    }

    public Group[] groupResult(Group[] gps) {
        return gps;
    }

    public Object[] owner(TableData selected, int row, int col, Calculator calculator) {
        return new Object[]{selected.getValueAt(row, col)};
    }

}
