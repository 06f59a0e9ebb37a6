/*
 * Builds an icon-only clear button with a tooltip, zero margins and a transparent background, and
 * adds a 16 by 18 rigid area as a child.
 */
package com.galtanor.managereport.allowerror;

import bof.complexreport.base.BaseUtils;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * 清除数据按钮
 */
public class ClearJButton extends JButton {
  public ClearJButton() {
    Icon icon = BaseUtils.readIcon("/bof/complexreport/design/images/report/formatsql.gif");
    Dimension dimenson = new Dimension(16, 18);
    setMargin(new Insets(0, 0, 0, 0));
    setIcon(icon);
    add(Box.createRigidArea(dimenson));
    setOpaque(false);
    setToolTipText("清除");
  }
}
