/**
 * String records by name; read returns null for an absent record.
 */
public interface AutoLedgerStore {

    String read(String name);

    void write(String name, String data);
}
