/*
 * Two-tab wizard dialog for creating or editing a verification rule: tab 0 picks the rule type and
 * name, and tab 1 edits the formula and allowed error. populate loads an existing Rule and jumps
 * to the edit tab, and changeWizardTab pushes the selected type into the edit pane when the user
 * switches tabs. checkValid rejects bad input by throwing, and update writes the panes back into
 * the held Rule or a new one.
 */
package com.galtanor.managereport.rule;

import bof.util.StringUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class VerifyRuleEditDialog extends AbstractRuleEditDialog
{

	private static final long serialVersionUID = 6604984943782609473L;
	
	private VerifyRuleTypeSelectPane verifyRuleTypeSelectPane;
	private VerifyRuleEditPane verifyRuleEditPane;
	
	/**
	 * Picks the constructor by owner type; any Window that is neither a Frame nor a Dialog fails
	 * the cast with ClassCastException.
	 */
	public static VerifyRuleEditDialog showWindow(Window window, String reportXML)
	{
		if (window instanceof Frame)
			return new VerifyRuleEditDialog((Frame) window, reportXML);
		else
			return new VerifyRuleEditDialog((Dialog) window, reportXML);
	}
	
	/**
	 * Both panes are created and linked before initComponents runs.
	 */
	private VerifyRuleEditDialog(Frame parent,String reportXML)
	{
		super(parent);
		verifyRuleTypeSelectPane = new VerifyRuleTypeSelectPane();
		verifyRuleEditPane = new VerifyRuleEditPane(reportXML);
		verifyRuleEditPane.setVerifyRuleTypeSelectPane(verifyRuleTypeSelectPane);
		initComponents();
	}
	
	private VerifyRuleEditDialog(Dialog parent, String reportXML)
	{
		super(parent);
		verifyRuleTypeSelectPane = new VerifyRuleTypeSelectPane();
		verifyRuleEditPane = new VerifyRuleEditPane(reportXML);
		verifyRuleEditPane.setVerifyRuleTypeSelectPane(verifyRuleTypeSelectPane);
		initComponents();
	}
	
	@Override
	protected void initComponents()
	{
		super.initComponents();
	}
	
	/**
	 * Throws on an empty or invalid name; an empty formula counts only when the edit tab was the
	 * last one selected; the allowed-error result is discarded, but any exception from reading it
	 * propagates.
	 */
	@Override
	public void checkValid() throws Exception
	{
		String name = verifyRuleTypeSelectPane.getNameTextField().getText();
		if(StringUtil.isNullOrEmpty(name))
			throw new RuntimeException("规则名称不能为空");
		String msg = StringUtil.checkStringValid(name);
		if(msg != null)
			throw new RuntimeException("规则名称"+msg);
		
		String content = verifyRuleEditPane.getFormula();
		
		if(lastSelectedComponent == verifyRuleEditPane && StringUtil.isNullOrEmpty(content.trim()))
			throw new PriorityRuntimeException("规则不能为空");
		
		verifyRuleEditPane.getAllowError();
	}
	
	/**
	 * An existing rule is kept, so update edits it in place; the next button is disabled, and the
	 * edit tab at index 1 is selected.
	 */
	public void populate(Rule rule) 
	{
		if (rule != null)
		{
			verifyRuleTypeSelectPane.setNeedCheck(false);
			nextButton.setEnabled(false);
			verifyRuleTypeSelectPane.populate(rule);
			verifyRuleEditPane.populate(rule); 
			wizardTabbedPane.setSelectedIndex(1);
			this.rule = rule;
		} else {
			verifyRuleTypeSelectPane.populate();			
			verifyRuleEditPane.populate();
		}

	}
	
	/**
	 * Drops any held rule, so the next update builds a new one.
	 */
	public void populate() 
	{
		rule = null;
		verifyRuleEditPane.populate();
	}
	
	public Rule update() 
	{
		// Catalog and type are set only for a new rule; an edited rule keeps its original type.
		if (rule == null)
		{
			rule = new Rule();
			rule.setCatalog(RuleCatalog.VerifyRule);
			rule.setType(verifyRuleTypeSelectPane.getSelectedRuleType());
		}
			
		rule.setName(verifyRuleTypeSelectPane.getNameTextField().getText());
		rule.setDescribe(verifyRuleTypeSelectPane.getDescTextField().getText());
		rule.setContent(verifyRuleEditPane.getFormula());
		rule.setAllowError(verifyRuleEditPane.getAllowError());		
		return rule;
	}
	
	private Rule rule = null;
	
	@Override
	public void changeWizardTab()
	{
		// On the first switch the type tab counts as the previous one; lastSelectedComponent is
		// then updated for checkValid.
		if (lastSelectedComponent == null)
			lastSelectedComponent = verifyRuleTypeSelectPane;			
		
		Component selectTabComponent = wizardTabbedPane.getSelectedComponent();
		if (selectTabComponent == verifyRuleTypeSelectPane)
		{
			verifyRuleTypeSelectPane.populate();
		}
		else if (selectTabComponent == verifyRuleEditPane)
		{
			verifyRuleEditPane.setRuleType(verifyRuleTypeSelectPane.getSelectedRuleType());
			verifyRuleEditPane.reset();
		}		
		lastSelectedComponent = selectTabComponent;
	}

	@Override
	protected void addWizardTabbedPaneTabs()
	{		
		// Tab order fixes the indices; index 1 is the edit tab that populate selects.
		wizardTabbedPane.addTab("1.选择规则类别", verifyRuleTypeSelectPane);		
		wizardTabbedPane.addTab("2.编辑规则", verifyRuleEditPane);
	}
	
}
