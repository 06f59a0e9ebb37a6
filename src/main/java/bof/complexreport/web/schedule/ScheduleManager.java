/*
 * Reads and writes the schedule tasks and the directory for generated reports as one
 * ScheduleManager element. readXML builds a ScheduleTask for each matching child, and writeXML
 * asks each task to print itself in list order.
 */
package bof.complexreport.web.schedule;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLFileManager;
import bof.complexreport.base.core.BaseXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Description:定时报表任务 (resources/schedule.xml)。
 * </p>
 * <ScheduleManager savedDirectoryPath=""> <ScheduleTask ...>...</ScheduleTask> </ScheduleManager>
 */
public class ScheduleManager extends XMLFileManager {
    private List scheduleTaskList = new ArrayList();

    /** where generated reports are saved; blank means the reportlets directory */
    private String savedDirectoryPath;

    public int getScheduleTaskCount() {
        return scheduleTaskList.size();
    }

    /**
     * An index outside 0 to getScheduleTaskCount() - 1 throws IndexOutOfBoundsException.
     */
    public ScheduleTask getScheduleTask(int index) {
        return (ScheduleTask) scheduleTaskList.get(index);
    }

    public void addScheduleTask(ScheduleTask scheduleTask) {
        scheduleTaskList.add(scheduleTask);
    }

    public void clearScheduleTasks() {
        scheduleTaskList.clear();
    }

    public String getSavedDirectoryPath() {
        return savedDirectoryPath;
    }

    public void setSavedDirectoryPath(String savedDirectoryPath) {
        this.savedDirectoryPath = savedDirectoryPath;
    }

    /**
     * Tasks are appended to the current list, so reading twice without clearScheduleTasks in
     * between holds each task twice; children other than ScheduleTask are skipped.
     */
    public void readXML(Element element) {
        setSavedDirectoryPath(BaseUtils.getAttrValue(element, "savedDirectoryPath"));
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element && "ScheduleTask".equals(((Element) node).getTagName())) {
                ScheduleTask scheduleTask = new ScheduleTask();
                scheduleTask.readXML((Element) node);
                addScheduleTask(scheduleTask);
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.print("<ScheduleManager");
        // The attribute is left out when no directory is set, so the element then opens as a bare
        // <ScheduleManager>.
        if (getSavedDirectoryPath() != null) {
            writer.print(" savedDirectoryPath=\"" + BaseXMLUtils.xmlAttrEncode(getSavedDirectoryPath()) + "\"");
        }
        writer.println(">");
        for (int i = 0; i < getScheduleTaskCount(); i++) {
            getScheduleTask(i).writeXML(writer);
        }
        writer.println("</ScheduleManager>");
    }
}
