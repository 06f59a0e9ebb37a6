/*
 * An ordered, serializable batch of CacheCellElement objects that is written to disk and read back
 * as one unit. Elements are appended and then read by their position.
 */
package bof.complexreport.report.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CacheCellElementPage implements Serializable{
    private List cellElementList = new ArrayList();

    public CacheCellElementPage() {
    }

    public void addCacheDefaultCellElement(CacheCellElement cacheCellElement){
        cellElementList.add(cacheCellElement);
    }

    public int size(){
        return cellElementList.size();
    }

    public void clear(){
        cellElementList.clear();
    }

    public CacheCellElement getCacheCellElement(int index){
        return (CacheCellElement) cellElementList.get(index);
    }
}
