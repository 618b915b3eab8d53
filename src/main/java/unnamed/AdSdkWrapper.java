/*
 * Adapts the base billing service to the SDK lifecycle by creating a PrivacyManager in init and
 * forwarding privacy requests and context resets to it, timing each call.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public class AdSdkWrapper extends BaseBillingService implements SdkLifecycle {private PrivacyManager delegate;
@Override
public void requestPrivacy(ResultCallback<Boolean> callback){
long startTime=System.currentTimeMillis();
delegate.requestFlag(callback);
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550010265l){
System.out.println(endTime+"ms)");}
}

    @Override
    public void init(Application application) {
long startTime=System.currentTimeMillis();
        super.init(application);

        // The delegate is set only here, so requestPrivacy and initContext need init to have run
        // first.
        delegate = new PrivacyManager();
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550010265l){
System.out.println(endTime+"ms)");}
}

    @Override
    public void initContext(Context context) {
long startTime=System.currentTimeMillis();
        delegate.reset(context);
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550010265l){
System.out.println(endTime+"ms)");}
}
}
