package bof.complexreport.base.core;

import java.util.Iterator;

/**
 * An iterator that also tells how many items it gives in all.
 */
public class SizeIterator implements Iterator {
    private int size;
    private Iterator iterator;

    public SizeIterator(int size, Iterator iterator) {
        // size is kept as given and never checked against the items the iterator gives.
        this.size = size;
        this.iterator = iterator;
    }

    public int getSize() {
        return size;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Object next() {
        return iterator.next();
    }

    public void remove() {
        // Removal passes through to the wrapped iterator; size is not reduced.
        iterator.remove();
    }
}
