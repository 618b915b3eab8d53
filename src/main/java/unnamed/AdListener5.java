package unnamed;

public class AdListener5 {
}
