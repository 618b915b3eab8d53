package unnamed;

public class FallbackLoader {
}
