package unnamed;

public class AdExecutorProvider {
}
