package unnamed;

public class AdControllerHelper {
}
