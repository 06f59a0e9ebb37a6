/*
 * Stores the elements of one planar row in insertion order, not in column order. Every lookup by
 * column scans the whole list. The boolean returned by add tells the caller whether the element
 * should count toward the planar's size.
 */
package bof.complexreport.report.core;

import java.util.ArrayList;
import java.util.List;

public class PlanarElementList {

    List list = new ArrayList();
    
    PlanarElementList(){}

    public boolean add(PlanarElement o){
        return add(o, false);
    }

    /**
     * Without override, the element is simply appended. With override, an element sharing the same
     * column header object (compared by identity) is removed and the new one appended at the end,
     * returning false. For example, [c0, c2] plus c0 becomes [c2, c0].
     */
    public boolean add(PlanarElement o, boolean override){
        if(!override){
            list.add(o);
        } else {
            for(int i = 0; i < list.size(); i++){
                PlanarElement exist = (PlanarElement)list.get(i);
                if(exist.col == o.col){
                    list.remove(i);
                    list.add(o);
                    return false;
                }
            }
            list.add(o);
        }
        // Span placeholders never count toward the size, so a newly added span returns false.
        return !(o.val instanceof Span);
    }

    public void clear(){
        list.clear();
    }

    public PlanarElement get(int index) {
        return (PlanarElement)list.get(index);
    }

    public int getElementIndexByColumn(int col){
        for(int i = 0, len = list.size(); i < len; i++){
            if(get(i).col.idx == col){
                return i;
            }
        }
        return -1;
    }

    public PlanarElement getElementByColumn(int col){
        for(int i = 0, len = list.size(); i < len; i++){
            PlanarElement element = get(i);
            if(element.col.idx == col){
                return element;
            }
        }
        return null;
    }

    public PlanarElement remove(int index) {
        return (PlanarElement)list.remove(index);
    }

    public PlanarElement removeByColumn(int col) {
        for(int i = 0, len = list.size(); i < len; i++){
            PlanarElement element = get(i);
            if(element.col.idx == col){
                return (PlanarElement)list.remove(i);
            }
        }
        return null;
    }

    public PlanarElement set(int index, PlanarElement element) {
        return (PlanarElement)list.set(index, element);
    }

    public int size() {
        return list.size();
    }

    public String toString() {
        return list.toString();
    }
    
}
