public interface AutoQuest {

    /** Progress of task order kind (0 daily, 1 Tà Thú); 0 when none. */
    int count(int kind);
}
