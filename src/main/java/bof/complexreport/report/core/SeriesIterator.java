/*
 * Walks a list of iterators in order as one sequence, moving on to the next iterator once the
 * current one is exhausted.
 */
package bof.complexreport.report.core;

import java.util.Iterator;
import java.util.List;

public class SeriesIterator implements Iterator {
	private int currentIndex = -1;
	private List iteratorList = null;
	
	public SeriesIterator(List iteratorList)
	{
		this.iteratorList = iteratorList;
		if (this.iteratorList.size() > 0) {
			currentIndex = 0;
		}
	}
	
	/**
	 * Also moves past exhausted iterators; next does not, so call hasNext before each next.
	 */
	public boolean hasNext()
	{
		while (currentIndex >= 0 && currentIndex < iteratorList.size()) {
			Iterator iterator = (Iterator)iteratorList.get(currentIndex);
			if (iterator.hasNext()) {
				return true;
			} else {
				currentIndex++;
			}
		}
		return false;
	}

	public Object next()
	{
		if (currentIndex >= 0 && currentIndex < iteratorList.size()) {
			Iterator iterator = (Iterator)iteratorList.get(currentIndex);
			return iterator.next();
		}		
		return null;
	}
	
	/**
	 * Removal is ignored.
	 */
	public void remove()
	{
		//cannot remove
	}
}
