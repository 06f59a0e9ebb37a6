package bof.complexreport.design.core.config;

/**
 * Definition of a popup menu (the grid's, per report class): a menu definition without a title.
 */
public class PopupMenuDef extends MenuDef {
}
