package unnamed;

/** The VIP module registered in ModuleRegistry. */
public interface VipService extends AdModule, VipFunction {
}
