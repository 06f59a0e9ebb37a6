package bof.complexreport.report.hyperlink;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.parameter.ReportletParameter;

/** The address a web hyperlink opens, with its parameters. */
public class WebHyperlinkTest {

    private static Parameter parameter(String name, Object value) {
        ReportletParameter parameter = new ReportletParameter();
        parameter.setName(name);
        parameter.setValue(value);
        return parameter;
    }

    /** Values are URL-encoded, so "&", "=", spaces and Chinese text reach the page whole (they were HTML-escaped). */
    @Test
    public void parameterValuesAreUrlEncoded() {
        WebHyperlink link = new WebHyperlink("http://localhost/find.jsp");
        link.setParameters(new Parameter[] {parameter("q", "salt & pepper"), parameter("sum", "a=b"), parameter("city", "北京")});
        assertEquals("http://localhost/find.jsp?q=salt+%26+pepper&sum=a%3Db&city=%E5%8C%97%E4%BA%AC", link.createURL());
    }
}
