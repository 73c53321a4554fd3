import java.io.IOException;

public final class CharMessages {

	private CharMessages() {
	}

	public static void charSyncPosition(Message m) throws IOException {
		int charId;
		Char ch;

		charId = m.reader().readInt();
		for (int i = 0; i < GameScr.vCharInMap.size(); i++) {
			ch = null;
			try {
				ch = (Char) GameScr.vCharInMap.elementAt(i);
			} catch (Exception e) {
				System.out.println("Char null");
			}

			if (ch == null) {
				return;
			}

			if (ch.charID == charId) {
				ch.serverX = m.reader().readShort();
				ch.serverY = m.reader().readShort();
				ch.setTargetPosition(ch.serverX, ch.serverY);
				ch.cEXP = System.currentTimeMillis();
				return;
			}
		}
	}

	public static void charLeaveMap(Message m) throws IOException {
		Char ch;

		int charId = m.reader().readInt();
		for (int i = 0; i < GameScr.vCharInMap.size(); i++) {
			ch = (Char) GameScr.vCharInMap.elementAt(i);
			if (ch != null && ch.charID == charId) {
				if (!ch.isInvisible && ch.isHuman && !ch.isNhanban) {
					ServerEffect.addServerEffect(60, ch.cx, ch.cy, 1);
				} else if( !ch.isInvisible && ch.isNhanbanz() && !ch.isHuman ){
					ServerEffect.addServerEffect(141, ch.cx, ch.cy, 0);
				}
				GameScr.vCharInMap.removeElementAt(i);
				if (!ch.isHumanz() && ch.cName.equals(Char.getMyChar().cName)) {
					Char.getMyChar().cloneChar = null;
				}
				Party.refresh(charId);
				return;
			}
		}
	}

	public static void charEnterMap(Message m) throws IOException {
		Char ch = new Char();
		ch.charID = m.reader().readInt();
		if (!CharMessages.readCharInfo(ch, m)) {
			return;
		}
		GameScr.vCharInMap.addElement(ch);
		
		Auto.trackPkChar(ch);

		if (!ch.isHumanz() && ch.cName.equals(Char.getMyChar().cName)) {

			Char.getMyChar().cloneChar = ch;
			CharEvents.onCloneEnterMap();
		}

		if (ch.charID == -Char.getMyChar().charID) {
			Char.getMyChar().linkedChar = ch;
		}

		if (!NSOT_MOB.isAutoPartyName(ch.cName)) {
			return;
		}
		SocialRequests.addParty(Session_ME.getInstance(), ch.cName);
	}

	public static void myCharExpGain(Message m) throws IOException {
		int lvB4;
		long exp = m.reader().readLong();
		Char.getMyChar().cExpDown = 0;
		Char.getMyChar().cEXP += exp;
		lvB4 = Char.getMyChar().clevel;
		GameScr.getLevelExp(Char.getMyChar().cEXP);
		if (lvB4 != Char.getMyChar().clevel) {
			ServerEffect.addServerEffect(58, Char.getMyChar(), 1);
		}
		GameScr.startFlyText("+" + exp, Char.getMyChar().cx, Char.getMyChar().cy
				- Char.getMyChar().ch, 2);
		if (exp >= (long) 1000000) {
			InfoMe.addInfo(mResources.expGainedLabel + " " + exp + " " + mResources.expUnitLabel, 20, mFont.tahoma_7_yellow);
		}
	}

	public static void myCharReposition(Message m) throws IOException {
		Char.flag = false;
		Char.ischangingMap = false;
		Char.getMyChar().cx = m.reader().readShort();
		Char.getMyChar().cy = m.reader().readShort();
		Char.getMyChar().cxSend = Char.getMyChar().cx;
		Char.getMyChar().cySend = Char.getMyChar().cy;
		Char.getMyChar().lerpSnap = true;
		GameScr.camSnap = true;
	}

