package unnamed;

/** A class the host app names to provide services to the SDK (see ConfigService.getProviderClass). */
public interface ServiceProvider {
}
