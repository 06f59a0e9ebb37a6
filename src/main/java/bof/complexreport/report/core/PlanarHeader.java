/*
 * A row or column header whose idx is its position; only row headers receive an element list, so a
 * column header's list stays null.
 */
package bof.complexreport.report.core;

public class PlanarHeader {

    int idx;

    PlanarElementList elementList;
    
    PlanarHeader(int idx, boolean row){
        this.idx = idx;
        if(row){
            elementList = new PlanarElementList();
        }
    }

    public String toString() {
        return new StringBuilder().append("{").append(idx).append(":").append(elementList != null ? elementList.size() : 0).append("}").append("\n").toString();
    }
    
}
