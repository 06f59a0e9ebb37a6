package bof.complexreport.report.painter.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The custom groups of a grouped column. */
public class GroupAttrTest {

    /** A group added to a copy stays out of the original (both shared one list). */
    @Test
    public void cloneHasItsOwnGroups() throws Exception {
        GroupAttr attr = new GroupAttr();
        attr.addConditionGroup(new ConditionGroup("East", null));
        GroupAttr copy = (GroupAttr) attr.clone();
        copy.addConditionGroup(new ConditionGroup("West", null));
        copy.getConditionGroup(0).setDisplay("North");
        assertEquals(1, attr.getGroupCount());
        assertEquals("East", attr.getConditionGroup(0).getDisplay());
        assertEquals(2, copy.getGroupCount());
    }
}
