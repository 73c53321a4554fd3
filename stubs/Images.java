// Stand-in for the game server (not the real one): pushes the small sprites the client draws by
// id (-7 smallImagePush) as plain generated PNG boxes — item icons, body parts, effects, arrows,
// skill icons and the interface sprites the client names — and each mob template's frames
// (-5 mobResourcePush selector 0) when a map with that mob is entered.

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class Images {
    private Images() {
    }

    static final int[] UI = {288, 290, 655, 988, 1040, 1060, 1062, 1116, 1117, 1118, 1121, 1122, 1123, 1124, 1126,
            1180, 1195, 1196, 1213, 1215, 1216, 1217, 1220, 1224, 1240, 1241, 1291, 1292, 1350, 1711, 1716, 1717, 1800,
            942, 989, 992};

    private static final Map<Player, Set<Integer>> SENT = new WeakHashMap<>();

    static void push(Player p, int id, int w, int h) {
        Set<Integer> sent = SENT.computeIfAbsent(p, k -> new HashSet<>());
        if (!sent.add(id)) {
            return;
        }
        p.client.send(new Out(Op.S_SMALL_IMAGE).i(id).blob(Png.box(id, w, h)));
    }

    /** Everything but the mobs, once per login. */
    static void pushAll(Player p) {
        SENT.remove(p);
        for (int id : UI) {
            push(p, id, 12, 12);
        }
        for (int i = 0; i < Tables.N_ITEMS; i++) {
            push(p, Tables.ITEMS[i].icon, 16, 16);
        }
        for (int i = 0; i < Tables.N_PARTS; i++) {
            push(p, 3000 + i, 14, 16);
        }
        for (int i = 0; i < Tables.N_EFFECTS; i++) {
            push(p, 3500 + i, 16, 16);
        }
        for (int i = 0; i < Tables.N_ARROWS; i++) {
            push(p, 3600 + i, 8, 4);
        }
        for (int i = 0; i < 19; i++) {
            push(p, 2800 + i, 16, 16);
        }
    }

    /** The frames of each mob template in the zone: six frame ids (stand, walk, attack) on one sprite. */
    static void pushMobs(Player p, Zone z) {
        Set<Integer> done = new HashSet<>();
        for (Mob m : z.mobs) {
            if (!done.add(m.tpl)) {
                continue;
            }
            int img = 4000 + m.tpl;
            boolean fresh = !SENT.computeIfAbsent(p, k -> new HashSet<>()).contains(img);
            push(p, img, m.boss ? 40 : 24, m.boss ? 40 : 24);
            if (fresh) {
                Out o = new Out(Op.S_MOB_RESOURCE).b(0).b(m.tpl).b(6);
                for (int k = 0; k < 6; k++) {
                    o.s(img);
                }
                p.client.send(o);
            }
        }
    }
}
