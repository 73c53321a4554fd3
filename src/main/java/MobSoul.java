public class MobSoul {
}
