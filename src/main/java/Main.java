/**
 * Entry point whose main takes one int and does nothing.
 */
public class Main {
	public static void main(int args) {
	}
}
