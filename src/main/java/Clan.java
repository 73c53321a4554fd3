public class Clan {
}
