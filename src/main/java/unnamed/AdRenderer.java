package unnamed;

public abstract class AdRenderer<T> {
}
