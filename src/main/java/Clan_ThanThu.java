public class Clan_ThanThu {
}
