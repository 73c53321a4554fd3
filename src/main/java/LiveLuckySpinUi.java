/**
 * The lucky-spin panel of GameScr; a card is chosen as the touch path does.
 */
public final class LiveLuckySpinUi implements LuckySpinUi {

    public boolean isOpen() {
        return GameScr.isPaintLuckySpin;
    }

    public void selectCard(int cardIndex) {
        // A board still showing the last win is cleared first, as a second "Chọn" does.
        if (GameScr.luckySpinItem != null) {
            GameScr.gI().onLuckySpinSelect();
        }
        // The card index and title are set first, because the select call acts on them.
        GameScr.indexSelect = cardIndex;
        GameScr.indexTitle = 1;
        GameScr.gI().onLuckySpinSelect();
    }
}
