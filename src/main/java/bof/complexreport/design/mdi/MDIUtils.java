/*
 * Static commands that arrange and step through the internal frames of a JDesktopPane: cascade;
 * tile into columns, rows or a grid; move to the next, previous or first frame. Each layout
 * command first restores every frame from the maximized and iconified states, ignoring vetoes,
 * then sets its position and size. The tile commands put the selected frame, or failing that the
 * first frame, in the first slot and the others after it in getAllFrames order. Navigation follows
 * the getAllFrames order and wraps at the ends.
 */
package bof.complexreport.design.mdi;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class MDIUtils
{
    public MDIUtils()
    {
    }

    /**
     * Each unselected frame is placed 24 px further down and right than the one before; the
     * selected frame goes last and on top. E.g. three frames with the second selected: (0,0),
     * (24,24), selected at (48,48).
     */
    public static void cascadeWindow(JDesktopPane jDesktopPane)
    {
        JInternalFrame[] frames = jDesktopPane.getAllFrames();

        if (frames.length == 0) return;

        JInternalFrame activeframe = jDesktopPane.getSelectedFrame();

        int position=0;

        for (int i=0; i<frames.length; i++)
        {
            try
            {
                frames[i].setMaximum(false);
                frames[i].setIcon(false);
                frames[i].moveToFront();
            }
            catch (Exception ex)
            {
            }

            // The active frame is skipped here so that it takes the last, front-most offset after
            // the loop.
            if (frames[i] == activeframe)
                continue;

            frames[i].setLocation(position,position);
            position+=24;
        }

        if (activeframe != null)
        {
            activeframe.moveToFront();
            activeframe.setLocation(position,position);
        }
    }

    public static void tileVertically(JDesktopPane jDesktopPane)
    {
        JInternalFrame[] allFrames = jDesktopPane.getAllFrames();
        if (allFrames.length == 0)
            return;

        JInternalFrame frames[] = new JInternalFrame[allFrames.length];

        // With no selection and an iconified first frame, that frame is de-iconified and selected
        // so it can lead the layout. If that is vetoed, the method gives up before moving
        // anything.
        if ((jDesktopPane.getSelectedFrame() == null) && allFrames[0].isIcon())
        {
            try
            {
                allFrames[0].setIcon(false);
                allFrames[0].setSelected(true);
            }
            catch (Exception ex)
            {
                return;
            }
        }

        // The selected frame goes first, leftmost; the loop fills the other slots in desktop
        // order. With no selection and a non-iconified first frame, that first frame takes slot 0.
        frames[0] = jDesktopPane.getSelectedFrame();
        if (frames[0] == null)
            frames[0] = allFrames[0];

        // k counts filled slots from 1; each frame other than the one in slot 0 is copied once,
        // keeping desktop order.
        for (int i = 0, k = 1;i < allFrames.length; i++)
        {
            if (allFrames[i] != frames[0])
            {
                frames[k] = allFrames[i];
                k++;
            }
        }

        // Integer division leaves a remainder, which goes to the last column; e.g. width 1000 and
        // 3 frames give 333, 333 and 334.
        int width = jDesktopPane.getWidth() / frames.length;

        int lastWidth;
        if (frames.length > 1)
        {
            lastWidth = jDesktopPane.getWidth() - width*(frames.length - 1);
        }
        else
        {
            lastWidth = width;
        }

        int height = jDesktopPane.getHeight();
        int posX = 0;

        for (int i = 0;i < frames.length; i++)
        {
            try
            {
                frames[i].setMaximum(false);
                frames[i].setIcon(false);
                frames[i].moveToFront();
            }
            catch (Exception ex)
            {
            }

            // the last frame takes the remaining width
            if (i < frames.length - 1)
            {
                frames[i].setLocation(posX,0);
                frames[i].setSize(width,height);
                posX += width;
            }
            else
            {
                frames[i].setLocation(posX,0);
                frames[i].setSize(lastWidth,height);
            }
        }
    }

    /**
     * Same ordering as tileVertically, but stacks the frames as full-width rows from top to
     * bottom.
     */
    public static void tileHorizontally(JDesktopPane jDesktopPane)
    {
        JInternalFrame[] allFrames = jDesktopPane.getAllFrames();
        if (allFrames.length == 0)
            return;

        JInternalFrame frames[] = new JInternalFrame[allFrames.length];

        if ((jDesktopPane.getSelectedFrame() == null) && allFrames[0].isIcon())
        {
            try
            {
                allFrames[0].setIcon(false);
                allFrames[0].setSelected(true);
            }
            catch (Exception ex)
            {
                return;
            }
        }

        frames[0] = jDesktopPane.getSelectedFrame();
        if (frames[0] == null)
            frames[0] = allFrames[0];

        for (int i = 0, k = 1; i < allFrames.length; i++)
        {
            if (allFrames[i] != frames[0])
            {
                frames[k] = allFrames[i];
                k++;
            }
        }

        int width = jDesktopPane.getWidth();

        // The last row takes the remainder; e.g. height 700 and 3 frames give 233, 233 and 234.
        int height = jDesktopPane.getHeight() / frames.length;
        int lastHeight;
        if (frames.length > 1)
        {
            lastHeight = jDesktopPane.getHeight() - height*(frames.length - 1);
        }
        else
        {
            lastHeight =  height;
        }

        int posY = 0;
        for (int i = 0;i < frames.length; i++)
        {
            try
            {
                frames[i].setMaximum(false);
                frames[i].setIcon(false);
                frames[i].moveToFront();
            }
            catch (Exception ex)
            {
            }

            // the last frame takes the remaining height
            if (i < frames.length - 1)
            {
                frames[i].setLocation(0,posY);
                frames[i].setSize(width,height);
                posY += height;
            }
            else
            {
                frames[i].setLocation(0,posY);
                frames[i].setSize(width,lastHeight);
            }
        }
    }

    /**
     * Arranges the frames in a grid filled column by column, each column top to bottom, starting
     * from the left.
     */
    public static void tileAnodine(JDesktopPane jDesktopPane)
    {
        JInternalFrame[] allFrames = jDesktopPane.getAllFrames();
        if (allFrames.length == 0)
            return;

        JInternalFrame frames[] = new JInternalFrame[allFrames.length];

        if ((jDesktopPane.getSelectedFrame() == null) && allFrames[0].isIcon())
        {
            try
            {
                allFrames[0].setIcon(false);
                allFrames[0].setSelected(true);
            }
            catch (Exception ex)
            {
                return;
            }
        }

        frames[0] = jDesktopPane.getSelectedFrame();
        if (frames[0] == null)
            frames[0] = allFrames[0];

        for(int i = 0, k = 1; i < allFrames.length; i++)
        {
            if (allFrames[i] != frames[0])
            {
                frames[k] = allFrames[i];
                k++;
            }
        }

        int numVisible = frames.length;
        if (numVisible < 1)
            return;

        // The grid has floor(sqrt(n)) columns, each starting with that many rows; e.g. 7 frames
        // give 2 columns of 2.
        int numCols = (int)Math.sqrt(numVisible);

        int[] numRows = new int[numCols];

        for (int numCurCol = 0; numCurCol < numCols; numCurCol++)
            numRows[numCurCol] = numCols;

        // Extra frames (n minus columns squared) add one row each, from the rightmost column
        // leftward, wrapping back to the right. For 7 frames the 3 extras go to column 1, column
        // 0, then column 1 again, giving rows [3, 4].
        for (int numCurDiffCol = numCols, numDiff = (numVisible - (numCols*numCols)); numDiff > 0; numDiff--)
        {
            numCurDiffCol--;
            numRows[numCurDiffCol] += 1;
            if (numCurDiffCol < 1)
                numCurDiffCol = numCols;
        }

        int numCurCol = 0;
        int numCurRow = 0;
        int curX = 0;
        int curY = 0;

        // Every column has the same width, while row height is set per column; e.g. a 900x600
        // desktop with rows [3, 4] gives 450-wide columns with rows 200 high in column 0 and 150
        // high in column 1.
        int xQuantum = jDesktopPane.getWidth() / numCols;
        int yQuantum = jDesktopPane.getHeight() / numRows[numCurCol];

        for (int i = 0; i < frames.length; i++)
        {
            try
            {
                frames[i].setMaximum(false);
                frames[i].setIcon(false);
                frames[i].moveToFront();
            }
            catch (Exception ex)
            {
            }

            frames[i].setLocation(curX, curY);
            frames[i].setSize(xQuantum, yQuantum);
            numCurRow +=1;
            curY += yQuantum;

            // When a column is full, placement moves to the top of the next column and the row
            // height is worked out for it. The check stops numRows from being read past the last
            // column.
            if (numCurRow == numRows[numCurCol])
            {
                numCurRow = 0;
                numCurCol += 1;
                curY = 0;
                curX += xQuantum;

                if (numCurCol != numCols)
                    yQuantum = jDesktopPane.getHeight() / numRows[numCurCol];
            }
        }
    }

    /**
     * Sends the active frame to the back and selects the one after it, wrapping from the last to
     * the first. With fewer than two frames there is nothing to cycle.
     */
    public static void nextWindow(JDesktopPane jDesktopPane)
    {
        JInternalFrame[] allFrames = jDesktopPane.getAllFrames();

        if (allFrames.length <= 1) return;

        JInternalFrame nextFrame = null;
        JInternalFrame activeframe = jDesktopPane.getSelectedFrame();

        for (int i=0; i < allFrames.length; i++)
        {
            if ( activeframe.equals( allFrames[i]) )
            {
                if (i == allFrames.length-1)
                    nextFrame = allFrames[0];
                else
                    nextFrame = allFrames[i+1];
                break;
            }
        }

        if (nextFrame != null)
        {
            try
            {
                activeframe.toBack();
                nextFrame.setSelected(true);
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * Selects the frame before the active one, wrapping from the first to the last. Unlike
     * nextWindow, it does not send the active frame to the back.
     */
    public static void previousWindow(JDesktopPane jDesktopPane)
    {
        JInternalFrame[] allFrames = jDesktopPane.getAllFrames();
        if (allFrames.length <= 1)
            return;

        JInternalFrame previousFrame = null;
        JInternalFrame activeframe = jDesktopPane.getSelectedFrame();

        for (int i=0; i < allFrames.length; i++)
        {
            if ( activeframe.equals( allFrames[i]) )
            {
                if (i == 0)
                    previousFrame = allFrames[allFrames.length-1];
                else
                    previousFrame = allFrames[i-1];
                break;
            }
        }

        if (previousFrame != null)
        {
            try
            {
                previousFrame.setSelected(true);
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * Selects the first frame in getAllFrames order, whatever is selected now; a veto is ignored.
     */
    public static void firstWindow(JDesktopPane jDesktopPane)
    {

        JInternalFrame[] allFrames = jDesktopPane.getAllFrames();
        if (allFrames.length <= 0)
            return;

        JInternalFrame nextFrame = allFrames[0];

        if (nextFrame != null)
        {
            try
            {
                nextFrame.setSelected(true);
            }
            catch (Exception ex)
            {
            }
        }
    }

}
