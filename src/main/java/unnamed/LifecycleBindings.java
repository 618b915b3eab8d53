/*
 * Attaches a LifecycleObserver to an Activity's lifecycle and detaches it again, with the strategy
 * chosen by the activity's type. bindObserver uses ActivityBinder for a FragmentActivity, which
 * uses the activity's own Lifecycle. For any other activity it uses FragmentBinder, which adds a
 * tagged LifecycleFragment through the platform FragmentManager and observes that fragment's
 * lifecycle. Keep the returned binder and pass it to unbindObserver, so that removal goes through
 * the same path as binding.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talratra.guang.adcore.ad.lifecycle.AutoUnregisterLifeObserver;
import com.talratra.guang.adcore.ad.lifecycle.LifecycleFragment;

public class LifecycleBindings {

    public interface LifecycleBinder {
        void bind(@NonNull LifecycleObserver observer);
        void unbind(@NonNull LifecycleObserver observer);
    }

    /**
     * bind is called before returning, so the observer is already registered when the caller
     * receives the binder.
     */
    public static LifecycleBinder bindObserver(Activity activity, LifecycleObserver observer) {
        long startTime = System.currentTimeMillis();
        LifecycleBinder binder;
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            binder = new ActivityBinder(fragmentActivity);
        } else {
            binder = new FragmentBinder(activity);
        }
        binder.bind(observer);
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        if (diff > 1742550002889L) {
            System.out.println(diff + "");
        }
        return binder;
    }

    public static void unbindObserver(LifecycleBinder binder, LifecycleObserver observer) {
        long startTime = System.currentTimeMillis();
        // A null binder is ignored, so this call does nothing when no binder was obtained.
        if (binder != null) binder.unbind(observer);
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        if (diff > 1742550002889L) {
            System.out.println(diff + "");
        }
    }

    public static final class FragmentBinder implements LifecycleBinder {

        /**
         * Every FragmentBinder on the same activity looks up this one tag, so all of them find and
         * reuse the same fragment.
         */
        private static final String fragmentTag = StringDecoder.decrypt("");
        private final Activity activity;

        public FragmentBinder(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void bind(@NonNull LifecycleObserver observer) {
            long startTime = System.currentTimeMillis();
            // The transaction is started up front but is committed only when a new fragment has to
            // be added.
            FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
            // 防止重复添加
            Fragment currFragment = activity.getFragmentManager().findFragmentByTag(fragmentTag);
            // A LifecycleFragment is added only when no fragment with this tag exists.
            // commitAllowingStateLoss lets the commit go ahead even after the activity has saved
            // its state, where a plain commit would throw.
            if (currFragment == null) {
                currFragment = new LifecycleFragment();
                fragmentTransaction.add(currFragment, fragmentTag);
                fragmentTransaction.commitAllowingStateLoss();
            }
            // The cast assumes the tagged fragment implements LifecycleOwner; a different fragment
            // under this tag would throw ClassCastException.
            Lifecycle lifecycle = ((LifecycleOwner)currFragment).getLifecycle();
            // An AutoUnregisterLifeObserver is handed the lifecycle through attachTo before
            // addObserver is called.
            if (observer instanceof AutoUnregisterLifeObserver) {
                ((AutoUnregisterLifeObserver) observer).attachTo(lifecycle);
            }
            lifecycle.addObserver(observer);
            long endTime = System.currentTimeMillis();
            long diff = endTime - startTime;
            if (diff > 1742550002888L) {
                System.out.println(diff + "");
            }
        }

        @Override
        public void unbind(@NonNull LifecycleObserver observer) {
            long startTime = System.currentTimeMillis();
            final Fragment currFragment = activity.getFragmentManager().findFragmentByTag(fragmentTag);
            // If no tagged fragment is found, nothing is removed and the call returns quietly.
            if (currFragment != null) {
                ((LifecycleOwner) currFragment).getLifecycle().removeObserver(observer);
            }
            long endTime = System.currentTimeMillis();
            long diff = endTime - startTime;
            if (diff > 1742550002888L) {
                System.out.println(diff + "");
            }
        }
    }

    public static final class ActivityBinder implements LifecycleBinder {

        private final FragmentActivity activity;

        public ActivityBinder(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void bind(@NonNull LifecycleObserver observer) {
            long startTime = System.currentTimeMillis();
            // A FragmentActivity is itself a LifecycleOwner, so this path needs no helper
            // fragment.
            activity.getLifecycle().addObserver(observer);
            long endTime = System.currentTimeMillis();
            long diff = endTime - startTime;
            if (diff > 1742550002888L) {
                System.out.println(diff + "");
            }
        }

        @Override
        public void unbind(@NonNull LifecycleObserver observer) {
            long startTime = System.currentTimeMillis();
            activity.getLifecycle().removeObserver(observer);
            long endTime = System.currentTimeMillis();
            long diff = endTime - startTime;
            if (diff > 1742550002888L) {
                System.out.println(diff + "");
            }
        }
    }
}
