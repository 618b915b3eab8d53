package unnamed;

public class AdDelegate {
}
