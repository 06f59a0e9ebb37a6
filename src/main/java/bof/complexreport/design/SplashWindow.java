package bof.complexreport.design;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.config.DesignerConfigManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Line2D;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * 显示程序的启动窗口.
 */
public class SplashWindow extends JWindow {
	//~ Constructors =======================================================================
	/**
	 * 程序的启动窗口.
	 */
	public SplashWindow() {
		JPanel defaultPane = new JPanel();
		this.setContentPane(defaultPane);
		defaultPane.setLayout(LayoutFactory.createBorderLayout());
		defaultPane.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		
		JLabel label = null;
		
		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
		Icon icon = null;
		// A configured splash image takes precedence; the bundled image is used only when the
		// configuration returns null.
		if (designerConfigManager.getSplashImage() != null) {
		    icon = new ImageIcon(designerConfigManager.getSplashImage());
		    label = new SlashLabel(icon);
		    defaultPane.add(label, BorderLayout.CENTER);
		}else{
		    icon = BaseUtils.readIcon("/bof/complexreport/design/images/splash.png");
	        label = new SlashLabel(icon);
	        defaultPane.add(label, BorderLayout.CENTER);
		}

        // The window takes the icon's pixel size, so the text positions painted by SlashLabel are
        // fixed offsets inside that image area.
        this.setSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
		GUIUtils.centerWindow(this); // 窗口显示在屏幕中央.
		// The window is shown straight from the constructor, so creating the object is enough to
		// display it.
		this.setVisible(true);
	}

	//~ Inner Classes ======================================================================
	class SlashLabel extends JLabel {
	    @Override
	    public void paintComponent(Graphics g) {
	        // The icon is painted first so the text is drawn on top of it.
	        super.paintComponent(g);
	        Graphics2D g2d = (Graphics2D) g;

	        FRContext frContext = FRContext.getFRContext();
	        Locale locale = frContext.getLocale();
	        g2d.setPaint(Color.GRAY);
	        g2d.setFont(new Font("Dialog", Font.PLAIN, 13));
	        FontRenderContext fontRenderContext = g2d.getFontRenderContext();
	        // Metrics are measured once for the 13-point font and reused as line spacing for the
	        // 12- and 11-point text below.
	        LineMetrics lineMetrics = g2d.getFont().getLineMetrics("", fontRenderContext);
	        double leading = (double) lineMetrics.getLeading();
	        double ascent = (double) lineMetrics.getAscent();
	        double height = (double) lineMetrics.getHeight();

	        double x = 135.0;
	        double y = 116.0;
	        double length = 240.0;
	        // A gray rule one line height below the top anchor, running 240 pixels to the right of
	        // x.
	        g2d.draw(new Line2D.Double(x, y + height, x + length, y + height));

	        g2d.setPaint(Color.BLACK);
	        g2d.setFont(new Font("Dialog", Font.PLAIN, 12));
	        // Shows the OS login name from the user.name system property, not a name from any
	        // licence data.
	        String username = System.getProperties().getProperty("user.name");
	        String edition;
	        // Only an exact match with Locale.CHINA gets the Chinese text; other Chinese locales
	        // fall to the English branch.
	        if (Locale.CHINA.equals(locale)) {
	            GraphHelper.drawString(g2d, "本软件使用权属于", x, y + leading + ascent);
	            edition = "报表设计器";
	        }else{
	            GraphHelper.drawString(g2d, "This product is licensed to", x, y + leading + ascent);
	            edition = "Report Designer.";
	        }
	        // The three text lines sit at y, y+height and y+2*height, each shifted down by leading
	        // plus ascent so the text top starts at the anchor.
	        GraphHelper.drawString(g2d, username, x, y + height + leading + ascent);
	        GraphHelper.drawString(g2d, edition, x, y + 2 * height + leading + ascent);
	        int x1 = 88;
	        int y1 = 198;
	        if (Locale.CHINA.equals(locale)) {
	            DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
	            GraphHelper.drawString(g2d, "版权所有 © 2001-2007 " + designerConfigManager.getProductName() + " Inc。保留所有权利。",x1, y1 + leading + ascent);
	            GraphHelper.drawString(g2d, "本软件受中国版权法及国际版权公约保护(详情见\"帮助\")", x1, y1 + leading + ascent + height);
	        }else{
	            g2d.setFont(new Font("Dialog", Font.PLAIN, 11));
	            GraphHelper.drawString(g2d, "CopyRight © 2001-2007 Sample Corp.All rights Reserved.", x1, y1 + leading + ascent);
	            GraphHelper.drawString(g2d, "This program is protected by international copyright laws.", x1, y1 + leading + ascent + height);
	        }
	    }

	    SlashLabel(Icon icon) {
	        super(icon);
	    }
	}

	/**
	 * Main.
	 * @param args args
	 */
	public static void main(String[] args) {
		 // Shows the splash window alone.
		 new SplashWindow();
	}
}
