/**
 * The skill bar: 3 key shortcuts and 5 on-screen (touch) slots, each holding one of my skills.
 * The layout is a list of skill template ids (-1 empty), pushed by the server as KSkill/OSkill/
 * CSkill and kept in RMS per character (clones under their own key).
 */
public final class SkillShortcuts {
	/**
	 * These lengths set the list size written by toBytes, and shorter stored lists leave the extra
	 * slots empty.
	 */
	public static Skill[] keySkill = new Skill[3];
	public static Skill[] onScreenSkill = new Skill[5];

	private static byte[] kSkill;
	private static byte[] oSkill;
	private static byte[] cSkill;
	private static boolean nhanban;

	private SkillShortcuts() {
	}

	public static void reset() {
		keySkill = new Skill[3];
		onScreenSkill = new Skill[5];
		kSkill = null;
		oSkill = null;
		cSkill = null;
	}

	public static void onKSkill(byte[] data) {
		kSkill = data;
		save("KSkill", data);
		apply();
	}

	public static void onOSkill(byte[] data) {
		oSkill = data;
		save("OSkill", data);
		apply();
	}

	/** The current skill: first byte is its template id. */
	public static void onCSkill(byte[] data) {
		cSkill = data;
		save("CSkill", data);
		apply();
	}

	public static void loadSkillShortcut() {
		// The flag picks the RMS key, so it must be set before load reads.
		nhanban = false;
		load();
	}

	public static void loadSkillShortcutNhanban() {
		nhanban = true;
		load();
	}

	/** Re-resolves every slot against my current skill list (levels change the Skill objects). */
	public static void refreshSkillBar() {
		if (keySkill == null) {
			keySkill = new Skill[3];
		}
		if (onScreenSkill == null) {
			onScreenSkill = new Skill[5];
		}
		apply();
	}

	/** Puts a newly learnt skill into the first free key and on-screen slot. */
	public static void addSkillShortcut(Skill skill) {
		// Passive skills (type 0) never go on the bar.
		if (skill == null || skill.template == null || skill.template.type == 0) {
			return;
		}
		place(keySkill, skill);
		place(onScreenSkill, skill);
		// The lists are rebuilt from the slots, so a later apply restores this layout instead of
		// an older list.
		kSkill = toBytes(keySkill);
		oSkill = toBytes(onScreenSkill);
		save("KSkill", kSkill);
		save("OSkill", oSkill);
	}

	private static void place(Skill[] slots, Skill skill) {
		if (slots == null) {
			return;
		}
		for (int i = 0; i < slots.length; i++) {
			// A slot holding the same template is updated in place, so a skill is never placed
			// twice.
			if (slots[i] != null && slots[i].template == skill.template) {
				slots[i] = skill;
				return;
			}
		}
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				slots[i] = skill;
				return;
			}
		}
	}

	private static String key(String name) {
		Char me = Char.peekMyChar();
		// Without a character the key is only the clone suffix plus the name.
		return (me == null ? "" : me.cName) + (nhanban ? "nb" : "") + name;
	}

	private static void save(String name, byte[] data) {
		// clientType 1 never writes layouts to RMS.
		if (data == null || GameMidlet.clientType == 1) {
			return;
		}
		mResources.saveData(key(name), data);
	}

	private static void load() {
		// Only lists the server has not already set are read from RMS.
		if (kSkill == null) {
			kSkill = mResources.loadBytes(key("KSkill"));
		}
		if (oSkill == null) {
			oSkill = mResources.loadBytes(key("OSkill"));
		}
		if (cSkill == null) {
			cSkill = mResources.loadBytes(key("CSkill"));
		}
		// Fresh arrays keep slots from a previous character from surviving.
		keySkill = new Skill[3];
		onScreenSkill = new Skill[5];
		apply();
	}

	/** Fills the slots from the id lists; with no list, from my fighting skills in order. */
	private static void apply() {
		Char me = Char.peekMyChar();
		// Without my character nothing resolves, and the lists stay for the next apply.
		if (me == null) {
			return;
		}
		fill(keySkill, kSkill, me);
		fill(onScreenSkill, oSkill, me);
		if (cSkill != null && cSkill.length > 0) {
			Skill s = findByTemplate(me, cSkill[0]);
			if (s != null) {
				me.myskill = s;
			}
		}
	}

	private static void fill(Skill[] slots, byte[] ids, Char me) {
		if (slots == null) {
			return;
		}
		if (ids != null) {
			for (int i = 0; i < slots.length; i++) {
				slots[i] = i < ids.length && ids[i] >= 0 ? findByTemplate(me, ids[i]) : null;
			}
			return;
		}
		for (int i = 0; i < slots.length; i++) {
			// With no list, my first fighting skills fill the slots in order.
			slots[i] = i < me.vSkillFight.size() ? (Skill) me.vSkillFight.elementAt(i) : null;
		}
	}

	private static Skill findByTemplate(Char me, int templateId) {
		for (int i = 0; i < me.vSkill.size(); i++) {
			Skill s = (Skill) me.vSkill.elementAt(i);
			if (s != null && s.template != null && s.template.id == templateId) {
				return s;
			}
		}
		return null;
	}

	private static byte[] toBytes(Skill[] slots) {
		byte[] b = new byte[slots.length];
		for (int i = 0; i < slots.length; i++) {
			// Empty slots are written as -1, which fill reads back as empty.
			b[i] = slots[i] == null ? (byte) -1 : slots[i].template.id;
		}
		return b;
	}
}
