/*
 * Decodes incoming server messages about chat, parties, friends, enemies, clans and rankings, and
 * writes each result into shared static client state: the GameScr vectors, Char.clan, the player's
 * Char and NSOT_MOB.leaderName. Each handler reads fields from m.reader() in a fixed order, so
 * that order must match what the sender writes. NSOT_MOB.leaderName links the party handlers:
 * partyList records a leader when it is null and leaves the party when a later list names a
 * different one, partyLeaderSwap sets it, and partyClear and partyDisband reset it to null.
 * Several list readers keep reading until a read throws, treating that as the end of the list.
 */
import java.io.IOException;

public final class SocialMessages {
  private SocialMessages() {}

  /**
   * The speaker is the player's own character when the id matches, otherwise it is looked up in
   * EntityRegistry; an unknown id drops the message, so neither the popup nor the chat log gets
   * it.
   */
  public static void chatPopupOutside(Message m) throws IOException {
    int charId = m.reader().readInt();
    String text = m.reader().readUTF();
    Char c;
    if (Char.getMyChar().charID == charId) {
      c = Char.getMyChar();
    } else {
      c = EntityRegistry.findCharById(charId);
    }
    if (c == null) return;
    ChatPopup.addChatPopupOutSide(text, 100, c);
    ChatManager.gI().addChat(mResources.chatSystemLabels[0], c.cName, text);
  }

  public static void partyJoinRequest(Message m) throws IOException {
    String name = m.reader().readUTF();
    // A sender who is already a party member is accepted at once; anyone else gets a yes/no
    // dialog, with the name attached to the first action and null to the second.
    if (NSOT_MOB.isPartyMember(name)) {
      SocialRequests.acceptPleaseParty(Session_ME.getInstance(), name);
    } else {
      GameCanvas.showYesNoDialog(name + " " + mResources.partyJoinPrompt, 8889, name, 8882, null);
    }
  }

  public static void friendRequestIncoming(Message m) throws IOException {
    String name = m.reader().readUTF();
    boolean isExist = false;
    // The request is always queued in vFriendWait, so friendList appends it again even after it
    // replaces vFriend.
    Friend friend = new Friend(name, (byte) 4);
    GameScr.vFriendWait.addElement(friend);
    InfoMe.addInfo(name + " " + mResources.friendRequestSuffix, 20, mFont.tahoma_7_white);
    // The visible list is only touched while the friend panel is painted, and a name already in
    // vFriend is not added twice.
    if (!GameScr.isPaintFriend) return;
    for (int i = 0; i < GameScr.vFriend.size(); i++) {
      if (((Friend) GameScr.vFriend.elementAt(i)).friendName.equals(name)) {
        isExist = true;
        break;
      }
    }
    if (isExist) return;
    GameScr.vFriend.addElement(friend);
    GameScr.gI();
    FriendActions.sortFriendList(0);
    GameScr.indexRow = 0;
    GameScr.friendItems.clear();
  }

  public static void partyInviteIncoming(Message m) throws IOException {
    int charId = m.reader().readInt();
    String name = m.reader().readUTF();
    // Invites from the recorded leader or a known member are accepted with the inviter's id;
    // otherwise both dialog choices carry that id.
    if (name.equals(NSOT_MOB.leaderName) || NSOT_MOB.isPartyMember(name)) {
      SocialRequests.addPartyAccept(Session_ME.getInstance(), charId);
    } else {
      GameCanvas.showYesNoDialog(
          name + " " + mResources.partyInvitePrompt, 8887, new Integer(charId), 8888, new Integer(charId));
    }
  }

