package unnamed;

import android.content.Context;

/** Makes the {@link JobScheduler} of the application. */
public final class JobSchedulerFactory {

    private JobSchedulerFactory() {
    }

    public static JobScheduler create(Context context) {
        return new JobScheduler(context.getApplicationContext());
    }
}
