/*
 * Checks MetricManager's metric and attribute comparators. It sorts every arrangement of a
 * four-entry list and compares the result with the expected order: integer and double orders by
 * numeric value, followed by the entry that has no order.
 */
package com.galtanor.managereport.metric;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bof.util.ValueType;

import com.galtanor.managereport.DesignerFixture;

/** The order in which the library's metrics and attributes are listed. */
public class MetricManagerTest {

    @BeforeClass
    public static void open() throws Exception {
        DesignerFixture.open();
    }

    @AfterClass
    public static void close() {
        DesignerFixture.close();
    }

    /** Every arrangement of the list sorts to the expected one. */
    private static <T> void assertSortsTo(List<T> expected, Comparator<T> comparator) {
        // 24 is 4!, so all orders of a four-element list are tried; a longer expected list would
        // only be partly covered.
        for (int i = 0; i < 24; i++) {
            List<T> pool = new ArrayList<T>(expected);
            List<T> given = new ArrayList<T>();
            // Decodes i in the factorial number system: each step removes index k % n from what is
            // left and divides k by n. For i = 5 with 4 entries, 5%4=1 takes the second, 1%3=1 the
            // second of the three left, and then 0 twice.
            for (int k = i, n = pool.size(); n > 0; k /= n, n--) {
                given.add(pool.remove(k % n));
            }
            Collections.sort(given, comparator);
            assertEquals(expected, given);
        }
    }

    /** Orders of either number type sort by value, before the entries that have no order. */
    @Test
    public void entriesWithAndWithoutOrderSortTheSameWayWhateverTheirArrival() {
        // The expected order is 1, 9.5, 10 by value, which as text would give 1, 10, 9.5, followed
        // by the entry with a null order and type.
        String[][] given = { { "M3", "1", "INTEGER" }, { "M4", "9.5", "DOUBLE" }, { "M1", "10", "INTEGER" }, { "M2", null, null } };
        List<Metric> metrics = new ArrayList<Metric>();
        List<Attribute> attributes = new ArrayList<Attribute>();
        for (String[] g : given) {
            Metric metric = new Metric();
            metric.setId(g[0]);
            metric.setOrder(g[1]);
            metric.setOrderType(g[2] == null ? null : ValueType.valueOf(g[2]));
            metrics.add(metric);
            Attribute attribute = new Attribute();
            attribute.setId(g[0]);
            attribute.setOrder(g[1]);
            // The attribute reuses the metric's parsed type, so both lists carry the same orders
            // and types.
            attribute.setOrderType(metric.getOrderType());
            attributes.add(attribute);
        }
        MetricManager manager = MetricManager.getInstance();
        // Both comparators are fields of the singleton manager.
        assertSortsTo(metrics, manager.metrciComparator);
        assertSortsTo(attributes, manager.attributeComparator);
    }
}
