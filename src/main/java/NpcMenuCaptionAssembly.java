/**
 * Assembles the captions of an open NPC menu: the received captions first,
 * then the static {@code template.menu} captions, at most 16 in total.
 */
public final class NpcMenuCaptionAssembly {

	private NpcMenuCaptionAssembly() {
	}

	/**
	 * Fill {@code out} with the {@code group0} captions first, then the static
	 * {@code template.menu} captions, and set its count.
	 *
	 * @param out      destination
	 * @param group0   the received menu captions, or {@code null} for none
	 * @param template the NPC template whose {@code menu} supplies the rest;
	 *                 {@code null} or a null {@code menu} contributes none
	 */
	public static void assemble(AutoMenuCaptions out, String[] group0, NpcTemplate template) {
		int n = 0;
		// out.captions must hold at least 16 entries. Received captions take priority and any
		// beyond the cap are dropped.
		int cap = 16;
		if (group0 != null) {
			for (int i = 0; i < group0.length && n < cap; i++) {
				out.captions[n++] = group0[i];
			}
		}
		String[][] menu = template == null ? null : template.menu;
		if (menu != null) {
			for (int i = 0; i < menu.length && n < cap; i++) {
				// Only the first entry of each menu row is used as its caption; an empty row keeps
				// its place with a null caption. Slots past count keep their old values.
				out.captions[n++] = menu[i] == null || menu[i].length == 0 ? null : menu[i][0];
			}
		}
		out.count = n;
	}
}
