/*
 * Returns the four-digit year, as an Integer, of the value popped from the evaluation stack. A
 * Number is treated as a day serial and converted to UTC milliseconds. A Date is read in the
 * default time zone. Any other value is parsed as text, and an optional second stack entry
 * supplies the SimpleDateFormat pattern. An empty stack or a parse failure yields "#NAME?", while
 * null or blank text yields an empty string.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.base.FRContext;
import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.TimeZone;
import java.util.logging.Level;

/**
 * 显示所选年月日时间的年的4位表示
 */
public class YEAR extends AbstractFunction {
    public Object run(Stack stack) {
        try {
            if (stack.size() < 1) {
                return "#NAME?"; //$NON-NLS-1$
            }
            if(stack.isEmpty()){
                throw new RuntimeException(); 
            }
            Object param = stack.pop();
            if(param instanceof Number){
                // longValue drops any fraction, so 25570.9 is read as 25570. That becomes
                // (25570-25569) days, or 86,400,000 ms, after the epoch, which is 1970-01-02 UTC
                // and gives the year 1970.
                long par=((Number)param).longValue();
                Date date=new Date();
                //Excel中1900/1/1返回1,Java里是25569
                
                date.setTime((par-25569)*1000*24*60*60);
                // The serial is UTC midnight, so the year is read in UTC.
                GregorianCalendar year=new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                year.setTime(date); 
                return new Integer(year.get(Calendar.YEAR));
            }
            else if(param instanceof Date){
                GregorianCalendar year=new GregorianCalendar();
                year.setTime((Date)param); 
                return new Integer(year.get(Calendar.YEAR));
            }else if(param==null){
                return "";
            }
            // Any other object is used through its string form, and blank text returns "" before
            // any parsing.
            String dateText =param+ ""; 
            if (dateText.trim().length()<=0) {
                return "";
            }
            DateFormat dateFormat = FunctionHelper.Date_FORMAT;       
            // A second entry left on the stack is taken as the pattern in place of the shared
            // default format.
            if (!stack.isEmpty()) {
                param = stack.pop();
                dateFormat = new SimpleDateFormat(param + ""); 
            }
            Date date=dateFormat.parse(dateText);
            
            GregorianCalendar year=new GregorianCalendar();
            year.setTime(date); 
            return new Integer(year.get(Calendar.YEAR));
        } catch (ParseException exp) {
            // Only parse failures are caught here; they are logged as warnings and reported as
            // "#NAME?".
            FRContext frContext = FRContext.getFRContext();
            frContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
            return "#NAME?"; 
        }
    }
}
