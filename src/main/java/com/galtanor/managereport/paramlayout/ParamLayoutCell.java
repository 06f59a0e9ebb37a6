/*
 * One cell of the parameter layout grid: an id, a display name, row and column spans, and a grid
 * position. It can be written to and read from a single self-closing XML element, and cloned. The
 * id "EMPTY" with the name "&nbsp;" marks a cell with no parameter. toString and the table's
 * tooltip both hide that marker.
 */
package com.galtanor.managereport.paramlayout;

import bof.util.StringUtil;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * ParamLayoutCell的对象
 *
 */

public class ParamLayoutCell implements Cloneable, Serializable {
        private String id;
        private String name;
        private int colspan;
        private int rowspan;
        /**
         * Grid position of the cell; it is stored in and restored from XML along with the spans.
         */
        private int row; // 坐标，row坐标
        private int col;

        public ParamLayoutCell() {
        	this.id = "EMPTY";
        	this.name = "&nbsp;";
        	this.colspan = 1;
        	this.rowspan = 1;
        	this.row = 0;
        	this.col = 0;
        }

        public ParamLayoutCell(int rowspan, int colspan) {
        	this.id = "EMPTY";
        	this.name = "&nbsp;";
        	this.colspan = colspan;
        	this.rowspan = rowspan;
        	this.row = 0;
        	this.col = 0;
        }

        /**
         * Row and col are not set here, so they keep the int default of 0.
         */
        public ParamLayoutCell(int rowspan, int colspan, String id, String name) {
        	this.id = id;
        	this.name = name;
        	this.rowspan = rowspan;
        	this.colspan = colspan;
        }

        public int getColspan() {
                return this.colspan;
        }

        public void setColspan(int colspan) {
                this.colspan = colspan;
        }

        public String getId() {
                return this.id;
        }

        public void setId(String id) {
                this.id = id;
        }

        public String getName() {
                return this.name;
        }

        public void setName(String name) {
                this.name = name;
        }

        public int getRowspan() {
                return this.rowspan;
        }

        public void setRowspan(int rowspan) {
                this.rowspan = rowspan;
        }

        /**
         * The empty marker shows as "", so an empty cell renders blank; a null name is returned as
         * null.
         */
        public String toString() {
                return this.name != null && this.name.equals("&nbsp;") ? "" : this.name;
        }

        /**
         * Resets the content and sets colspan to 0 while setting rowspan to 1. Row and col are
         * left as they were.
         */
        public void clear() {
        	this.id = "EMPTY";
        	this.name = "&nbsp;";
        	this.colspan = 0;
        	this.rowspan = 1;
                // 其他参数暂时不清
        }

        /**
         * Empties the cell but keeps its spans and position, unlike clear.
         */
        public void clearContent() {
        	this.id = "EMPTY";
        	this.name = "&nbsp;";
        }

        /**
         * Copies only the id and name; the spans and position of this cell stay unchanged.
         */
        public void copyContent(ParamLayoutCell cell) {
        	setId(cell.getId());
        	setName(cell.getName());
        }

        public void writeXML(PrintWriter writer) {
                // Only the name is passed through StringUtil.replaceHTML; the id and the numbers
                // are written as they are.
                writer.write("<" + getTagName() + " id=\"" + getId() + "\" name=\""
                                + StringUtil.replaceHTML(getName())+ "\" colspan=\"" + getColspan()+ "\" rowspan=\"" + getRowspan() + "\" row=\"" + getRow()+ "\" col=\"" + getCol()+ "\"/>");
        }

        /**
         * DOM getAttribute returns "" for a missing attribute, so a missing span, row or col makes
         * Integer.parseInt throw NumberFormatException. The id and name may be left empty instead.
         */
        public void readXML(Element elem) {
        	setId(elem.getAttribute("id"));
        	setName(elem.getAttribute("name"));
        	setColspan(Integer.parseInt(elem.getAttribute("colspan")));
        	setRowspan(Integer.parseInt(elem.getAttribute("rowspan")));
        	setRow(Integer.parseInt(elem.getAttribute("row")));
        	setCol(Integer.parseInt(elem.getAttribute("col")));
        }

        /**
         * Object.clone gives a field-by-field copy; the fields are ints and immutable Strings, so
         * the copy shares no mutable state.
         */
        public Object clone() throws CloneNotSupportedException {
        	ParamLayoutCell cell = (ParamLayoutCell) super.clone();
                return cell;
        }

        private String getTagName() {
                return "ParamLayoutCell";
        }

        /**
         * @return the col
         */
        public int getCol() {
                return this.col;
        }

        /**
         * @param col the col to set
         */
        public void setCol(int col) {
                this.col = col;
        }

        /**
         * @return the row
         */
        public int getRow() {
                return this.row;
        }

        /**
         * @param row the row to set
         */
        public void setRow(int row) {
                this.row = row;
        }

}
