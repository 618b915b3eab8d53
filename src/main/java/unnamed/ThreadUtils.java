package unnamed;

/** The ad code's name for {@link TaskExecutor2}'s worker and main-thread tasks. */
public class ThreadUtils extends TaskExecutor2 {
}
