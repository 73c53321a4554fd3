public final class RewardActions {

    private RewardActions() {
    }

    /**
     * The request is sent before the buttons are reset.
     */
    public static void claimRewardPB(GameScr gs) {
        ResourceRequests.rewardPB(Session_ME.getInstance());
        ItemFocus.resetButton(gs);
    }

    public static void claimRewardCT(GameScr gs) {
        ResourceRequests.rewardCT(Session_ME.getInstance());
        ItemFocus.resetButton(gs);
    }

    public static void selectCard(GameScr gs) {
        // When luckySpinItem is set, this clears the selection and restores the left command
        // without sending anything.
        if (GameScr.luckySpinItem != null) {
            gs.ec = 0;
            GameScr.isPaintItemInfo = false;
            GameScr.spinIndex = -1;
            GameScr.luckySpinItem = null;
            GameScr.gI().left = new Command1(mResources.dz, 1506);
            return;
        }
        // spinIndex is recorded before the request goes out.
        GameScr.spinIndex = GameScr.indexSelect;
        ResourceRequests.selectCard(Session_ME.getInstance());
        InfoDlg.showWait();
    }

    public static void sendPetPull() {
        // mobFocus must be non-null here.
        ResourceRequests.sendCatkeo(Session_ME.getInstance(), Char.getMyChar().mobFocus.getTemplate().mobTemplateId);
    }
}
