package unnamed;

public class AdListenerHolder {
}
