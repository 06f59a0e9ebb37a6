/*
 * Shows report pages one window of showPageCount pages at a time, with buttons to page back and
 * forward, change page setup and print, and lets the user drag margin lines and column borders on
 * the preview. Pages come from a lazily read iterator and are cached in reportPageList as they are
 * pulled, with currentIndex marking the end of the shown window. print(Report) keeps the caller's
 * report as backupReport and previews a clone, so every page-setup, margin or column change is
 * written to both. Each such change regenerates the pages and restarts the preview at its first
 * window.
 */
package bof.complexreport.view;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.PageSetupDialog;
import bof.complexreport.dialog.core.ParameterInputDialog;
import bof.complexreport.report.Margin;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportPage;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.view.core.InnerPreviewPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class PreviewPane extends JPanel {
    
    /**
     * Pages per window; a new value takes effect at the next page move, and the current window is
     * not redrawn.
     */
    private int showPageCount = 1;
    private JButton nextButton;
    private JButton previousButton;    
    private JButton pagesetupButton;    
    private JButton printButton;    
    private InnerPreviewPane innerPreviewPane;
    
    private Report currentReport;
    private Report backupReport;    
    /**
     * Source of pages not yet pulled; replaced by each print(Iterator) call.
     */
    private Iterator reportPageIterator = null;
    /**
     * Pages pulled so far, in order, so index i holds page i of the current run.
     */
    private List reportPageList = new ArrayList();
    /**
     * Start of the shown window plus showPageCount, which for a full window is one past its last
     * page; 0 before any page is shown.
     */
    private int currentIndex = 0;
    
    private ActionListener nextActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            showNextPage();
        }
    };    
    
    private ActionListener previousActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            showPreviousPage();
        }
    };
    
    private ActionListener pageSetupActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // The return value is read after setVisible returns. On OK the settings go to both
            // copies and the pages are regenerated, which restarts the preview at the first
            // window.
            PageSetupDialog pageSetupDialog = PageSetupDialog.showWindow(SwingUtilities.getWindowAncestor(PreviewPane.this));
            pageSetupDialog.populate(currentReport);
            pageSetupDialog.setVisible(true);
                        
            int returnVal = pageSetupDialog.getReturnValue();
            if(returnVal==JOptionPane.OK_OPTION) {
            	pageSetupDialog.update(currentReport);
            	pageSetupDialog.update(backupReport);
            	print(currentReport.generateReportPageIterator());
            }
        }
    };    
    
    private ActionListener printActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
        	// Pulls every remaining page first, so the printout covers the whole report and not
        	// just the pages previewed so far; afterwards the cache holds all pages.
        	while(reportPageIterator.hasNext()) {
        		reportPageList.add(reportPageIterator.next());
            }
            
        	try {
				GraphHelper.print(reportPageList.iterator());
			} catch (PrinterException exp) {
				FRCoreContext.log(exp);				
				JOptionPane.showMessageDialog(PreviewPane.this, exp.getMessage());
			}
        }
    };
    
    MouseInputListener marginMouseInputListener = new MouseInputAdapter() {
        public void mousePressed(MouseEvent evt) {

	        // The hit test also stores the column index when a column border is hit, and
	        // mouseReleased later reads that index.
	        innerPreviewPane.setDragType(analyzeMouseOnPosition(evt));
        }
        
        public void mouseReleased(MouseEvent evt) {

        	int dragType = innerPreviewPane.getDragType();
            if(dragType!=InnerPreviewPane.DEFAULT) {	                                                   
	        	// All geometry comes from the first shown page, the same page the hit test and the
	        	// drag used.
	        	ReportPage reportPage = innerPreviewPane.getReportPages()[0];
	            double reportPageWidth = reportPage.getWidth();
	            double reportPageHeight = reportPage.getHeight();
	            
	            double marginLeft = reportPage.getMarginLeft();
	            // dragXY is the last drag position in page coordinates: x for vertical lines and y
	            // for horizontal ones.
	            double xy = innerPreviewPane.getDragXY();

	            Margin margin = currentReport.getReportSettings().getMargin();
	            Margin backupMargin = backupReport.getReportSettings().getMargin();

	            if(dragType==InnerPreviewPane.MARGIN_TOP) {

	            	// A top margin is capped at half the page height; on a 1056-high page, a drag
	            	// to 700 is treated as 528.
	            	if(xy > reportPageHeight/2) {
	            		xy = reportPageHeight/2;
	        		}

	            	// The position is divided by 96 (xy / 72 * 3 / 4) and floored at 0, so a drag
	            	// to 144 gives 1.5 and a drag above the page gives 0.
	            	margin.setTop(Math.max(0, xy / 72 * 3 /4));
	            	backupMargin.setTop(margin.getTop());

	            } else if(dragType==InnerPreviewPane.MARGIN_LEFT) {

	            	if(xy > reportPageWidth/2) {
	            		xy = reportPageWidth/2;
	        		}
	            	
	            	margin.setLeft(Math.max(0, xy / 72 * 3 /4));
	            	backupMargin.setLeft(margin.getLeft());

	            } else if(dragType==InnerPreviewPane.MARGIN_BOTTOM) {


	            	// The bottom line cannot rise above the middle, and the margin is measured
	            	// from the bottom edge: on a 1056-high page, a drag to 960 gives (1056 - 960)
	            	// / 96 = 1.
	            	if(xy < reportPageHeight/2) {
	            		xy = reportPageHeight/2;
	        		}

	            	margin.setBottom(Math.max(0, (reportPageHeight - xy) / 72 * 3 /4));
	            	backupMargin.setBottom(margin.getBottom());

	            } else if(dragType==InnerPreviewPane.MARGIN_RIGHT) {


	            	// Mirrors the bottom margin, measured from the right edge.
	            	if(xy < reportPageWidth/2) {
	            		xy = reportPageWidth/2;
	        		}

	            	margin.setRight(Math.max(0, (reportPageWidth - xy) / 72 * 3 /4));
	            	backupMargin.setRight(margin.getRight());

	            } else if(dragType==InnerPreviewPane.COLUMN) {


	            	// Walks the right edges of the columns, starting at the left margin. When the
	            	// walk reaches the dragged column, its width changes by the distance from its
	            	// right edge to xy. With marginLeft 96, widths {100, 80}, column 1 and xy 300,
	            	// the edge is at 276, so the width becomes 104.
	            	double[] columnWidths = reportPage.getColumnWidthArray();
	            	double sumColumn = marginLeft;
	            	for(int i=0; i<columnWidths.length; i++) {

	            		sumColumn += columnWidths[i];

	            		if(i==innerPreviewPane.getColumnIndex()) {

	            			if(xy >= sumColumn) {
	            				currentReport.setColumnWidth(i, columnWidths[i]+(xy-sumColumn));
                            } else {
                            	currentReport.setColumnWidth(i, columnWidths[i]-(sumColumn-xy));
	        			    }

	            			// Each new width is copied to backupReport so the caller's report
	            			// keeps the change.
	            			backupReport.setColumnWidth(i, currentReport.getColumnWidth(i));
                            break;
                        }

	            		// Here the drag has passed left of an earlier column's right edge. That
	            		// column shrinks so its edge sits at xy, and every later column up to the
	            		// dragged one gets width 0. With the numbers above and xy 150, column 0
	            		// becomes 54 and column 1 becomes 0.
	            		if(sumColumn>xy) {

	                    	currentReport.setColumnWidth(i, columnWidths[i]-(sumColumn-xy));

	                    	backupReport.setColumnWidth(i, currentReport.getColumnWidth(i));

	                    	for(int j=i+1; j<=innerPreviewPane.getColumnIndex(); j++) {
	                    		currentReport.setColumnWidth(j, 0.0);

		            			backupReport.setColumnWidth(j, currentReport.getColumnWidth(j));
	                    	}
	                        break;
	            		}
	                }
                }
            	
            	// The drag is cleared before regenerating, so the new preview opens at its first
            	// window with no drag active.
            	innerPreviewPane.setDragType(InnerPreviewPane.DEFAULT);
            	
            	print(currentReport.generateReportPageIterator());
            }
        }
        
	    public void mouseDragged(MouseEvent evt) {        
	        int dragType = innerPreviewPane.getDragType();
	        if(dragType!=InnerPreviewPane.DEFAULT) {	        	                    
	        	
	        	ReportPage reportPage = innerPreviewPane.getReportPages()[0];
	            Dimension size = innerPreviewPane.getSize();
	            
	            if(dragType==InnerPreviewPane.MARGIN_LEFT 
	    	            || dragType==InnerPreviewPane.MARGIN_RIGHT 
	    	            || dragType==InnerPreviewPane.COLUMN) {
	                
	            	// Converts to page coordinates. When the pane is wider than the page, the page
	            	// is centred and the offset is half the spare width; otherwise the offset is
	            	// 0. With pane 800, page 600 and mouse x 250, the result is 150.
	            	innerPreviewPane.setDragXY(evt.getX()-Math.max(0, (size.getWidth()-reportPage.getWidth())/2));
	    	        
	    	    } else if(dragType==InnerPreviewPane.MARGIN_TOP 
	    	            || dragType==InnerPreviewPane.MARGIN_BOTTOM) {
	                
	            	innerPreviewPane.setDragXY(evt.getY()-Math.max(0, (size.getHeight()-reportPage.getHeight())/2));	                
	    	    }   	                   
	        
	            // The repaint lets the inner pane draw the line at the new dragXY.
	            innerPreviewPane.repaint();
	        }
	    }	    
	    
	    public void mouseMoved(MouseEvent evt) {	        
	    	
	        // Hit-testing on every move also updates the stored column index as a side effect.
	        int mouseOnPosition = analyzeMouseOnPosition(evt);	        
	        if(mouseOnPosition==InnerPreviewPane.MARGIN_LEFT 
	                || mouseOnPosition==InnerPreviewPane.MARGIN_RIGHT 
	                || mouseOnPosition==InnerPreviewPane.COLUMN) {
	            
	            // Vertical lines (left, right and column borders) get the horizontal-move cursor
	            // and horizontal lines the vertical-move one, both with hotspot (16, 16).
	            innerPreviewPane.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
	                BaseUtils.readImage("/bof/complexreport/cell/images/cursor/cursor_hmove.gif")
	                , new Point(16,16)
	                , "her_move"));
	        } else if(mouseOnPosition==InnerPreviewPane.MARGIN_TOP 
	                || mouseOnPosition==InnerPreviewPane.MARGIN_BOTTOM) {
	            
	            innerPreviewPane.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
	                BaseUtils.readImage("/bof/complexreport/cell/images/cursor/cursor_vmove.gif")
		                , new Point(16,16)
		                , "ver_move"));	            
	        } else {	        	
	        	innerPreviewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	        }
	    }	    
	    
	    private int analyzeMouseOnPosition(MouseEvent evt) {
	    	
	        // Nothing to hit before the first page is shown, or for a report without pages.
	        if(innerPreviewPane.getReportPages() == null || innerPreviewPane.getReportPages().length == 0) {
	        	return InnerPreviewPane.DEFAULT;
	        }
	        ReportPage reportPage = innerPreviewPane.getReportPages()[0];
	        double reportPageWidth = reportPage.getWidth();
	        double reportPageHeight = reportPage.getHeight();
	        double marginTop = reportPage.getMarginTop();	        
	        double marginLeft = reportPage.getMarginLeft();
	        double marginBottom = reportPage.getMarginBottom();	        
	        double marginRight = reportPage.getMarginRight();
	                    
	        Dimension size = innerPreviewPane.getSize();        	        
	        
	        // Uses the same centring offset as mouseDragged, truncated to int.
	        int evtX = evt.getX() - (int)Math.max(0, (size.getWidth()-reportPage.getWidth())/2);
	        int evtY = evt.getY() - (int)Math.max(0, (size.getHeight()-reportPage.getHeight())/2);
	        
	        // Tolerance in pixels on either side of a line. Checks run left, right, top, bottom,
	        // then column borders, and the first match wins, so a margin line takes precedence
	        // over a column border at the same spot. The x checks ignore y, so they match at any
	        // height. With marginLeft 96, an evtX of 98 lies in 93..99 and gives MARGIN_LEFT.
	        int pixcelAust = 3;
	        if(evtX>=marginLeft-pixcelAust 
	                && evtX<=marginLeft+pixcelAust) {
	            
	            return InnerPreviewPane.MARGIN_LEFT;
	            
	        } else if(evtX>=reportPageWidth-marginRight-pixcelAust 
	                && evtX<=reportPageWidth-marginRight+pixcelAust) {	        
	            
	            return InnerPreviewPane.MARGIN_RIGHT;
	            
	        } else if(evtY>=marginTop-pixcelAust 
	                && evtY<=marginTop+pixcelAust) {
	            
	            return InnerPreviewPane.MARGIN_TOP;
	            
	        } else if(evtY>=reportPageHeight-marginBottom-pixcelAust 
                		&& evtY<=reportPageHeight-marginBottom+pixcelAust) {
	    
		        return InnerPreviewPane.MARGIN_BOTTOM;
		        
            } else {
                
	            // Column borders are running sums of widths from the left margin; the first border
	            // within tolerance is recorded for mouseReleased.
	            double[] columnWidths = reportPage.getColumnWidthArray();
	            double sumColumn = marginLeft;
	            for(int i=0; i<columnWidths.length; i++) {
	                
	                sumColumn += columnWidths[i];
	                if(evtX>=sumColumn-pixcelAust && evtX<=sumColumn+pixcelAust) {
	                    innerPreviewPane.setColumnIndex(i);
	                    return InnerPreviewPane.COLUMN;
	                }	                
	            }
            }	        	
	        return InnerPreviewPane.DEFAULT;
	    }
	};
	
    
    public PreviewPane() {
        // Builds a row of four buttons above a scrolling InnerPreviewPane. One listener object is
        // registered for both clicks and motion because it handles press, release, drag and move.
        setLayout(LayoutFactory.createBorderLayout());
        
        JPanel controlPane = new JPanel();
        add(controlPane, BorderLayout.NORTH);
        
        controlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
        previousButton = new JButton(Inter.getLocText("PrintP-Previous"));
        controlPane.add(previousButton);
        previousButton.setMnemonic('P');
        previousButton.addActionListener(previousActionListener);
        
        nextButton = new JButton(Inter.getLocText("PrintP-Next"));
        controlPane.add(nextButton);
        nextButton.setMnemonic('N');
        nextButton.addActionListener(nextActionListener);
        
        pagesetupButton = new JButton(Inter.getLocText("PrintP-PageSetup"));
        controlPane.add(pagesetupButton);
        pagesetupButton.setMnemonic('S');
        pagesetupButton.addActionListener(pageSetupActionListener);
        
        printButton = new JButton(Inter.getLocText("PrintP-Print") + "...");
        controlPane.add(printButton);
        printButton.setMnemonic('T');
        printButton.addActionListener(printActionListener);
        
        innerPreviewPane = new InnerPreviewPane();
        innerPreviewPane.addMouseListener(marginMouseInputListener);
        innerPreviewPane.addMouseMotionListener(marginMouseInputListener);
        add(new JScrollPane(innerPreviewPane), BorderLayout.CENTER); 
        
    }
        
    
    public int getShowPageCount() {
        return showPageCount;
    }
    
    public void setShowPageCount(int showPageCount) {
        this.showPageCount = showPageCount;
    }    
    
    
    /**
     * Previous is enabled once the window is past the first (currentIndex > showPageCount), Next
     * while cached pages lie beyond the window, Print once any page is cached, and Page Setup
     * whenever a report is set.
     */
    private void checkButtonEnabled() {        
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        printButton.setEnabled(false);
        
        if(currentIndex > showPageCount) {
            previousButton.setEnabled(true);            
        }

        if(currentIndex < reportPageList.size()) {
            nextButton.setEnabled(true);
        }
        
        if(currentReport!=null) {
            pagesetupButton.setEnabled(true);            
        } else {
            pagesetupButton.setEnabled(false);            
        }
        
        if(reportPageList.size()>0) {
            printButton.setEnabled(true);
        }        
    }    
    
    private void showPreviousPage() {
                
        // For the first window, currentIndex is at most showPageCount, so there is nothing before
        // it.
        if(currentIndex<=showPageCount) {
            return;
        }
        
        // Steps currentIndex back one window and shows the window that starts at currentIndex -
        // showPageCount. With showPageCount 2, five pages and currentIndex 6 after a one-page last
        // window, currentIndex becomes 4 and pages 2 and 3 are shown.
        currentIndex = currentIndex - showPageCount;
        ReportPage[] reportPages = new ReportPage[Math.min(showPageCount, reportPageList.size() - (currentIndex - showPageCount))];
        
        for(int i=0; i<reportPages.length; i++) {            
            reportPages[i] = (ReportPage)reportPageList.get(i + currentIndex - showPageCount);
        }
            
        innerPreviewPane.print(reportPages);        
        checkButtonEnabled();
    }    

    private void showNextPage() {
        
        // Pulls up to showPageCount + 1 pages while the window advances by showPageCount, so the
        // cache runs ahead of the window and Next stays enabled while a further page exists.
        for(int i=0; i<showPageCount+1 && reportPageIterator.hasNext(); i++) {
            reportPageList.add(reportPageIterator.next());
        }

        // An empty report leaves the pane blank, as print(Iterator) left it.
        if(reportPageList.size()<=0) {
            return;
        }
        
        ReportPage[] reportPages = null;
        // After a short last window, currentIndex lies past the cached pages, and that window is
        // shown again instead of advancing. With three pages, showPageCount 2 and currentIndex 4,
        // one page is shown: index 2.
        if(currentIndex>reportPageList.size()) {
            
            reportPages = new ReportPage[reportPageList.size() - (currentIndex - showPageCount)];
            for(int i=0; i<reportPages.length; i++) {
                reportPages[i] = (ReportPage)reportPageList.get(i + currentIndex - showPageCount);
            }        
            
        } else {
            
            // Shows up to showPageCount pages from currentIndex, fewer at the end. currentIndex
            // advances by the full window size even for a short window, which the branch above and
            // showPreviousPage account for.
            reportPages = new ReportPage[Math.min(showPageCount, reportPageList.size() - currentIndex)];
            for(int i=0; i<reportPages.length; i++) {
                reportPages[i] = (ReportPage)reportPageList.get(i + currentIndex);
            }
            currentIndex += showPageCount;        
        }
        
        innerPreviewPane.print(reportPages);
        checkButtonEnabled();        
    }
    
    public void print(Report report) {
        
        // The caller's report is kept as backupReport, and the preview runs on a clone. Any
        // exception from cloning, the parameter dialog or page generation is logged at SEVERE and
        // rethrown as a RuntimeException.
        backupReport = report;
        try {
        	currentReport = (Report)report.clone();        
        
	        Parameter[] parameters = currentReport.getParameters();
	        if(parameters!=null && parameters.length>0) {
	            
	            ParameterInputDialog parameterInputDialog = ParameterInputDialog.showWindow(
	                	SwingUtilities.getWindowAncestor(this)
	                	, parameters);
	            
	            int returnVal = parameterInputDialog.getReturnValue();
	            // Values are taken from the dialog only on OK; on cancel the pages are still
	            // generated, with the parameters as they were.
	            if(returnVal==JOptionPane.OK_OPTION) {
	                parameterInputDialog.update();
	            }
	        }
        
        	print(currentReport.generateReportPageIterator());
        	return;
        } catch(Exception exp) {
        	FRContext frContext = FRContext.getFRContext();
        	frContext.getLogger().log(Level.SEVERE, exp.getMessage(), exp);
        	throw new RuntimeException(exp.getMessage(), exp);
        }        
    }
    
    public void print(List reportPageList) {
        print(reportPageList.iterator());        
    }
    
    public void print(Iterator reportPageIterator) {        
        // Resets all paging state and blanks the pane before the first window is pulled, so pages
        // from an earlier run never mix with the new ones.
        this.reportPageIterator = reportPageIterator;
        currentIndex = 0;
        this.reportPageList.clear();
        innerPreviewPane.print((ReportPage)null);
        checkButtonEnabled();        
        
        // This is only a request to the JVM, made after the old page cache has been cleared.
        System.gc();
        
        showNextPage();
    }
}
