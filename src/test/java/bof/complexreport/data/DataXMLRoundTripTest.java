package bof.complexreport.data;

import static org.junit.Assert.assertEquals;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Element;

import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.data.core.Compare;
import bof.complexreport.data.core.DataXMLUtils;
import bof.complexreport.data.core.define.LineJoinCondition;
import bof.complexreport.data.core.define.SelectionColumn;
import bof.complexreport.data.impl.ClassTableData;
import bof.complexreport.data.impl.EmbeddedTableData;
import bof.complexreport.report.parameter.DefaultParameter;
import bof.complexreport.report.parameter.Parameter;

/** Data sets and conditions as a saved report stores them, read back as the report opens. */
public class DataXMLRoundTripTest {

    static Element written(String xml) throws Exception {
        return BaseCoreUtils.parseXML(new StringReader(xml)).getDocumentElement();
    }

    /**
     * Writes the data set as a saved report does and reads back the written element.
     */
    static TableData savedAndOpened(TableData tableData) throws Exception {
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        DataXMLUtils.writeXMLTableData(writer, tableData);
        writer.flush();
        return DataXMLUtils.readXMLTableData(written(out.toString()));
    }

    /** Dates keep their value, not the current time, and a tab does not split its cell. */
    @Test
    public void embeddedTableKeepsItsDatesAndTabbedText() throws Exception {
        EmbeddedTableData table = new EmbeddedTableData();
        table.addColumn("note", String.class);
        table.addColumn("day", Date.class);
        // A fixed instant, so a date replaced by the current time on reading fails the comparison.
        Date day = new Date(1500000000000L);
        List row = new ArrayList();
        row.add("a\tb");
        row.add(day);
        table.addRow(row);
        TableData opened = savedAndOpened(table);
        assertEquals("a\tb", opened.getValueAt(0, 0));
        assertEquals(day, opened.getValueAt(0, 1));
    }

    /** The class's own table data is made on reading, so its parameters are kept. */
    @Test
    public void classTableDataKeepsTheParametersOfItsTable() throws Exception {
        // The table data is named by its class; the parameters set here must survive reading.
        ClassTableData table = new ClassTableData(EmbeddedTableData.class.getName());
        table.setParameters(new Parameter[] { new DefaultParameter("year", "2020") });
        Parameter[] opened = savedAndOpened(table).getParameters();
        assertEquals(1, opened.length);
        assertEquals("year", opened[0].getName());
    }

    /** A column name with & or < is escaped, so the report opens again. */
    @Test
    public void conditionOnAColumnNamedWithMarkupReadsBack() throws Exception {
        // The name holds both & and <, which must be escaped to parse again.
        LineJoinCondition condition = new LineJoinCondition(0, new SelectionColumn("R&D <cost>"), Compare.EQUALS, "1");
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        condition.writeXML(writer);
        writer.flush();
        LineJoinCondition opened = new LineJoinCondition();
        opened.readXML(written(out.toString()));
        // Relies on LineJoinCondition's equals to compare column, comparison and value.
        assertEquals(condition, opened);
    }
}
