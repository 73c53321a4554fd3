/**
 * Supplies text width and line height per font code for layout.
 */
public interface OnboardingMetrics {
	int width(int font, String text);

	int height(int font);
}
