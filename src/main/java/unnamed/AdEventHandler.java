package unnamed;

/** The ad event handler an app names in its ad configuration (AdConfig2.eventHandler). */
public interface AdEventHandler {
}
