/*
 * Wraps a Point2D so it can be serialized by writing its x and y as two doubles and rebuilding the
 * point from them on read.
 */
package bof.complexreport.base.core.serializable;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 可序列化的Point2D
 */
public class Point2DSerializable implements Serializable {

	private transient Point2D point2D;

	public Point2DSerializable(Point2D point2D) {
		this.point2D = point2D;
	}

	public Point2D getPoint2D() {
		return point2D;
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException,
			IOException {
		// Read in any hidden stuff
		s.defaultReadObject();
		// Reads x, then y, in the order writeObject wrote them; the result is always a
		// Point2D.Double, whatever subclass was written.
		this.point2D = new Point2D.Double(s.readDouble(), s.readDouble());
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		stream.writeDouble(point2D.getX());
		stream.writeDouble(point2D.getY());
	}
}
