package unnamed;

public class AdController {
}
