package unnamed;

import android.app.Application;

/**
 * Base of the modules that ModuleRegistry creates by class name and starts with init(Application):
 * the inner-buy proxy, the WeChat sign-in and pay service, the ad-SDK wrapper, the navigation helper.
 * init keeps the application and hands on to initialize, which a module overrides to set itself up.
 */
public abstract class BaseBillingService implements AdModule {

    protected Application application;

    @Override
    public void init(Application application) {
        this.application = application;
        initialize(application);
    }

    public void initialize(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