  public static void partyList(Message m) throws IOException {
    GameScr.vParty.removeAllElements();
    // The lock flag is read once and copied into every entry.
    boolean isCallLock = m.reader().readBoolean();
    try {
      // At most six entries are read; a shorter message throws partway, and the empty catch keeps
      // what was read, e.g. three members leave three entries.
      for (int i = 0; i < 6; i++) {
        Party party = new Party(m.reader().readInt(), m.reader().readByte(), m.reader().readUTF(), isCallLock);
        GameScr.vParty.addElement(party);
      }
    } catch (Exception e) {
    }
    ListCommands.refreshPartyList(GameScr.gI());
    // The first entry is taken as the leader; this needs at least one entry, since firstElement on
    // an empty Vector throws.
    String leader = ((Party) GameScr.vParty.firstElement()).name;
    // A null leader means a fresh party, so its leader is recorded; a different leader from the
    // recorded one makes the client call outParty.
    if (NSOT_MOB.leaderName == null) {
      NSOT_MOB.leaderName = leader;
    } else if (!leader.equals(NSOT_MOB.leaderName)) {
      SocialRequests.outParty(Session_ME.getInstance());
    }
  }

  public static void partyClear(Message m) throws IOException {
    GameScr.vParty.removeAllElements();
    ListCommands.refreshPartyList(GameScr.gI());
    // Out of the party: the next party list records its own leader.
    NSOT_MOB.leaderName = null;
  }

  public static void friendAddRemove(Message m) throws IOException {
    // The name is read before the type, and any existing entry under that name goes through
    // removeFriendEntry first.
    Friend friend = new Friend(m.reader().readUTF(), m.reader().readByte());
    GameScr.gI();
    FriendActions.removeFriendEntry(friend.friendName);
    // Type 0 appends a new friend; type 1 removes the first match from vFriend and reinserts it at
    // the top as type 3; any other type adds nothing.
    if (friend.type == 0) {
      InfoMe.addInfo(mResources.friendAddedPrefix + " " + friend.friendName + " " + mResources.friendAddedSuffix);
      GameScr.vFriend.addElement(friend);
    } else if (friend.type == 1) {
      for (int i = 0; i < GameScr.vFriend.size(); i++) {
        if (((Friend) GameScr.vFriend.elementAt(i)).friendName.equals(friend.friendName)) {
          GameScr.vFriend.removeElementAt(i);
          break;
        }
      }
      InfoMe.addInfo(mResources.friendRemovedPrefix + " " + friend.friendName + " " + mResources.friendRemovedSuffix);
      friend.type = 3;
      GameScr.vFriend.insertElementAt(friend, 0);
    }
    if (GameScr.isPaintFriend) {
      GameScr.gI();
      FriendActions.sortFriendList(0);
      GameScr.indexRow = 0;
      GameScr.friendItems.clear();
    }
  }

  public static void clanLogAppend(Message m) throws IOException {
    // The clan object is created on demand, so a log line can arrive before any clan info.
    if (Char.clan == null) Char.clan = new Clan();
    Char.clan.writeLog(m.reader().readUTF());
  }

  public static void clanInfo(Message m) throws IOException {
    if (Char.clan == null) Char.clan = new Clan();
    Char.clan.name = m.reader().readUTF();
    Char.clan.main_name = m.reader().readUTF();
    // skipped field
    m.reader().readUTF();
    Char.clan.use_card = m.reader().readShort();
    Char.clan.icon = m.reader().readByte();
    Char.clan.level = m.reader().readByte();
    Char.clan.exp = m.reader().readInt();
    Char.clan.expNext = m.reader().readInt();
    Char.clan.coin = m.reader().readInt();
    Char.clan.freeCoin = m.reader().readInt();
    Char.clan.coinUp = m.reader().readInt();
    Char.clan.assist_name = m.reader().readUTF();
    Char.clan.alert = m.reader().readUTF();
    Char.clan.openDun = m.reader().readInt();
    Char.clan.itemLevel = m.reader().readByte();
  }

