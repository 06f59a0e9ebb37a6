/*
 * Wraps a CurrencyTree in a scroll pane, but builds it only on the first setPanelVisible(true).
 * Until then currencyTree is null, so getCurrencyTree returns null and refresh does nothing.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.report.CellElement;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CurrencySourcePane extends JPanel {

	private CurrencyTree currencyTree;

	public CurrencySourcePane() {

	}

	/**
	 * 构建包含币别树的面板
	 */
	private void buildPanel() {
		setLayout(new BorderLayout());
		currencyTree = new CurrencyTree(this);
		add(new JScrollPane(currencyTree), BorderLayout.CENTER);
	}

	/**
	 * 不做处理
	 * 
	 * @param cellElement
	 */
	public void intialDragCellElement(CellElement cellElement) {

	}

	/**
	 * 获取当前币别树
	 * 
	 * @return CurrencyTree
	 */
	public CurrencyTree getCurrencyTree() {
		return this.currencyTree;
	}

	/**
	 * 设置面板是否可见, 首次显示时才构建面板
	 * 
	 * @param visible
	 */
	public void setPanelVisible(boolean visible) {
		// Builds the panel once; later calls find a tree already present and only toggle
		// visibility.
		if (currencyTree == null && visible) {
			buildPanel();
		}

		this.setVisible(visible);

	}

	/**
	 * 刷新币别树
	 */
	public void refresh() {
		if (currencyTree != null) {
			this.currencyTree.refresh();
		}
	}
}
