/*
 * Keeps one BeanShell interpreter shared by the whole process and runs a report's paginate script
 * in it. getInitBSHInterpreter creates the interpreter lazily. Whenever the number of packages
 * visible to Package.getPackages has changed since the last call, it imports the matching packages
 * into the interpreter's namespace. executeScript binds the report and its parameters before it
 * evaluates the script. Both methods are synchronized on the class because they share the static
 * interpreter and package counter.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportParameterAttr;

import bsh.Interpreter;
import bsh.NameSpace;

public class BSHUtils {
    private static Interpreter bshInterpreter = null;
    private static int packageLength = 0;
    
    private BSHUtils(){}

    public static synchronized Interpreter getInitBSHInterpreter() {
        if (bshInterpreter == null) {
            bshInterpreter = new Interpreter();
        }

        Package[] packages = Package.getPackages();
        // Only the count is compared, so a different set of loaded packages with the same count
        // skips the re-import.
        if (packages.length != packageLength) {
            packageLength = packages.length;

            NameSpace nameSpace = bshInterpreter.getNameSpace();
            for (int i = 0; i < packages.length; i++) {
                String packageName = packages[i].getName();
                if (packageName.startsWith("com.fr")
                		&& !packageName.startsWith("bof.complexreport.design")
                        && !packageName.startsWith("bof.complexreport.cell")
                        && !packageName.startsWith("bof.complexreport.dialog")
                        && !packageName.startsWith("weblogic")
                        && !packageName.equals("bof.complexreport.report.script")
                        ) {
                    nameSpace.importPackage(packageName);
                }
            }
        }
        return bshInterpreter;
    }

    /**
     * 预加载脚本
     *
     * @param report Report,report为null时直接返回
     */
    public static synchronized void executeScript(Report report) {
        if (report == null) {
            return;
        }

        String executeScript = report.getPaginateScript();
        if (executeScript != null && executeScript.length() > 0) {

            try {
                Interpreter interpreter = getInitBSHInterpreter();
                // Variables bound by earlier runs stay in the shared namespace until they are
                // overwritten, so a script can still see values left by a previous report.
                interpreter.set("curReport", report);

                ReportParameterAttr attr = report.getReportParameterAttr();
                if (attr != null) {
                    int count = attr.getParameterCount();
                    for (int i = 0; i < count; i++) {
                        // A parameter that fails to bind is logged and skipped, so the remaining
                        // parameters are still bound and the script still runs.
                        try {
                            // Each parameter becomes a script variable named with a leading dollar
                            // sign, for example a parameter "area" is bound as $area.
                            interpreter.set("$" + attr.getParameter(i).getName(), attr.getParameter(i).getValue());
                        } catch (Exception exp) {
                            FRCoreContext.log(exp);
                        }
                    }
                }

                interpreter.eval(executeScript);
            } catch (Throwable exp) {
                FRCoreContext.log(exp);
            }
        }
    }

}
