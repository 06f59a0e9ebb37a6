/*
 * Passes rule lookups and saves to the remote report service through a single instance created on
 * first use. Lookups run by report id or by rule name. Saving sends the rules held in the
 * designer's rule tree under a report id.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.design.core.DesignerContext;
import bof.util.UUIDGenerator;

import com.galtanor.GaltaNorException;
import com.galtanor.ManageReportDesignerErrorCode;
import com.galtanor.managereport.FreeReportConnector;

import java.util.List;

/**
 * 报表允错客户端管理器.
 */
public class FRuleClientManager {

    private static FRuleClientManager fRuleManager;

    private FRuleClientManager() {

    }

    public static FRuleClientManager getInstance() {
        if (fRuleManager == null) {
            fRuleManager = new FRuleClientManager();
        }
        return fRuleManager;
    }

    public List<FRule> getFRulesByReportId(String reportid) {
        // A null id or name returns null without contacting the server; the same applies to the
        // next method.
        if (reportid == null) {
            return null;
        }
        List<FRule> rulesList = FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService", "getFRulesByReportId",
                new Object[]{reportid}, FRule.class);
        return rulesList;
    }

    public List<FRule> getFRulesByRuleName(String ruleName) {
        if (ruleName == null) {
            return null;
        }
        List<FRule> rulesList = FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService", "getFRulesByRuleName",
                new Object[]{ruleName}, FRule.class);
        return rulesList;
    }

    /**
     * The resource pane must exist, or a GaltaNorException is thrown before anything is sent.
     */
    public void saveFRules(String reportid, boolean isSaveAs) {
        FrResourceManagePane frResourceManagePane = DesignerContext.getDesignerFrame().getFrResourceManagePane();
        if (frResourceManagePane == null) {
            throw new GaltaNorException(ManageReportDesignerErrorCode.SAVE_FREEREPORT_RULES_PANE_IS_NULL);
        }
        List<FRule> frules = frResourceManagePane.getFreeReportAllowErrorPane().getRuleTree().getFrulesList();

        // For save-as, each rule in the tree's list gets a new generated id before saving, so the
        // copy does not reuse the ids it was loaded with.
        if (isSaveAs) {
            for (FRule rule : frules) {
                rule.setId(UUIDGenerator.generate());
            }
        }
        FreeReportConnector.getInstance().remoteInvoke("ManageReportService", "saveFRules", new Object[]{reportid, frules}, boolean.class);
    }
}
