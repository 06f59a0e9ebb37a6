/*
 * Keeps an ordered list of row or column headers and renumbers the following headers after each
 * insertion or removal, so that each header's idx matches its list position. Adding past the end
 * first fills the gap with fresh headers.
 */
package bof.complexreport.report.core;

import java.util.ArrayList;
import java.util.List;

public class PlanarHeaderList {
    /**
     * row or column
     */
    List list = new ArrayList();   

    boolean row = true;
    
    PlanarHeaderList(boolean row){
        this.row = row;
    }

    public void addHeaders(int fromIndex, int count) {
        int size = list.size();
        // Inserting at or past the end pads with new headers up to fromIndex + count - 1; for
        // example, size 2 with addHeaders(5, 2) creates headers 2 through 6.
        if (fromIndex >= size) {
            for (int i = size; i < fromIndex + count; i++) {
                list.add(new PlanarHeader(i, row));
            }
        } else {
            // Headers are inserted at fromIndex in reverse order so they end up ascending; for
            // count 2 at index 1, idx 2 is inserted first and idx 1 goes in front of it. The
            // headers after them are then shifted by count.
            for (int i = count; i > 0; i--) {
                list.add(fromIndex, new PlanarHeader(fromIndex + i - 1, row));
            }
            increase(fromIndex + count, count);
        }
    }

    public void add(PlanarHeader o){
        int size = list.size();
        // A header whose idx is beyond the end is preceded by fresh filler headers, so no position
        // is left empty.
        if (o.idx >= size) {
            for (int i = size; i < o.idx; i++) {
                list.add(new PlanarHeader(i, row));
            }
            list.add(o);
        } else {
            // Inserting in the middle pushes every later header's idx up by one.
            list.add(o.idx, o);
            increase(o.idx + 1);
        }
    }

    public void set(PlanarHeader o){
        if (o.idx >= list.size()) {
            add(o);
        } else {
            // Replaces the header in place with no renumbering, since the count does not change.
            list.set(o.idx, o);
        }
    }

    public PlanarHeader remove(int index){
        if(index < 0 || index >= list.size()){
	        throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + list.size());
        }
        PlanarHeader h = (PlanarHeader)list.remove(index);
        decrease(index);
        return h;
    }

    private void increase(int fromIdx){
        int size = list.size();
        for (int i = fromIdx; i < size; i++) {
            ((PlanarHeader)list.get(i)).idx ++;
        }
    }

    private void increase(int fromIdx, int scale){
        int size = list.size();
        for (int i = fromIdx; i < size; i++) {
            ((PlanarHeader)list.get(i)).idx = ((PlanarHeader)list.get(i)).idx + scale;
        }
    }

    private void decrease(int fromIdx){
        int size = list.size();
        for (int i = fromIdx; i < size; i++) {
            ((PlanarHeader)list.get(i)).idx --;
        }
    }

    public void clear(){
        list.clear();
    }

    public PlanarHeader get(int index) {
        return (PlanarHeader)list.get(index);
    }

    public int size() {
        return list.size();
    }

    public String toString() {
        return list.toString();
    }
}
