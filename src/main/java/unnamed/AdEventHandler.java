package unnamed;

public class AdEventHandler {
}
