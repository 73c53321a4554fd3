public class GarmentAssets {
}
