/*
 * Abstract base that implements ScheduleAction and adds no members of its own.
 */
package bof.complexreport.web.schedule;

abstract public class AbstractScheduleAction implements ScheduleAction {

}
