package bof.complexreport.design.actions.file;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.filetree.RemoteOpenFileDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.io.TemplateImporter;
import bof.complexreport.web.core.WebUtils;

import com.galtanor.managereport.FreeReportConnector;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Picks a path under WEB-INF/reportlets, reads the template over HTTP and creates a new designer
 * report from it.
 */
public class OpenRemoteReportAction extends UpdateAction {
	
	public OpenRemoteReportAction() {
		this.setName(Inter.getLocText("M-Open_Remote_Report") + "...");
		this.setMnemonic('R');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/open.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
	}
	
	/**
	 * 动作执行操作
	 * @param evt	动作事件
	 */
	public void actionPerformed(ActionEvent evt){
		RemoteOpenFileDialog remoteOpenFileDialog = RemoteOpenFileDialog.showWindow(DesignerContext.getDesignerFrame());
		remoteOpenFileDialog.populate("WEB-INF/reportlets");
		remoteOpenFileDialog.setVisible(true);
		
		// Only a return value of 0 goes on to load the selected path.
		if (remoteOpenFileDialog.getReturnValue() == JOptionPane.OK_OPTION) {
			String selectedPath = remoteOpenFileDialog.update();
			
			try {
				// The file is read from the report server on the host and port logged in to, which
				// the remote file tree listed it from.
				InputStream in = WebUtils.createRemoteInputStream(new URL(new URL(FreeReportConnector.getInstance().getServerURL()), "/WebReport/ReportServer?op=fr_file_open&path=" + URLEncoder.encode(selectedPath, "UTF-8")).toString());
				TemplateImporter templateExporter = new TemplateImporter(in);
				Report report = templateExporter.generateReport();
				DesignerContext.getDesignerFrame().createReport(report, "");
				in.close();
            	
			} catch (Exception exp) {
				// Any failure while fetching, parsing or creating the report is printed to
				// standard error and shown in a dialog.
				exp.printStackTrace();
				JOptionPane.showMessageDialog(null, exp.toString(), Inter.getLocText("M-Open_Remote_Report"), JOptionPane.ERROR_MESSAGE);
			}
		}
		
	}
	
}
