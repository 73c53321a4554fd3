/*
 * Decodes chat, notice and NPC-dialogue packets from a Message reader, in the exact field order
 * the server writes them, then passes each result on to chat tabs, popups and automation state.
 * Several handlers compare notice text against fixed strings to set flags for auto-fight, pickup
 * and party logic, so those reactions depend on the server's exact wording. npcSayWithMenu first
 * offers a menu to the running auto task and builds a context menu only when the task does not
 * claim it. serverNoticeWithGuards also schedules reconnects using a delay parsed from the notice,
 * and moves a pending zone change to another zone when the target is full or closed.
 */
import java.io.IOException;

/**
 * Chat and NPC speech handlers. Server notices and private/world/party/clan chat lines are routed to the
 * matching ChatManager tabs and to the auto-play hooks (NSOT_MOB / Auto / InfoMe / AutoInbox).
 * npcSayWithMenu hands a menu from the pending NPC to AutoTaskMain.onConfirmMenu before showing it.
 */
public final class ChatMessages {
    private ChatMessages() {
    }

    public static void serverAnnouncement(Message message) throws IOException {
        String text = message.reader().readUTF();
        Info.canMergeString(text, 150, mFont.tahoma_7b_yellow);
        ChatManager.gI().addChat(mResources.worldChatTab[0], mResources.serverSender, text);
    }

    public static void systemNotice(Message message) throws IOException {
        String text = message.reader().readUTF();
        // Sets the Auto suppression flag only while auto-fight runs with an active auto and the
        // server sends this exact MP text.
        if (Char.autoFight && NSOT_MOB.activeAuto != null && text.equals("Không đủ MP để sử dụng")) {
            Auto.suppressed = true;
        }
        // Pickup stops on a foreign-item or bag-space notice, and the focused item is marked
        // skipped so pickup does not keep aiming at it.
        if (Class_AutoPlay.pickupActive && (text.equals("Vật phẩm của người khác") || text.indexOf("Hành trang") != -1
                || text.indexOf("hành trang") != -1 || text.indexOf("chỗ trống") != -1)) {
            Class_AutoPlay.stopPickup();
            if (Char.getMyChar().itemFocus != null) {
                Char.getMyChar().itemFocus.skipped = true;
            }
        }
        // When the party target is another player and the server reports them as already grouped
        // elsewhere, the own character leaves its party.
        if (NSOT_MOB.partyTarget != null && !NSOT_MOB.partyTarget.equals(Char.getMyChar().cName)
                && text.equals("Đối phương đang ở trong nhóm khác.")) {
            SocialRequests.outParty(Session_ME.getInstance());
        }
        if (NSOT_MOB.noAutoPickup && text.equals("Khoảng cách quá xa.")) {
            NSOT_MOB.remotePickupRejected = true;
        }
        // Every notice reaches AutoInbox under code -24 and is shown as info, whether or not a
        // flag above was set.
        AutoInbox.push(-24, 0, text);
        InfoMe.addInfo(text, 50, mFont.tahoma_7_yellow);
    }

    public static void privateChat(Message message) throws IOException {
        String sender = message.reader().readUTF();
        String content = message.reader().readUTF();
        ChatManager.gI().addChat(sender, sender, content);
        // The line is always stored, but the sender is queued as unread only when their tab is not
        // the one on screen and private chat is not muted.
        if (!GameScr.isPaintMessage || !ChatManager.gI().getCurrentChatTab().ownerName.equals(sender)) {
            if (!ChatManager.mutePrivate) {
                ChatManager.gI().addWaitList(sender);
            }
        }
        // The mod hook gets every private line, including ones from a muted sender.
        NSOT_MOB.mod_nst.getPrivateChat(sender, content);
    }

    public static void worldChat(Message message) throws IOException {
        String sender = message.reader().readUTF();
        String content = message.reader().readUTF();
        ChatManager.gI().addChat(mResources.worldChatTab[0], sender, content);
        if (!ChatManager.muteWorld) {
            // Muting world chat hides only the on-screen info line; the tab still receives it.
            Info.canMergeString(sender + ": " + content, 80, mFont.tahoma_7b_yellow);
        }
    }

    public static void partyChat(Message message) throws IOException {
        String sender = message.reader().readUTF();
        String content = message.reader().readUTF();
        // The prefixes include their trailing space, so a bare "ts" is ordinary chat; commands
        // skip the tab but still reach getPartyChat below.
        boolean isCommand = content.startsWith("ts ") || content.startsWith("tsa ") || content.startsWith("att ")
                || content.startsWith("khu ") || content.startsWith("map ") || content.equals("waitGr");
        if (!isCommand) {
            ChatManager.gI().addChat(mResources.partyChatTab[0], sender, content);
            // The new-message flag is raised unless the message view is painted with a tab of type
            // 1 current.
            if (!GameScr.isPaintMessage || ChatManager.gI().getCurrentChatTab().type != 1) {
                ChatManager.hasNewPartyChat = true;
            }
        }
        NSOT_MOB.mod_nst.getPartyChat(sender, content);
    }

