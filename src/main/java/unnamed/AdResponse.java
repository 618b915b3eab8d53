package unnamed;

public class AdResponse {
}
