/**
 * Lets the controller check the card screen and pick cards.
 */
public interface LuckySpinUi {

    boolean isOpen();

    void selectCard(int cardIndex);
}
