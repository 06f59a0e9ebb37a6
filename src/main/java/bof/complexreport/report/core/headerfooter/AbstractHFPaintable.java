/*
 * Holds the drawing origin for header/footer paintables and serializes it by hand: the Point2D
 * field is transient and is written as a Point2DSerializable wrapper after the default fields,
 * only when it is set.
 */
package bof.complexreport.report.core.headerfooter;

import bof.complexreport.base.core.serializable.Point2DSerializable;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

public abstract class AbstractHFPaintable implements HFPaintable
{
	transient private Point2D paintLocation;
    
    public AbstractHFPaintable()
    {
		super();
	}
    
    public AbstractHFPaintable(Point2D paintLocation)
    {
        super();
        this.setPaintLocation(paintLocation);
    }
    
    public Point2D getPaintLocation()
	{
		return paintLocation;
	}
    
	public void setPaintLocation(Point2D paintLocation)
	{
		this.paintLocation = paintLocation;
	}
    
    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException
    {
        // A null location writes nothing after the default fields, so reading hits the end of
        // data; an OptionalDataException with eof set is then taken as no location, and any other
        // optional-data error is rethrown.
        s.defaultReadObject();
        Object point2DSerializableObj = null;
        try
        {
            point2DSerializableObj = s.readObject();
        }
        catch (OptionalDataException e)
        {
            if (!e.eof)
            {
                throw e;
            }
        }
        if (point2DSerializableObj != null)
        {
            this.paintLocation = ((Point2DSerializable)point2DSerializableObj).getPoint2D();
        }
    }
	
	private void writeObject(ObjectOutputStream stream) throws IOException
	{
        stream.defaultWriteObject();
        if (this.paintLocation != null)
        {
            stream.writeObject(new Point2DSerializable(this.paintLocation));
        }
	}

}