    public static void clanChat(Message message) throws IOException {
        String sender = message.reader().readUTF();
        String content = message.reader().readUTF();
        ChatManager.gI().addChat(mResources.clanChatTab[0], sender, content);
        // Same rule as party chat, but checked against a current tab of type 4.
        if (!GameScr.isPaintMessage || ChatManager.gI().getCurrentChatTab().type != 4) {
            ChatManager.hasNewClanChat = true;
        }
    }

    public static void npcSayMultiLine(Message message) throws IOException {
        short npcId = message.reader().readShort();
        // A match needs both the template id and the character's current npcFocus.
        Npc npc = findFocusedNpc(npcId);
        if (npc != null) {
            // The text is read only on this branch; otherwise the unread payload is left for the
            // wire readers below.
            String text = message.reader().readUTF();
            ChatPopup.addChatPopupMultiLine(text, npc);
            // NPC 38 pushes under code 38, NPC 5's exact return-point sentence notifies
            // Class_AutoPlay, and NPCs 0 and 25 push under code 38 with their own id.
            if (npcId == 38) {
                AutoInbox.push(38, 38, text);
            } else if (npcId == 5) {
                if (text.equals("Tốt lắm, ngươi đã chọn nơi này làm nơi trở về khi bị trọng thương")) {
                    Class_AutoPlay.onReturnPointSaved();
                }
            } else if (npcId == 0 || npcId == 25) {
                AutoInbox.push(38, npcId, text);
            }
        } else if (npcId == 0 || npcId == 25) {
            TaskNpcReplyWire.readAndPush(message, npcId);
        } else if (npcId == 38) {
            AdminReplyWire.readAndPush(message);
        }
    }

    /**
     * Returns null when nothing is focused, or when the focused NPC has a different template id or
     * is not in GameScr.vSet.
     */
    private static Npc findFocusedNpc(short npcId) {
        Char myChar = Char.getMyChar();
        Npc focus = myChar.npcFocus;
        if (focus == null) {
            return null;
        } else {
            for (int i = 0; i < GameScr.vSet.size(); i++) {
                Npc npc = (Npc) GameScr.vSet.elementAt(i);
                if (npc.template.npcTemplateId == npcId && npc.equals(focus)) {
                    return npc;
                }
            }
            return null;
        }
    }

    public static void npcSayWithMenu(Message message) throws IOException {
        short npcId = message.reader().readShort();
        String text = message.reader().readUTF();
        // The option count is a signed byte, and that many UTF captions follow it.
        int optionCount = message.reader().readByte();
        String[] options = new String[optionCount];
        for (int i = 0; i < options.length; i++) {
            options[i] = message.reader().readUTF();
        }
        // The auto jobs read the captions the server sent.
        LiveAutoNpc.onMenuCaptions(npcId, options);
        // peekMyChar is null-checked, so no popup or menu appears without a character, although
        // the captions were already forwarded.
        Char myChar = Char.peekMyChar();
        if (myChar != null && GameScr.vSet != null) {
            boolean expectingPending = false;
            AutoTaskMain taskMain = AutoTaskMain.getInstance();
            Npc pendingNpc = taskMain.getPendingNpc();
            // The pending NPC counts only when the task awaits a confirmation for this npcId and
            // NavigationRouter accepts it as a valid focus within vSet.
            if (taskMain.isExpectingConfirmation(npcId) && pendingNpc != null
                    && NavigationRouter.isFocusValid(pendingNpc, npcId, GameScr.vSet)) {
                expectingPending = true;
            }
            for (int i = 0; i < GameScr.vSet.size(); i++) {
                Npc npc = (Npc) GameScr.vSet.elementAt(i);
                // An NPC matches when it has this template id and is either the focused NPC or,
                // with no focus set, the pending NPC awaiting confirmation.
                if (npc.template.npcTemplateId == npcId
                        && (npc.equals(myChar.npcFocus) || expectingPending && myChar.npcFocus == null && npc.equals(pendingNpc))) {
                    // The pending NPC becomes the focus, so later focus-based lookups such as
                    // findFocusedNpc find it.
                    if (myChar.npcFocus == null) {
                        myChar.npcFocus = npc;
                    }
                    ChatPopup.addChatPopupOutSide(text, 1000, npc);
                    // If onConfirmMenu, onRootMenu or onDeliveryMenu returns true, the task has
                    // taken the menu and no context menu is built; if it returns false, the menu
                    // is shown normally.
                    if (expectingPending && npc.equals(pendingNpc)) {
                        if (taskMain.onConfirmMenu(npcId, options, options.length)) {
                            return;
                        }
                    } else if (npc.equals(pendingNpc) && (taskMain.isExpectingRootMenu()
                            ? taskMain.onRootMenu(npc, AutoTaskMain.captionList(options))
                            : taskMain.isExpectingDeliveryMenu()
                                    && taskMain.onDeliveryMenu(AutoTaskMain.captionList(options)))) {
                        // The task run claimed the menu it opened (root or delivery).
                        return;
                    }
                    GameScr.gI();
                    ContextMenus.createMenu(options, npc);
                    // Only the first matching NPC receives the menu.
                    break;
                }
            }
        }
    }

