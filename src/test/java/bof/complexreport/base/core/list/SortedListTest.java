package bof.complexreport.base.core.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

/** The list that keeps its items sorted and, unless told to repeat, each item once. */
public class SortedListTest {

    /** A bulk add leaves out what is already there, as a single add does (it took every item). */
    @Test
    public void itemsAlreadyThereStayOutWithoutRepeat() {
        SortedList list = new SortedList(false);
        list.add("b");
        assertFalse(list.add("b"));
        list.addAll(Arrays.asList("c", "b", "a", "c"));
        assertEquals(Arrays.asList("a", "b", "c"), list);
    }
}