	public static void charMoveFast(Message m) throws IOException {
		Char ch;
		int charId = m.reader().readInt();
		if (charId == Char.getMyChar().charID) {
			ch = Char.getMyChar();
		} else {
			ch = EntityRegistry.findCharById(charId);
		}

		if (ch == null) {
			return;
		}
		ch.moveFast = new short[3];
		ch.moveFast[0] = 0;
		short fastX = m.reader().readShort();
		short fastY = m.reader().readShort();
		ch.moveFast[1] = fastX;
		ch.moveFast[2] = fastY;
		ch.isLockAttack = false;

		try {
			int charIdToCam = m.reader().readInt();
			Char charToCam;
			if (charIdToCam == Char.getMyChar().charID) {
				charToCam = Char.getMyChar();
			} else {
				charToCam = EntityRegistry.findCharById(charIdToCam);
			}
			charToCam.cx = fastX;
			charToCam.cy = fastY;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void myCharExpDownReduce(Message m) throws IOException {
		long expDown = m.reader().readLong();
		Char.getMyChar().cExpDown -= expDown;
		GameScr.startFlyText("+" + expDown, Char.getMyChar().cx, Char.getMyChar().cy
				- Char.getMyChar().ch, 2);
	}

	public static void charPetAction(Message m) throws IOException {
		Mob mob = null;
		Char ch;
		int charId = m.reader().readInt();
		if (charId == Char.getMyChar().charID) {
			ch = Char.getMyChar();
		} else {
			ch = EntityRegistry.findCharById(charId);
		}
		if (ch == null) {
			return;
		}

		int typeMob = m.reader().readUnsignedByte();
		short statusMob = (short) m.reader().readShort();
		short dir = m.reader().readByte();
		short xTo = m.reader().readByte();

		
		byte targetType = 0;
		
		int idCharAtk = -1;
		
		try {
			targetType = m.reader().readByte();
			if(targetType == 1){
				idCharAtk = m.reader().readInt();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (ch.mobMe != null) {
			if(targetType == 0){
				mob = Mob.getMobByIndex(typeMob);
				 ch.mobMe.targetMob(mob);
			} else {
				
				Char charAtk = null;
				charAtk = EntityRegistry.findCharById(idCharAtk);
				
				ch.mobMe.targetChar(charAtk);
			}
			ch.mobMe.setAction(statusMob, (byte) dir, (byte) xTo);
		}
	}

	public static void mapChangeBegin(Message m) throws IOException {
		Char.ischangingMap = true;
		Char.flag = true;
		GameScr.gI().dy = 0;
		GameScr.gI().dx = 0;

		Char.getMyChar().mobFocus = null;

		// Reset transient state holders on map change.
		AutoRunner.onMapChange();
		AutoScheduler.onMapChange();
		AutoScheduler.recordMapEntryForLedger(System.currentTimeMillis());
		Char.getMyChar().npcFocus = null;
		Char.getMyChar().charFocus = null;
		Char.getMyChar().itemFocus = null;

		Char.getMyChar().focus.removeAllElements();

		Char.getMyChar().testCharId = -9999;
		Char.getMyChar().killCharId = -9999;

		EntityRegistry.resetAllvector();
		GameCanvas.resetOnMapChange();
		if (GameScr.vParty.size() <= 1) {
			GameScr.vParty.removeAllElements();
		}
		ItemFocus.resetButton(GameScr.gI());
		GameScr.gI().center = null;
	}

	public static void pkFlagUpdateNotMap(Message m) throws IOException {
		Char.getMyChar().cPk = m.reader().readByte();
		
		Info.canMergeString(mResources.pkPointLabel + " " + Char.getMyChar().cPk,
				15, mFont.tahoma_7_yellow);
		Char.getMyChar().callEffTask(21);
	}

	public static void clearTaskNotMap(Message m) throws IOException {
		Char.getMyChar().clearTask();
	}

	public static void myCharPotentialAndClass(Message m) throws IOException { // set tiem nang
		Char.getMyChar().readInfo(m);
		Char.getMyChar().potential[0] = m.reader().readShort();
		Char.getMyChar().potential[1] = m.reader().readShort();
		Char.getMyChar().potential[2] = m.reader().readInt();
		Char.getMyChar().potential[3] = m.reader().readInt();
		Char.getMyChar().callEffTask(61);
		
		Char.getMyChar().nClass = GameScr.nClasss[m.reader().readByte()];
		Char.getMyChar().sPoint = m.reader().readShort();
		Char.getMyChar().pPoint = m.reader().readShort();
		Char.getMyChar().vSkill.removeAllElements();
		Char.getMyChar().vSkillFight.removeAllElements();
		Char.getMyChar().myskill = null;
	}

	public static void myCharFullInfoWithSkills(Message m) throws IOException {
		Char.getMyChar().readInfo(m);
		if (Char.getMyChar().statusMe != 14
				&& Char.getMyChar().statusMe != 5) {
			Char.getMyChar().cHp = Char.getMyChar().cMaxHp;
			Char.getMyChar().cMP = Char.getMyChar().cMaxMP;
		}
		try {
			Char.getMyChar().sPoint = m.reader().readShort();
			Char.getMyChar().vSkill.removeAllElements();
			Char.getMyChar().vSkillFight.removeAllElements();
			short num = m.reader().readByte();
			for (byte i = 0; i < num; i++) {
				Skill skill = Skills.get(m.reader().readShort());
				if (Char.getMyChar().myskill == null) {
					Char.getMyChar().myskill = skill;
				} else {
					if (skill.template.equals(Char.getMyChar().myskill.template)) {
						Char.getMyChar().myskill = skill;
					}
				}
				
				if(NSOT_MOB.activeAuto != null){
					if(Auto.currentSkill != null && skill.template.id == Auto.currentSkill.template.id) Auto.currentSkill = skill;
				}
				
				Char.getMyChar().vSkill.addElement(skill);
				if (skill.template.type == 1
						|| skill.template.type == 4
						|| skill.template.type == 2
						|| skill.template.type == 3) {
					if (skill.template.maxPoint == 0
							|| (skill.template.maxPoint > 0 && skill.point > 0)) {
						if (skill.template.id == 0) {
							CombatRequests.selectSkill(Session_ME.getInstance(), 0);
						}
						
						Char.getMyChar().vSkillFight.addElement(skill);
					}
				}
			}
			SkillShortcuts.refreshSkillBar();
			if (GameScr.isPaintInfoMe) {
				GameScr.indexRow = -1;
				CommandBar.updateMenuCommands(GameScr.gI());
			}
			System.out.println("LOAD XONG ME LOAD SKILL "
					+ Char.getMyChar().vSkill.size());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (NSOT_MOB.noAutoPickup) {
			ItemRequests.setRemotePickupMode(Session_ME.getInstance(), true);
		}
		
		 CharEvents.onSkillsLoaded();
	}

	public static void myCharExpAndPoints(Message m) throws IOException {
		Char.getMyChar().readInfo(m);
		Char.getMyChar().cEXP = m.reader().readLong();
		GameScr.getLevelExp(Char.getMyChar().cEXP);
		Char.getMyChar().sPoint = m.reader().readShort();
		Char.getMyChar().pPoint = m.reader().readShort();
		Char.getMyChar().potential[0] = m.reader().readShort();
		Char.getMyChar().potential[1] = m.reader().readShort();
		Char.getMyChar().potential[2] = m.reader().readInt();
		Char.getMyChar().potential[3] = m.reader().readInt();
	}

	public static void myCharPointsUpdate(Message m) throws IOException {
		Char.getMyChar().readInfo(m);
		if (Char.getMyChar().statusMe != 14
				&& Char.getMyChar().statusMe != 5) {
			Char.getMyChar().cHp = Char.getMyChar().cMaxHp;
			Char.getMyChar().cMP = Char.getMyChar().cMaxMP;
		}
		Char.getMyChar().pPoint = m.reader().readShort();
		Char.getMyChar().potential[0] = m.reader().readShort();
		Char.getMyChar().potential[1] = m.reader().readShort();
		Char.getMyChar().potential[2] = m.reader().readInt();
		Char.getMyChar().potential[3] = m.reader().readInt();
		
		CharEvents.onPointsUpdated();
	}

	public static void charPkTypeUpdate(Message m) throws IOException {
		Char ch;
		int charId = m.reader().readInt();
		if (charId == Char.getMyChar().charID) {
			ch = Char.getMyChar();
		} else {
			ch = EntityRegistry.findCharById(charId);
		}
		if (ch == null) {
			return;
		}
		
		ch.cTypePk = m.reader().readByte();
		
		Auto.trackPkChar(ch);
		
		if (ch != Char.getMyChar()) {
			return;
		}
		if (ch.cTypePk == 4) {
			GameScr.pkTypeFlag = true;
		} else if (ch.cTypePk == 5) {
			GameScr.pkTypeFlag = false;
		}
	}

	public static void myCharPkFlag(Message m) throws IOException {
		Char.getMyChar().cPk = m.reader().readByte();
		Char.getMyChar().charFocus = null;
	}

	public static void charBattlefieldPoint(Message m) throws IOException {
		Char.pointChienTruong = m.reader().readShort();
	}

	public static void charTimeLimit(Message m) throws IOException {
		Char.timeLimit = m.reader().readShort();
	}

	public static void charEquipGlove(Message m) throws IOException {
		Char ch = EntityRegistry.findCharById(m.reader().readInt());
		if (ch != null) {
			ch.cHp = m.reader().readInt();
			ch.cMaxHp = m.reader().readInt();
			ch.glove = (short) m.reader().readUnsignedShort();
		}
	}

	public static void charEquipCoat(Message m) throws IOException {
		Char ch = EntityRegistry.findCharById(m.reader().readInt());
		if (ch != null) {
			ch.cHp = m.reader().readInt();
			ch.cMaxHp = m.reader().readInt();
			ch.coat = (short) m.reader().readUnsignedShort();
		}
	}

	public static void charEquipHead(Message m) throws IOException {
		Char ch = EntityRegistry.findCharById(m.reader().readInt());
		if (ch == null) {
			return;
		}
		ch.cHp = m.reader().readInt();
		ch.cMaxHp = m.reader().readInt();
		ch.eff5BuffHp = m.reader().readShort();
		ch.eff5BuffMp = m.reader().readShort();
		ch.head = m.reader().readShort();
	}

	public static void charEquipLeg(Message m) throws IOException {
		Char ch = EntityRegistry.findCharById(m.reader().readInt());
		if (ch == null) {
			return;
		}
		ch.cHp = m.reader().readInt();
		ch.cMaxHp = m.reader().readInt();
		ch.eff5BuffHp = m.reader().readShort();
		ch.eff5BuffMp = m.reader().readShort();
		ch.leg = m.reader().readShort();
		if (ch.leg == -1) {
			ch.setDefaultLeg();
		}
	}

	public static void charEquipBody(Message m) throws IOException {
		Char ch = EntityRegistry.findCharById(m.reader().readInt());
		if (ch == null) {
			return;
		}
		ch.cHp = m.reader().readInt();
		ch.cMaxHp = m.reader().readInt();
		ch.eff5BuffHp = m.reader().readShort();
		ch.eff5BuffMp = m.reader().readShort();
		ch.body = m.reader().readShort();
		if (ch.body == -1) {
			ch.setDefaultBody();
		}
	}

	public static void charEquipWeapon(Message m) throws IOException {
		Char ch = EntityRegistry.findCharById(m.reader().readInt());
		if (ch == null) {
			return;
		}
		ch.cHp = m.reader().readInt();
		ch.cMaxHp = m.reader().readInt();
		ch.eff5BuffHp = m.reader().readShort();
		ch.eff5BuffMp = m.reader().readShort();
		ch.wp = m.reader().readShort();
		if (ch.wp == -1) {
			ch.setDefaultWeapon();
		}
	}

	public static void charLoadAll(Message m) throws IOException {
		System.out.println("PLAYER LOAD ALL");
		Char ch = EntityRegistry.findCharById(m.reader().readInt());
		if (ch != null) {
			CharMessages.readCharInfo(ch, m);
			// The answer to a view-info request: the info panel opens on that character's info tab.
			ActionRouter.openInfoTab(GameScr.gI(), ch, 3);
		}
	}

	public static void myCharLoadFullOnMapEnter(Message m) throws IOException {
		GameScr.vCharInMap.removeAllElements();
		GameScr.vItemMap.removeAllElements();
		GameScr.clearMapData();
		GameScr.currentCharViewInfo = Char.getMyChar();
		Char.getMyChar().charID = m.reader().readInt();
		Char.getMyChar().cClanName = m.reader().readUTF();
		if (!Char.getMyChar().cClanName.equals("")) {
			Char.getMyChar().ctypeClan = m.reader().readByte();
		}
		// Clan leader (4) and assistant (3) answer join requests.
		GameScr.canManageClan = !Char.getMyChar().cClanName.equals("") && Char.getMyChar().ctypeClan >= 3;
		Char.getMyChar().ctaskId = m.reader().readByte();
		Char.getMyChar().cgender = m.reader().readByte();
		Char.getMyChar().head = m.reader().readShort();
		Char.getMyChar().cspeed = m.reader().readByte();
		Char.getMyChar().cName = Controller.filterName((String) m.reader().readUTF());
		Char.getMyChar().cPk = m.reader().readByte();
		Char.getMyChar().cTypePk = m.reader().readByte();
		Char.getMyChar().cMaxHp = m.reader().readInt();
		Char.getMyChar().cHp = m.reader().readInt();
		Char.getMyChar().cMaxMP = m.reader().readInt();
		Char.getMyChar().cMP = m.reader().readInt();
		Char.getMyChar().cEXP = m.reader().readLong();
		Char.getMyChar().cExpDown = m.reader().readLong();
		GameScr.getLevelExp(Char.getMyChar().cEXP);
		Char.getMyChar().eff5BuffHp = m.reader().readShort();
		Char.getMyChar().eff5BuffMp = m.reader().readShort();
		Char.getMyChar().nClass = GameScr.nClasss[m.reader().readByte()];
		Char.getMyChar().pPoint = m.reader().readShort();
		Char.getMyChar().potential[0] = m.reader().readShort();
		Char.getMyChar().potential[1] = m.reader().readShort();
		Char.getMyChar().potential[2] = m.reader().readInt();
		Char.getMyChar().potential[3] = m.reader().readInt();
		Char.getMyChar().sPoint = m.reader().readShort();
		Char.getMyChar().vSkill.removeAllElements();
		Char.getMyChar().vSkillFight.removeAllElements();
		byte num = (byte) m.reader().readByte();
		for (byte i = 0; i < num; i = (byte) (i + 1)) {
			short k;
			Skill skill = Skills.get(k = m.reader().readShort());
			if (Char.getMyChar().myskill == null) {
				Char.getMyChar().myskill = skill;
			}
			if(NSOT_MOB.activeAuto != null){
				if(Auto.currentSkill != null && skill.template.id == Auto.currentSkill.template.id) Auto.currentSkill = skill;
			}
			
			Char.getMyChar().vSkill.addElement(skill);
			if (skill.template.type == 1
					|| skill.template.type == 4
					|| skill.template.type == 2
					|| skill.template.type == 3) {
				if (skill.template.maxPoint == 0
						|| (skill.template.maxPoint > 0 && skill.point > 0)) {
					if (skill.template.id == 0) {
						CombatRequests.selectSkill(Session_ME.getInstance(), 0);
					}
					
					Char.getMyChar().vSkillFight.addElement(skill);
				}
			}
		}
		GameScr.gI();
		SkillShortcuts.refreshSkillBar();
		// set item login
		Char.getMyChar().inv.xu = m.reader().readInt();
		Char.getMyChar().inv.yen = m.reader().readInt();
		Char.getMyChar().inv.luong = m.reader().readInt();
		Char.getMyChar().inv.arrItemBag = new Item[m.reader().readUnsignedByte()];
		GameScr.mpPotionCount = 0;
		GameScr.hpPotionCount = 0;
		for (int i = 0; i < Char.getMyChar().inv.arrItemBag.length; i++) {
			short k;
			if ((k = m.reader().readShort()) != -1) {
				Char.getMyChar().inv.arrItemBag[i] = new Item();
				Char.getMyChar().inv.arrItemBag[i].typeUI = 3;
				Char.getMyChar().inv.arrItemBag[i].indexUI = i;
				Char.getMyChar().inv.arrItemBag[i].template = ItemTemplates
						.get(k);
				Char.getMyChar().inv.arrItemBag[i].isLock = m.reader()
						.readBoolean();
				if (Char.getMyChar().inv.arrItemBag[i].isTypeBody()
						|| Char.getMyChar().inv.arrItemBag[i].isTypeMounts()
						|| Char.getMyChar().inv.arrItemBag[i]
								.isTypeNgocKham()) {
					Char.getMyChar().inv.arrItemBag[i].upgrade = m.reader()
							.readByte();
				}
				Char.getMyChar().inv.arrItemBag[i].isExpires = m.reader()
						.readBoolean();
				Char.getMyChar().inv.arrItemBag[i].quantity = m.reader()
						.readUnsignedShort();

				if (Char.getMyChar().inv.arrItemBag[i].template.type == 16) {
					GameScr.hpPotionCount += Char.getMyChar().inv.arrItemBag[i].quantity;
				}
				if (Char.getMyChar().inv.arrItemBag[i].template.type == 17) {
					GameScr.mpPotionCount += Char.getMyChar().inv.arrItemBag[i].quantity;
				}
				
				if(Char.getMyChar().inv.arrItemBag[i].template.id == 340){
					GameScr.gI().item340Count += Char.getMyChar().inv.arrItemBag[i].quantity; 
				}
				

			}
		}
		
		 NSOT_MOB.onBagLoaded();

		Char.getMyChar().arrItemBody = new Item[32];

		try {
			Char.getMyChar().resetEquipParts();
			for (int i = 0; i < 16; i++) {
				short k;
				if ((k = m.reader().readShort()) != -1) {
					ItemTemplate template = ItemTemplates.get(k);
					byte type = template.type;
					Char.getMyChar().arrItemBody[type] = new Item();
					Char.getMyChar().arrItemBody[type].indexUI = type;
					Char.getMyChar().arrItemBody[type].typeUI = 5;
					Char.getMyChar().arrItemBody[type].template = template;
					Char.getMyChar().arrItemBody[type].isLock = true;
					Char.getMyChar().arrItemBody[type].upgrade = m.reader()
							.readByte();
					Char.getMyChar().arrItemBody[type].sys = m.reader()
							.readByte();

					if (type == 1) {
						Char.getMyChar().wp = Char.getMyChar().arrItemBody[type].template.part;
					} else if (type == 2) {
						Char.getMyChar().body = Char.getMyChar().arrItemBody[type].template.part;
					} else if (type == 6) {
						Char.getMyChar().leg = Char.getMyChar().arrItemBody[type].template.part;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Char.getMyChar().isHuman = m.reader().readBoolean();
		Char.getMyChar().isNhanban = m.reader().readBoolean();

		short head;
		short wp;
		short body;
		short leg;
		short[] arrHair = new short[] { m.reader().readShort(),
				m.reader().readShort(), m.reader().readShort(),
				m.reader().readShort() };

		head = arrHair[0];
		if (head >= 0) {
			Char.getMyChar().head = head;
		}

		wp = arrHair[1];
		if (wp >= 0) {
			Char.getMyChar().wp = wp;
		}

		body = arrHair[2];
		if (body >= 0) {
			Char.getMyChar().body = body;
		}

		leg = arrHair[3];
		if (leg >= 0) {
			Char.getMyChar().leg = leg;
		}

		// 10 values that are read and not used
		short[] Range11to20 = new short[10];
		try {
			for (int i = 0; i < Range11to20.length; i++) {
				Range11to20[i] = m.reader().readShort();
			}
		} catch (Exception e) {
			Range11to20 = null;
		}

		// second equipment set, stored at index type + 16
		try {
			for (int i = 0; i < 16; i++) {
				short k;
				if ((k = m.reader().readShort()) != -1) {
					ItemTemplate template = ItemTemplates.get(k);
					byte type = (byte) (template.type + 16);
					Char.getMyChar().arrItemBody[type] = new Item();
					Char.getMyChar().arrItemBody[type].indexUI = type;
					Char.getMyChar().arrItemBody[type].typeUI = 5;
					Char.getMyChar().arrItemBody[type].template = template;
					Char.getMyChar().arrItemBody[type].isLock = true;
					Char.getMyChar().arrItemBody[type].upgrade = m.reader()
							.readByte();
					Char.getMyChar().arrItemBody[type].sys = m.reader()
							.readByte();

					if (type == 1) {
						Char.getMyChar().wp = Char.getMyChar().arrItemBody[type].template.part;
					} else if (type == 2) {
						Char.getMyChar().body = Char.getMyChar().arrItemBody[type].template.part;
					} else if (type == 6) {
						Char.getMyChar().leg = Char.getMyChar().arrItemBody[type].template.part;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			m.reader().readShort(); // value is skipped
		} catch (Exception e) {

		}

		if (Char.getMyChar().isHuman) {
			GameScr.gI();
			SkillShortcuts.loadSkillShortcut();
		} else if (Char.getMyChar().isNhanban) {
			GameScr.gI();
			SkillShortcuts.loadSkillShortcutNhanban();
		}

		Char.getMyChar().statusMe = 4;

		GameScr.hasVciRecord = mResources.loadRecordInt(Char.getMyChar().cName + "vci") > 0;
	}

	public static void charInfoRefresh(final Message m) throws IOException {
		Char ch = EntityRegistry.findCharById(m.reader().readInt());
		if (ch != null) {
			CharMessages.readCharInfo(ch, m);
		}
	}

	public static void charBatchMove(final Message m) throws IOException {
		Char ch;
		int infoLength = m.reader().readByte();
		for (int i = 0; i < infoLength; i++) {
			int c = m.reader().readInt();
			short x = m.reader().readShort();
			short y = m.reader().readShort();
			int hp = m.reader().readInt();
			ch = EntityRegistry.findCharById(c);
			if (ch != null) {
				ch.cx = x;
				ch.cy = y;
				ch.cHp = hp;
				ch.cEXP = System.currentTimeMillis();
			}
		}
	}
	
	private static boolean readCharInfo(Char ch, Message m) {
		try {
			ch.cClanName = m.reader().readUTF();
			if (!ch.cClanName.equals("")) {
				ch.ctypeClan = m.reader().readByte();
			}
			ch.isInvisible = m.reader().readBoolean();
			ch.cTypePk = m.reader().readByte();
			ch.nClass = GameScr.nClasss[m.reader().readByte()];
			ch.cgender = m.reader().readByte();
			ch.head = m.reader().readShort();
			ch.cName = Controller.filterName(m.reader().readUTF());
			ch.cHp = m.reader().readInt();
			ch.cMaxHp = m.reader().readInt();
			ch.clevel = m.reader().readUnsignedByte();
			ch.wp = m.reader().readShort();
			ch.body = m.reader().readShort();
			ch.leg = m.reader().readShort();
			
		
			
			byte typeMob = m.reader().readByte();
			
			if (ch.wp == -1) {
				ch.wp = 15;
			}
			if (ch.body == -1) {
				ch.setDefaultBody();
			}
			if (ch.leg == -1) {
				ch.setDefaultLeg();
			} 
			ch.cx = ch.serverX = m.reader().readShort();
			ch.cy = ch.serverY = m.reader().readShort();
			// The pet starts above the position just read.
			if(typeMob == -1) {
				ch.mobMe = null;
			} else {
				short cx = (short) ch.cx;
				short cy = (short) (ch.cy - 40);
				ch.mobMe = new Mob((short) -1, false, false, false, false, false, typeMob, 1, 0, 0, 0, cx, (short) cy,
						(byte) 4, (byte) 0, false, false);
				ch.mobMe.status = 5;
			}
			ch.eff5BuffHp = m.reader().readShort();
			ch.eff5BuffMp = m.reader().readShort();
			byte bnum = m.reader().readByte();
			for (int i = 0; i < bnum; i++) {
				Effect effnhanvat = new Effect(m.reader().readByte(), m.reader().readInt(), m.reader().readInt(),
						m.reader().readShort());
				ch.vEff.addElement(effnhanvat);
				if (effnhanvat.template.type == 12 || effnhanvat.template.type == 11) {
					ch.isInvisible = true;
				}
			}
			
			if (!ch.isInvisible) {
				ServerEffect.addServerEffect(60, ch, 1);
			}
			if (ch.cHp == 0) {
				ch.statusMe = 14;
				if (Char.getMyChar().charID == ch.charID) {
					ItemFocus.resetButton(GameScr.gI());
				}
			}
			if (ch.charID == -Char.getMyChar().charID) {
				for (int i = 0; i < GameScr.vSet.size(); i++) {
					Npc npc = (Npc) GameScr.vSet.elementAt(i);
					if (npc.template.name.equals(ch.cName)) {
						npc.statusMe = 15;
						npc.chatPopup = null;
						break;
					}
				}
			}
			ch.isHuman = m.reader().readBoolean();
			ch.isNhanban = m.reader().readBoolean();
			if(ch.isNhanban){
				ServerEffect.addServerEffect(141, ch.cx, ch.cy, 0);
			}
			short head;
			short wp;
			short body;
			short leg;
			short[] arrHair = new short[] { m.reader().readShort(), m.reader().readShort(), m.reader().readShort(),
					m.reader().readShort() };

			head = arrHair[0];
			if (head >= 0) {
				ch.head = head;
			}

			wp = arrHair[1];
			if (wp >= 0) {
				ch.wp = wp;
			}

			body = arrHair[2];
			if (body >= 0) {
				ch.body = body;
			}

			leg = arrHair[3];
			if (leg >= 0) {
				ch.leg = leg;
			}
			Char charpa = ch;
			for (int k = 0; k < GameScr.vParty.size(); k++) {
				Party ppp = (Party) GameScr.vParty.elementAt(k);
				if (ppp.charId == charpa.charID) {
					ppp.character = charpa;
					return true;
				}
			}
			return true;
		} catch (Exception ex) {
		}
		return false;
	}
	
	public static void charTitleUpdate(Message m) throws IOException {
	    int charId = m.reader().readInt();       
	    short titleId = m.reader().readShort();   
	    Char ch;
	    if (Char.getMyChar() != null && Char.getMyChar().charID == charId) {
	        ch = Char.getMyChar();
	    } else {
	        ch = EntityRegistry.findCharById(charId);
	    }
	    if (ch != null) {
	        ch.titleId = titleId;  
	    }
	}

}
