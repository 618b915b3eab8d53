package unnamed;

/** The VIP module as AppCore hands it out (AppCore.getVipService). */
public interface VipFunction {
}