  public static void clanLeave(Message m) throws IOException {
    int charId = m.reader().readInt();
    // Leaving the clan yourself clears the tag, the rank, management rights and Char.clan; for
    // another character only that character's tag and rank are cleared. vClan is emptied in both
    // cases, even when the other id is unknown.
    if (charId == Char.getMyChar().charID) {
      GameScr.vClan.removeAllElements();
      Char.getMyChar().cClanName = "";
      Char.getMyChar().ctypeClan = -1;
      GameScr.canManageClan = false;
      Char.clan = null;
    } else {
      GameScr.vClan.removeAllElements();
      Char who = EntityRegistry.findCharById(charId);
      if (who == null) return;
      who.cClanName = "";
      who.ctypeClan = -1;
    }
  }

  public static void partyLeaderSwap(Message m) throws IOException {
    // pos indexes vParty; the entry at pos moves to index 0 and the former first entry moves to
    // pos, e.g. [A,B,C] with pos 2 becomes [C,B,A], and oldLeader holds C.
    byte pos = m.reader().readByte();
    Party oldLeader = (Party) GameScr.vParty.elementAt(pos);
    GameScr.vParty.setElementAt(GameScr.vParty.elementAt(0), pos);
    GameScr.vParty.setElementAt(oldLeader, 0);
    // A handed-over lead is not a foreign party: the next list keeps this member in.
    NSOT_MOB.leaderName = oldLeader.name;
    ListCommands.refreshPartyList(GameScr.gI());
    InfoMe.addInfo(oldLeader.name + mResources.partyLeaderSuffix, 20, mFont.tahoma_7_yellow);
  }

  public static void partyDisband(Message m) throws IOException {
    GameScr.vParty.removeAllElements();
    ListCommands.refreshPartyList(GameScr.gI());
    InfoMe.addInfo(mResources.partyDisbandedText, 20, mFont.tahoma_7_yellow);
    // Clearing the leader lets the next party list be accepted as a new party.
    NSOT_MOB.leaderName = null;
  }

  public static void friendList(Message m) throws IOException {
    // The server list replaces vFriend, then pending requests from vFriendWait are appended so
    // they stay visible.
    GameScr.vFriend.removeAllElements();
    // entries are read until the message runs out
    try {
      while (true) {
        GameScr.vFriend.addElement(new Friend(m.reader().readUTF(), m.reader().readByte()));
      }
    } catch (Exception e) {
    }

    // vFriendWait is not emptied here, so each friendList call appends its entries again.
    for (int i = 0; i < GameScr.vFriendWait.size(); i++) {
      GameScr.vFriend.addElement(GameScr.vFriendWait.elementAt(i));
    }
    GameScr.gI();
    FriendActions.sortFriendList(0);
  }

  public static void enemyList(Message m) throws IOException {
    // Same read-until-failure pattern as friendList; sort mode 1 is used for enemies, mode 0 for
    // friends.
    GameScr.vEnemies.removeAllElements();
    try {
      while (true) {
        GameScr.vEnemies.addElement(new Friend(m.reader().readUTF(), m.reader().readByte()));
      }
    } catch (Exception e) {
    }
    GameScr.gI();
    FriendActions.sortFriendList(1);
  }

  public static void friendRemove(Message m) throws IOException {
    String name = m.reader().readUTF();
    // Only the first matching entry is removed, and indexRow is reset only when a match is found.
    for (int i = 0; i < GameScr.vFriend.size(); i++) {
      if (((Friend) GameScr.vFriend.elementAt(i)).friendName.equals(name)) {
        GameScr.indexRow = 0;
        GameScr.vFriend.removeElementAt(i);
        GameScr.gI();
        FriendActions.removeFriendEntry(name);
        break;
      }
    }
    if (GameScr.isPaintFriend) {
      GameScr.gI();
      FriendActions.sortFriendList(0);
      GameScr.indexRow = 0;
      GameScr.friendItems.clear();
    }
  }

