/*
 * Contract for one step of a schedule task: run receives the owning task, and readXML and writeXML
 * persist the step's settings.
 */
package bof.complexreport.web.schedule;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Schedule TaskAction
 *
 */
public interface ScheduleAction extends Serializable, Cloneable {

    public void run(ScheduleTask scheduleTask);

    public void readXML(Element element);

    public void writeXML(PrintWriter writer);
}
