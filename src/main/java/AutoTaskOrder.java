/**
 * Tests whether a keyed task order exists and copies it into a caller-supplied TaskOrderInfo.
 */
public interface AutoTaskOrder {

    boolean present(int key);

    void copy(int key, TaskOrderInfo out);
}