  public static void enemyRemove(Message m) throws IOException {
    String name = m.reader().readUTF();
    for (int i = 0; i < GameScr.vEnemies.size(); i++) {
      if (((Friend) GameScr.vEnemies.elementAt(i)).friendName.equals(name)) {
        GameScr.indexRow = 0;
        GameScr.vEnemies.removeElementAt(i);
        break;
      }
    }
    GameScr.gI();
    FriendActions.sortFriendList(1);
  }

  public static void partyMapList(Message m) throws IOException {
    // The loop has no break, so it only exits through an exception; the map list is refreshed in
    // the catch, which is therefore always reached.
    try {
      GameScr.vPtMap.removeAllElements();
      while (true) {
        GameScr.vPtMap.addElement(
            new Party(m.reader().readByte(), m.reader().readUnsignedByte(), m.reader().readUTF(), m.reader().readByte()));
      }
    } catch (Exception e) {
      ListCommands.refreshPartyMapList(GameScr.gI());
    }
  }

  /**
   * The lock flag goes to the first entry, so vParty must be non-empty.
   */
  public static void partyLockUpdate(Message m) throws IOException {
    ((Party) GameScr.vParty.firstElement()).isLock = m.reader().readBoolean();
  }

  public static void clanJoined(Message m) throws IOException {
    // Joining sets rank 4 and grants management rights; the luong value follows the clan name in
    // the message.
    Char.getMyChar().cClanName = m.reader().readUTF();
    Char.getMyChar().ctypeClan = 4;
    GameScr.canManageClan = true;
    Char.getMyChar().inv.luong = m.reader().readInt();
    Char.getMyChar().callEffTask(21);
  }

  public static void clanAlertUpdate(Message m) throws IOException {
    // With no clan object the alert string is left unread.
    if (Char.clan != null) Char.clan.alert = m.reader().readUTF();
  }

  public static void clanTagUpdate(Message m) throws IOException {
    int charId = m.reader().readInt();
    // Management rights follow rank: 4 gives true and 2 gives false. For an unknown other
    // character the remaining fields stay unread.
    if (Char.getMyChar().charID == charId) {
      Char.getMyChar().cClanName = m.reader().readUTF();
      Char.getMyChar().ctypeClan = m.reader().readByte();
      GameScr.canManageClan = Char.getMyChar().ctypeClan >= 3;
      Char.getMyChar().callEffTask(21);
    } else {
      Char who = EntityRegistry.findCharById(charId);
      if (who == null) return;
      who.cClanName = m.reader().readUTF();
      who.ctypeClan = m.reader().readByte();
    }
  }

  public static void rankingList(Message m) throws IOException {
    GameScr.vList.removeAllElements();
    // The count is an unsigned byte (0 to 255); a failed entry is skipped and the loop continues,
    // and the panel opens in every case.
    int rankCount = m.reader().readUnsignedByte();
    for (int i = 0; i < rankCount; i++) {
      try {
        Ranked ranked = new Ranked();
        ranked.name = m.reader().readUTF();
        ranked.ranked = m.reader().readInt();
        ranked.stt = m.reader().readUTF();
        GameScr.vList.addElement(ranked);
      } catch (Exception e) {
      }
    }
    PanelLifecycle.openListPanel(GameScr.gI());
  }

  public static void clanWeeklyPointList(Message m) throws IOException {
    GameScr.vClan.removeAllElements();
    // A negative count skips both loops. Weekly points follow all member records as a second block
    // in the same order, and a short block leaves the remaining members' points unset.
    short memberCount = m.reader().readShort();
    for (int i = 0; i < memberCount; i++) {
      GameScr.vClan.addElement(new Member(
          m.reader().readByte(),
          m.reader().readByte(),
          m.reader().readByte(),
          m.reader().readUTF(),
          m.reader().readInt(),
          m.reader().readBoolean()));
    }
    try {
      for (int i = 0; i < memberCount; i++) {
        ((Member) GameScr.vClan.elementAt(i)).pointClanWeek = m.reader().readInt();
      }
    } catch (Exception e) {
    }
  }

}
