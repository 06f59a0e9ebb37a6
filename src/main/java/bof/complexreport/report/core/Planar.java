package bof.complexreport.report.core;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

/**
 * A Double Linked Planar map.
 */
public class Planar {

    /**
     * Constructs an empty Planar.
     */
    public Planar() {
        rowHeaderList = new PlanarHeaderList(true);
        colHeaderList = new PlanarHeaderList(false);
    }

    /**
     * Sets the specified element at the specified position of this map.
     *
     * @param row the row index
     * @param col the col index
     * @param element element to be stored in this map.
     */
    public void set(int row, int col, Object element) {
        set(row, col, element, true);
    }

    /**
     * Sets the specified element at the specified position of this Planar.
     *
     * @param row the row index
     * @param col the col index
     * @param element element to be stored in this Planar.
     * @param override whether an existing element in the same column is replaced
     */
    public void set(int row, int col, Object element, boolean override) {
        PlanarHeader rowHeader = null;
        // A missing row or column header is created; PlanarHeaderList.add fills any gap up to that
        // index.
        if(rowHeaderList.size() > row){
            rowHeader = rowHeaderList.get(row);
        }
        if (rowHeader == null) {
            rowHeader = new PlanarHeader(row, true);
            rowHeaderList.add(rowHeader);
        }
        PlanarHeader colHeader = null;
        if(colHeaderList.size() > col){
            colHeader = colHeaderList.get(col);
        }
        if (colHeader == null) {
            colHeader = new PlanarHeader(col, false);
            colHeaderList.add(colHeader);
        }
        PlanarElement ele = new PlanarElement(colHeader, rowHeader, element);
        // size counts only non-Span values that do not replace an existing element in the same
        // column.
        if(rowHeader.elementList.add(ele, override)){
            size++;
        }
        modCount++;
    }

    /**
     * Remove the element at the specified position.
     *
     * @param row the row index
     * @param col the col index
     * @return the removed element, or <code>null</code>.
     */
    public PlanarElement remove(int row, int col) {
        // modCount rises twice on each call, because of the branch increment and the finally
        // block; iterators only test for a change, so the amount does not matter.
        try {
            // Throws IndexOutOfBoundsException for a row past the height; it does not return null.
            PlanarHeader rowHeader = rowHeaderList.get(row);
            if(rowHeader != null){
                PlanarElement planarelement = rowHeader.elementList.removeByColumn(col);
                if (planarelement != null && !(planarelement.val instanceof Span)) {
                    size--;
                }
                modCount++;
                return planarelement;
            } else {
                PlanarElement planarelement = null;
                modCount++;
                return planarelement;
            }
        }
        finally {
            modCount++;
        }
    }

    /**
     * Returns the element at the specified position of this Planar.
     *
     * @param row the row index
     * @param col the col index
     * @return the element at the specified position in this list.
     */
    public PlanarElement getElement(int row, int col) {
        // Rows past the height throw instead of returning null; use height() first.
        PlanarHeader rowHeader = rowHeaderList.get(row);
        if(rowHeader != null){
            return rowHeader.elementList.getElementByColumn(col);
        }
        return null;
    }

    /**
     * Returns the value at the specified position of this Planar.
     *
     * @param row the row index
     * @param col the col index
     * @return the value at the specified position in this list.
     */
    public Object get(int row, int col) {
      PlanarElement element = getElement(row, col);
      if(element != null){
        return element.val;
      }
      return null;
      
    }

    /**
     * Gets the height of this Planar.
     *
     * @return the height of this Planar.
     */
    public int height() {
        // Counts row headers, including empty filler rows.
        return rowHeaderList.size();
    }

    /**
     * Gets the width of this Planar.
     *
     * @return the width of this Planar.
     */
    public int width() {
        return colHeaderList.size();
    }

    public List getRow(int rowIndex){
        // The live element list of the row is returned; editing it bypasses size and modCount.
        if(rowHeaderList.get(rowIndex) == null){
            return null;
        }
        return rowHeaderList.get(rowIndex).elementList.list;
    }

    public int sizeInRow(int rowIndex){
        PlanarHeader rowHeader = rowHeaderList.get(rowIndex);
        if(rowHeader != null){
            return rowHeader.elementList.size();
        }
        return 0;
    }

    /**
     * Returns the number of elements in this Planar.
     *
     * @return the number of elements in this Planar.
     */
    public int size() {
        return size;
    }

    public void insertRow(int row) {
        if (row < 0) {
            return;
        }
        // Inserting shifts later row indexes up by one, since add places the header at its index.
        rowHeaderList.add(new PlanarHeader(row, true));
        modCount++;
    }
    
    public void insertRows(int from, int count) {
        if (from < 0) {
            return;
        }
        rowHeaderList.addHeaders(from, count);
        modCount++;
    }

