/*
 * Vector whose overridden methods are final and synchronized, each passing straight to Vector, so
 * errors such as a bad index come from Vector as usual.
 */
import java.util.Vector;

public final class MyVector extends Vector {
	public final synchronized void addElement(Object o) {
		super.addElement(o);
	}
	
	public final synchronized Object elementAt(int index) {
		return super.elementAt(index);
	}
	
	public final synchronized void removeAllElements() {
		super.removeAllElements();
	}
	
	public final synchronized boolean removeElement(Object o) {
		return super.removeElement(o);
	}
	
	public final synchronized void insertElementAt(Object obj, int index) {
		super.insertElementAt(obj, index);
	}
	
	public final synchronized void removeElementAt(int index) {
		super.removeElementAt(index);
	}
}
