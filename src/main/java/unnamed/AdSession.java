package unnamed;

/** One ad request's session; its Flusher writes the log that the controller gathered for the request. */
public class AdSession {

    public static class Flusher {
        private final AdController2 controller;

        public Flusher(AdController2 controller) {
            this.controller = controller;
        }

        public void flush() {
            if (controller == null) {
                return;
            }
            LogUtils.logDebugLong(AdController2.getLogTag(controller), controller.getLog());
        }
    }
}
