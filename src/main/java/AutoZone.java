public interface AutoZone {

    /** False when the request could not be sent (no zone NPC or item). */
    boolean requestZone(int zone);
}
