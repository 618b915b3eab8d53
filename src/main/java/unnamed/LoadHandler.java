package unnamed;

public class LoadHandler {
}
