package com.galtanor.managereport.metricreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bof.complexreport.design.DesignerFrame;

import com.galtanor.managereport.DesignerFixture;
import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.Department;
import com.galtanor.managereport.metric.Metric;
import com.galtanor.managereport.resourcetree.ResourceManager;

/** A metric report made behind the create action's licence check: tree objects dropped on cells, saved and reopened. */
public class MetricReportTest {
    @BeforeClass
    public static void open() throws Exception {
        DesignerFixture.open();
    }

    @AfterClass
    public static void close() {
        DesignerFixture.close();
    }

    static Object first(String method, Class type) {
        return FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService", method, new Object[0], type).get(0);
    }

    @Test
    public void droppedBindingsAreSavedAndOpenedAgain() throws Exception {
        final DesignerFrame f = DesignerFixture.frame;
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                new CreateMetricReportAction().actionPerformed(null);
            }
        });
        Object metric = DesignerFixture.drop(1, 1, first("getAllMetrics", Metric.class));
        assertEquals("INCOME", ((MetricBinding) metric).getText());
        assertTrue(DesignerFixture.drop(2, 1, first("getAllAttributes", Attribute.class)) instanceof AttributeBinding);
        Department d = FreeReportConnector.getInstance().remoteInvoke("ManageReportService", "getDepartmentByCode",
                new String[] { "0101" }, Department.class);
        assertEquals("华东分公司", ((DepartmentBinding) DesignerFixture.drop(1, 2, d)).getText());
        f.setFolder(ResourceManager.getInstance().getElementById("F_SALES"));
        DesignerFixture.fill = new String[] { "MR1", "指标报表" };
        final boolean[] saved = new boolean[1];
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                saved[0] = f.getMetricReportPane().save();
            }
        });
        assertTrue(saved[0]);
        final String id = f.getMetricReportPane().getMetricReport().getId();
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                new CloseMetricReportAction().actionPerformed(null);
                new OpenMetricReportAction().actionPerformed(new ActionEvent(id, 0, ""));
            }
        });
        assertEquals(4, f.getMetricReportPane().getMetricReport().getParams().length);
        assertEquals("INCOME", ((MetricBinding) DesignerFixture.reportPane().getReport().getCellValue(1, 1)).getText());
        assertEquals("华东分公司", ((DepartmentBinding) DesignerFixture.reportPane().getReport().getCellValue(1, 2)).getText());
    }
}