    public void insertColumn(int col) {
        if (col < 0) {
            return;
        }
        colHeaderList.add(new PlanarHeader(col, false));
        modCount++;
    }

    public void insertColumns(int from, int count) {
        if (from < 0) {
            return;
        }
        colHeaderList.addHeaders(from, count);
        modCount++;
    }

    /**
     * To clear Planar.
     */
    public void clear() {
        // size is reset to zero along with the headers.
        size = 0;
        rowHeaderList.clear();
        colHeaderList.clear();
        modCount++;
    }

    /**
     * Returns an iterator over the elements in this Planar in proper sequence.
     *
     * @return an iterator over the elements in this list in proper sequence.
     */
    public Iterator iterator() {
        return new Itr();
    }

    /**
     * Returns a string representation of this Planar object.
     *
     * @return a string representation of this collection.
     */
    public String toString() {
        return rowHeaderList.toString();
    }

    /**
     * The anchor cell holds sce itself; every other covered cell holds a Span back to it,
     * replacing what was there.
     */
    public static void setSpanCellElement(Planar planar, int row, int col, SpanCellElement sce) {
        int rowSpan = sce.rowSpan;
        int colSpan = sce.colSpan;
        for (int ri = 0; ri < rowSpan; ri++) {
            for (int ci = 0; ci < colSpan; ci++) {
                if (ri == 0 && ci == 0) {
                    planar.set(row, col, sce, true);
                } else {
                    planar.set(row + ri, col + ci, new Span(sce), true);
                }
            }
        }
        // spanElement points to the bottom-right cell of the span, e.g. at (2,3) with rowSpan 2
        // and colSpan 2 it is the element at (3,4).
        if (rowSpan > 1 || colSpan > 1) {
            sce.spanElement = planar.getElement(row + rowSpan - 1, col + colSpan - 1);
        }
    }

    PlanarHeaderList rowHeaderList = null;
    PlanarHeaderList colHeaderList = null;
    int size = 0;

    private transient int modCount = 0;

    private class Itr implements Iterator {
        /**
         * Index of element to be returned by subsequent call to next.
         */
        int cursorRow = Integer.MAX_VALUE;
        int cursorCol = Integer.MAX_VALUE;

        /**
         * Index of element returned by most recent call to next or previous.  Reset to -1 if this element is deleted by a
         * call to remove.
         */
        int lastRow = -1;
        int lastCol = -1;

        /**
         * The modCount value that the iterator believes that the backing Planar should have.  If this expectation is violated,
         * the iterator has detected concurrent modification.
         */
        int expectedModCount;

        public boolean hasNext() {
            return cursorRow != Integer.MAX_VALUE;
        }

        public Object next() {
            checkForComodification();

            // The value is read by row and list position.
            Object obj = ((PlanarElement) Planar.this.getRow(cursorRow).get(cursorCol)).val;

            int r = cursorRow;
            // Moves forward to the next list position, skipping rows that have no elements.
            for(int height = Planar.this.height(); r < height; r++){
                PlanarHeader header = Planar.this.rowHeaderList.get(r);
                int c = 0;
                if(r == cursorRow){
                    c = cursorCol + 1;
                }
                int width = header.elementList.size();
                if(c < width){
                    lastRow = cursorRow;
                    lastCol = cursorCol;
                    cursorRow = r;
                    cursorCol = c;
                    return obj;
                }
            }
            lastRow = cursorRow;
            lastCol = cursorCol;
            cursorRow = Integer.MAX_VALUE;
            cursorCol = Integer.MAX_VALUE;
            return obj;
        }

        public void remove() {
            if (lastRow == -1 && lastCol == -1) {
                throw new IllegalStateException();
            }
            checkForComodification();

            PlanarElement last = (PlanarElement) Planar.this.getRow(lastRow).get(lastCol);
            int col = columnOf(lastRow, last);
            if (col >= 0) {
                Planar.this.remove(lastRow, col);
                if (cursorRow == lastRow) {
                    cursorCol--;
                }
            }
            lastRow = -1;
            lastCol = -1;
            // Resync after the iterator's own removal so the iterator can go on.
            expectedModCount = Planar.this.modCount;
        }

        private int columnOf(int row, PlanarElement element) {
            for (int c = 0, width = Planar.this.width(); c < width; c++) {
                if (Planar.this.getElement(row, c) == element) {
                    return c;
                }
            }
            return -1;
        }

        final void checkForComodification() {
            if (Planar.this.modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }
        }

        public Itr() {
            expectedModCount = Planar.this.modCount;

            int r = 0;
            for(int height = Planar.this.height(); r < height; r++){
                PlanarHeader header = Planar.this.rowHeaderList.get(r);
                int c = 0;
                int width = header.elementList.size();
                if(c < width){
                    cursorRow = r;
                    cursorCol = c;
                    return;
                }
            }
        }
    }
    
}
