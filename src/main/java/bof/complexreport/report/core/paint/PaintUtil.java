package bof.complexreport.report.core.paint;

public class PaintUtil {
}
