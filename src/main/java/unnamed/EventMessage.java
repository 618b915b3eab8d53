package unnamed;

/** An EventBus message AppCore.postEvent sends: a type code and its payload (event name and data). */
public class EventMessage {
    public final int type;
    public final Object data;

    public EventMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