    public static void serverNoticeWithGuards(Message message) throws IOException {
        String notice = message.reader().readUTF();
        // CredentialLogin picks the message from the notice and the current time; a null result
        // shows nothing.
        String loginNotice = CredentialLogin.noticeOr(notice, System.currentTimeMillis());
        if (loginNotice != null) {
            GameCanvas.showMessage(loginNotice);
        }
        // Every notice reaches AutoInbox under code -26 before any of the checks below.
        AutoInbox.push(-26, 0, notice);
        // While MutationGate is locked, each notice is passed to onReject.
        if (MutationGate.getInstance().isLocked()) {
            MutationGate.getInstance().onReject(notice);
        }
        // Same bag-space check as systemNotice, but without the foreign-item text.
        if (Class_AutoPlay.pickupActive && (notice.indexOf("Hành trang") != -1 || notice.indexOf("hành trang") != -1
                || notice.indexOf("chỗ trống") != -1)) {
            Class_AutoPlay.stopPickup();
            if (Char.getMyChar().itemFocus != null) {
                Char.getMyChar().itemFocus.skipped = true;
            }
        }
        boolean mapFailed = false;
        boolean zoneFull = false;
        boolean zoneClosed = false;
        // The wait is the number between reconnectNoticeParts[0] and [1], plus 2; for example " 5
        // " between them gives 7. A non-number, or a missing second part that makes substring
        // throw, leaves delay at 0, and the reconnect is still scheduled.
        if (notice.startsWith(Controller.reconnectNoticeParts[0])) {
            int delay = 0;
            try {
                delay = Integer.parseInt(notice.substring(Controller.reconnectNoticeParts[0].length(),
                        notice.indexOf(Controller.reconnectNoticeParts[1])).trim()) + 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Session_ME.getInstance().close();
            Session_ME.isCancel = false;
            Session_ME.scheduleReconnect();
            GameCanvas.reconnectDelay = delay;
            // Both timestamps start at the same moment, so the reconnect countdown runs from now.
            GameCanvas.reconnectCheckTime = GameCanvas.reconnectStartTime = System.currentTimeMillis();
        } else if (notice.equals(Controller.autoStopNotice)) {
            Class_AutoPlay.handleStopNotice();
        } else {
            // each later notice is only checked when the earlier ones did not match
            mapFailed = NoticeTextNormalizer.matches(notice, Controller.mapFailNotice);
            zoneFull = !mapFailed && NoticeTextNormalizer.matches(notice, Controller.zoneFullNotice);
            zoneClosed = !mapFailed && !zoneFull && NoticeTextNormalizer.matches(notice, Controller.zoneClosedNotice);
            boolean matched = mapFailed || zoneFull || zoneClosed;
            // Any of the three failures also ends a pending map-ready wait.
            if (TileMap.awaitingMapReady && matched) {
                TileMap.notifyMapReadyFailed();
            }
            if (TileMap.awaitingZoneChange && matched) {
                // Retargeting needs an active auto on a map with zones; a map-fail notice changes
                // no zone.
                if (NSOT_MOB.activeAuto != null && TileMap.hasZones(TileMap.mapID)) {
                    if (zoneFull) {
                        // When no zone is found (0 or less), the current zone is kept.
                        // The zone-change backoff is reset either way.
                        int zone = TileMap.nextFreeZone(NSOT_MOB.activeAuto.targetZoneId);
                        if (zone > 0) {
                            NSOT_MOB.activeAuto.targetZoneId = zone;
                        }

                        Auto.clearZoneBackoff();
                    } else if (zoneClosed) {
                        int zone = TileMap.nextOpenZone(NSOT_MOB.activeAuto.targetZoneId);
                        if (zone > 0) {
                            NSOT_MOB.activeAuto.targetZoneId = zone;
                        }

                        Auto.clearZoneBackoff();
                    }
                }

                // If a map-ready wait was pending, only its flag is cleared; otherwise the loading
                // screen is closed. In both cases the zone-change wait then ends.
                if (TileMap.awaitingMapReady) {
                    TileMap.awaitingMapReady = false;
                } else {
                    GameCanvas.closeLoading();
                }

                TileMap.clearZoneChange();
            }

        }
    }
}
