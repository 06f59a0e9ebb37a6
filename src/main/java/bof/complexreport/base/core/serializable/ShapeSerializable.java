/*
 * Serializes any Shape by walking its path: the winding rule comes first, then each segment's type
 * with six coordinates, then -1 to mark the end. Reading replays the segments into a GeneralPath,
 * so the shape comes back as a path, not as its own class.
 */
package bof.complexreport.base.core.serializable;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 可序列化的Shape: written as its path segments; read back as a GeneralPath.
 */
public class ShapeSerializable implements Serializable {
	/**
	 * Transient; the path is written and read by hand below.
	 */
	private transient Shape shape;

	public ShapeSerializable(Shape shape) {
		this.shape = shape;
	}

	public Shape getShape() {
		return shape;
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		// A null transform walks the shape in its own coordinates.
		PathIterator it = shape.getPathIterator(null);
		stream.writeInt(it.getWindingRule());
		double[] coords = new double[6];
		for (; !it.isDone(); it.next()) {
			int type = it.currentSegment(coords);
			stream.writeInt(type);
			// All six coordinates are written for every segment, used or not, so each record has a
			// fixed size that the reader relies on.
			for (int i = 0; i < 6; i++) {
				stream.writeDouble(coords[i]);
			}
		}
		// PathIterator segment types are never negative, so -1 can end the list.
		stream.writeInt(-1);
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		// The winding rule written first is used to build the path.
		GeneralPath path = new GeneralPath(s.readInt());
		double[] c = new double[6];
		for (int type = s.readInt(); type != -1; type = s.readInt()) {
			for (int i = 0; i < 6; i++) {
				c[i] = s.readDouble();
			}
			switch (type) {
			// Coordinates are cast to float here, so any precision beyond float is lost.
			case PathIterator.SEG_MOVETO: path.moveTo((float) c[0], (float) c[1]); break;
			case PathIterator.SEG_LINETO: path.lineTo((float) c[0], (float) c[1]); break;
			case PathIterator.SEG_QUADTO: path.quadTo((float) c[0], (float) c[1], (float) c[2], (float) c[3]); break;
			case PathIterator.SEG_CUBICTO: path.curveTo((float) c[0], (float) c[1], (float) c[2], (float) c[3], (float) c[4], (float) c[5]); break;
			// SEG_CLOSE is the only segment type left, so default closes the path.
			default: path.closePath(); break;
			}
		}
		this.shape = path;
	}
}
