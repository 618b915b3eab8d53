package unnamed;

/** Turns an object (an ad SDK's object) into what it carries (its JSON answer, its inner object). */
public interface Processor {

    default Object process(Object target) {
        return resolve(target);
    }

    default Object resolve(Object input) {
        return null;
    }
}
