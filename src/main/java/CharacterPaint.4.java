// Picks the head image id for a character and sets its head and name offsets from its
// status, head type, mount state and the mount item it wears.
public final class CharacterPaint {

	/**
	 * Sets lc.dxHead and lc.heightCharName as a side effect and returns the head image id, so read
	 * the offsets after calling it. lc.arrItemMounts must have at least five entries, and entry 4
	 * must have a non-null template, or the mount lookup throws.
	 */
	static int headImageId(Char lc) {
		lc.dxHead = 0;
		lc.heightCharName = 0;
		int imageId;
		// Characters in status 3 or riding (isMoto) use the second table below, and all others use
		// this one.
		if (lc.statusMe != 3 && !lc.isMoto) {
			// Both tables list the same head values with the same image ids, so a head added to
			// one needs a matching case in the other. Image ids do not follow head order (139 maps
			// to 1315 and 140 to 1313), so look each one up rather than deriving it.
			switch (lc.head) {
				case 2:
					lc.heightCharName = -1;
					lc.dxHead = -3;
					imageId = 33;
					break;
				case 11:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 147;
					break;
				case 23:
					lc.heightCharName = -1;
					lc.dxHead = -2;
					imageId = 427;
					break;
				case 24:
					lc.heightCharName = -1;
					lc.dxHead = -2;
					imageId = 430;
					break;
				case 25:
					lc.heightCharName = 1;
					lc.dxHead = -2;
					imageId = 433;
					break;
				case 26:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 436;
					break;
				case 27:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 439;
					break;
				case 28:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 442;
					break;
				case 112:
					lc.heightCharName = -1;
					lc.dxHead = -2;
					imageId = 148;
					break;
				case 113:
					lc.heightCharName = -3;
					lc.dxHead = -1;
					imageId = 443;
					break;
				case 124:
					lc.heightCharName = -1;
					lc.dxHead = -2;
					imageId = 1235;
					break;
				case 125:
					lc.heightCharName = -1;
					lc.dxHead = -2;
					imageId = 1237;
					break;
				case 126:
					lc.heightCharName = -1;
					lc.dxHead = -2;
					imageId = 1255;
					break;
				case 127:
					lc.heightCharName = -3;
					lc.dxHead = -2;
					imageId = 1257;
					break;
				case 137:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 1309;
					break;
				case 138:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 1311;
					break;
				case 139:
					lc.heightCharName = 0;
					lc.dxHead = -3;
					imageId = 1315;
					break;
				case 140:
					lc.heightCharName = 1;
					lc.dxHead = -2;
					imageId = 1313;
					break;
				case 146:
					lc.heightCharName = -1;
					lc.dxHead = -1;
					imageId = 1416;
					break;
				case 147:
					lc.heightCharName = -4;
					lc.dxHead = -2;
					imageId = 1418;
					break;
				case 148:
					lc.heightCharName = -2;
					lc.dxHead = -2;
					imageId = 1422;
					break;
				case 149:
					lc.heightCharName = -4;
					lc.dxHead = -2;
					imageId = 1424;
					break;
				case 150:
					lc.heightCharName = -2;
					lc.dxHead = -2;
					imageId = 1441;
					break;
				case 151:
					lc.heightCharName = -4;
					lc.dxHead = -2;
					imageId = 1439;
					break;
				case 152:
					lc.heightCharName = -1;
					lc.dxHead = -2;
					imageId = 1447;
					break;
				case 153:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 1445;
					break;
				case 158:
					lc.heightCharName = -4;
					lc.dxHead = -1;
					imageId = 1585;
					break;
				case 159:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 1589;
					break;
				case 160:
					lc.heightCharName = 0;
					lc.dxHead = 0;
					imageId = 1587;
					break;
				case 161:
					lc.heightCharName = 1;
					lc.dxHead = -1;
					imageId = 1595;
					break;
				case 162:
					lc.heightCharName = -7;
					lc.dxHead = -1;
					imageId = 1597;
					break;
				case 163:
					lc.heightCharName = -5;
					lc.dxHead = 0;
					imageId = 1604;
					break;
				case 179:
					lc.heightCharName = 1;
					lc.dxHead = -1;
					imageId = 1978;
					break;
				case 182:
					lc.heightCharName = 1;
					lc.dxHead = -1;
					imageId = 2006;
					break;
				case 185:
					lc.heightCharName = -6;
					lc.dxHead = -1;
					imageId = 2129;
					break;
				case 188:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 2156;
					break;
				case 205:
					lc.heightCharName = -2;
					lc.dxHead = -1;
					imageId = 2451;
					break;
				case 210:
					lc.heightCharName = -2;
					lc.dxHead = -3;
					imageId = 2519;
					break;
				case 211:
					lc.heightCharName = -3;
					lc.dxHead = -1;
					imageId = 2521;
					break;
				case 212:
					lc.heightCharName = -4;
					lc.dxHead = 0;
					imageId = 2523;
					break;
				case 213:
					lc.heightCharName = 0;
					lc.dxHead = -1;
					imageId = 2525;
					break;
				case 214:
					lc.heightCharName = -1;
					lc.dxHead = -1;
					imageId = 2526;
					break;
				// Unlisted heads fall back to the image and offsets of head 2.
				default:
					lc.heightCharName = -1;
					lc.dxHead = -3;
					imageId = 33;
					break;
			}
			// Some mount items shift the head; 443 and 523 leave it where it is.
			int mountId = lc.arrItemMounts[4].template.id;
			// In this branch item 485 moves only dxHead. Example: head 2 with item 524 ends with
			// heightCharName -1 - 5 = -6 and dxHead -3 - 1 = -4.
			if (mountId != 443 && mountId != 523) {
				if (mountId == 485) {
					lc.dxHead++;
				} else if (mountId == 524) {
					lc.heightCharName -= 5;
					lc.dxHead--;
				}
			}
			return imageId;
		}
		// Many entries here equal the first table's with heightCharName +2 and dxHead -2, but not
		// all. Head 126 keeps heightCharName -1 and moves dxHead from -2 to -4, so set each pair
		// by hand.
		switch (lc.head) {
			case 2:
				// Status 3 places this head lower than riding does.
				if (lc.statusMe == 3) {
					lc.heightCharName = 0;
					lc.dxHead = -3;
				} else {
					lc.heightCharName = 2;
					lc.dxHead = -5;
				}
				imageId = 33;
				break;
			case 11:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 147;
				break;
			case 23:
				lc.heightCharName = 1;
				lc.dxHead = -4;
				imageId = 427;
				break;
			case 24:
				lc.heightCharName = 1;
				lc.dxHead = -4;
				imageId = 430;
				break;
			case 25:
				lc.heightCharName = 3;
				lc.dxHead = -4;
				imageId = 433;
				break;
			case 26:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 436;
				break;
			case 27:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 439;
				break;
			case 28:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 442;
				break;
			case 112:
				lc.heightCharName = 1;
				lc.dxHead = -4;
				imageId = 148;
				break;
			case 113:
				lc.heightCharName = -1;
				lc.dxHead = -3;
				imageId = 443;
				break;
			case 124:
				lc.heightCharName = 1;
				lc.dxHead = -4;
				imageId = 1235;
				break;
			case 125:
				lc.heightCharName = -1;
				lc.dxHead = -3;
				imageId = 1237;
				break;
			case 126:
				lc.heightCharName = -1;
				lc.dxHead = -4;
				imageId = 1255;
				break;
			case 127:
				lc.heightCharName = -1;
				lc.dxHead = -4;
				imageId = 1257;
				break;
			case 137:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 1309;
				break;
			case 138:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 1311;
				break;
			case 139:
				lc.heightCharName = 2;
				lc.dxHead = -5;
				imageId = 1315;
				break;
			case 140:
				lc.heightCharName = 3;
				lc.dxHead = -4;
				imageId = 1313;
				break;
			case 146:
				lc.heightCharName = 1;
				lc.dxHead = -3;
				imageId = 1416;
				break;
			case 147:
				lc.heightCharName = -2;
				lc.dxHead = -4;
				imageId = 1418;
				break;
			case 148:
				lc.heightCharName = 0;
				lc.dxHead = -4;
				imageId = 1422;
				break;
			case 149:
				lc.heightCharName = -2;
				lc.dxHead = -4;
				imageId = 1424;
				break;
			case 150:
				lc.heightCharName = 0;
				lc.dxHead = -4;
				imageId = 1441;
				break;
			case 151:
				lc.heightCharName = -2;
				lc.dxHead = -4;
				imageId = 1439;
				break;
			case 152:
				lc.heightCharName = 1;
				lc.dxHead = -4;
				imageId = 1447;
				break;
			case 153:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 1445;
				break;
			case 158:
				lc.heightCharName = -2;
				lc.dxHead = -3;
				imageId = 1585;
				break;
			case 159:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 1589;
				break;
			case 160:
				lc.heightCharName = 2;
				lc.dxHead = -2;
				imageId = 1587;
				break;
			case 161:
				lc.heightCharName = 3;
				lc.dxHead = -3;
				imageId = 1595;
				break;
			case 162:
				lc.heightCharName = -5;
				lc.dxHead = -3;
				imageId = 1597;
				break;
			case 163:
				lc.heightCharName = -3;
				lc.dxHead = -2;
				imageId = 1604;
				break;
			case 179:
				lc.heightCharName = 3;
				lc.dxHead = -3;
				imageId = 1978;
				break;
			case 182:
				lc.heightCharName = 3;
				lc.dxHead = -3;
				imageId = 2006;
				break;
			case 185:
				lc.heightCharName = -4;
				lc.dxHead = -3;
				imageId = 2129;
				break;
			case 188:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 2156;
				break;
			case 205:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 2451;
				break;
			case 210:
				lc.heightCharName = 0;
				lc.dxHead = -5;
				imageId = 2519;
				break;
			case 211:
				lc.heightCharName = -1;
				lc.dxHead = -3;
				imageId = 2521;
				break;
			case 212:
				lc.heightCharName = -2;
				lc.dxHead = -2;
				imageId = 2523;
				break;
			case 213:
				lc.heightCharName = 0;
				lc.dxHead = -3;
				imageId = 2525;
				break;
			case 214:
				lc.heightCharName = 1;
				lc.dxHead = -3;
				imageId = 2526;
				break;
			// Falls back to the riding offsets of head 2 even when statusMe is 3, unlike case 2
			// itself.
			default:
				lc.heightCharName = 2;
				lc.dxHead = -5;
				imageId = 33;
				break;
		}
		// Some mount items shift the head; 443 and 523 leave it where it is.
		int mountId = lc.arrItemMounts[4].template.id;
		// Unlike the first branch, item 485 also lowers heightCharName by 2 here. Example: riding
		// head 2 with item 524 gives heightCharName 2 - 7 = -5 and dxHead -5 - 1 = -6.
		if (mountId != 443 && mountId != 523) {
			if (mountId == 485) {
				lc.heightCharName -= 2;
				lc.dxHead++;
			} else if (mountId == 524) {
				lc.heightCharName -= 7;
				lc.dxHead--;
			}
		}
		return imageId;
	}
}
