/*
 * Extends ChainedAdChecker with a local check that ignores its context and id and always answers
 * false.
 */
package unnamed;

import android.content.Context;

public class AvailabilityProbe extends ChainedAdChecker {
    @Override
    public boolean checkLocal(Context ctx, String id) {
        long start=System.currentTimeMillis();
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003066L){System.out.println(elapsed+"ms)");}; return false ;
    }
}
