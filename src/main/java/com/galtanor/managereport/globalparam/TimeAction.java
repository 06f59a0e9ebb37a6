/*
 * Menu action for the time global parameter of metric reports. On construction it looks up the
 * time parameter's global link through ManageReportService. It labels itself as unlinked or with
 * the linked parameter's full path, and it is enabled only if UserService says the current user is
 * an admin. Selecting it opens the shared ParamLinkForAllDialog.
 */
package com.galtanor.managereport.globalparam;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.ClientParamLink;
import com.galtanor.managereport.metricreport.FixedParamName;
import com.galtanor.managereport.metricreport.ParamLinkForAllDialog;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * 给周期报表使用的时间参数 
 *
 */
public class TimeAction extends UpdateAction {
	public TimeAction(){
		FreeReportConnector conn = FreeReportConnector.getInstance();
		ClientParamLink paramLink = conn.remoteInvoke("ManageReportService","getGlobalParamLink",new String[]{FixedParamName.TIME.getParamName()}, ClientParamLink.class);
		
		// A null or empty refid selects the unlinked label without a further call. A present refid
		// adds a getParamFullPath request, for up to three remote calls in all.
		if(StringUtil.isNullOrEmpty(paramLink.getRefid())){
			setName(Inter.getLocText("时间参数-未关联"));
		}else{
			setName(Inter.getLocText("时间参数-"+getParamFullPath(paramLink)));
		}
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/param.png"));
		this.setMnemonic('T');
		boolean isAdmin = conn.remoteInvoke("UserService", "isCurrentUserAdmin", new Object[]{}, boolean.class);
		setEnabled(isAdmin);
	}

	public void actionPerformed(ActionEvent e) {
		// This dialog is shared with the other global-parameter actions and gets no time-specific
		// input. The constructor's label remains unchanged after the dialog saves.
		ParamLinkForAllDialog dialog = ParamLinkForAllDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate();
		dialog.setVisible(true);
		int returnValue = dialog.getReturnValue();
		if(returnValue == JOptionPane.OK_OPTION) {
			dialog.update();
		}
	}

	/**
	 * 根据参数关联的ref编号，取得参数的完整路径
	 * @param param 参数关联
	 * @return 参数的完整路径
	 */
	public String getParamFullPath(ClientParamLink param){
		FreeReportConnector conn = FreeReportConnector.getInstance();
		return conn.remoteInvoke("ManageReportService","getParamFullPath",new String[]{param.getRefid()}, String.class);
	}
	@Override
	public boolean isShow() {
		// Shown only while the designer frame's report type equals METRIC.
		return StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(), "METRIC");
	}
}
