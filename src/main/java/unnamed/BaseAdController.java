package unnamed;

public class BaseAdController {
}
