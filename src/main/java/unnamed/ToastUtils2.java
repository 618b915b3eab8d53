/*
 * Shows short messages through a single Toast kept in a static field, and also builds separate
 * Toasts on request. showToast and showShortToast hand TaskExecutor2 a task that creates the
 * shared Toast on first use, under a lock on the class. The task then sets the new text and shows
 * it, so later messages reuse the same object. The shared Toast is built from the application
 * context, and its duration is fixed by whichever call creates it. On API level 25, every Toast
 * made here is passed to ToastHook.hookToast.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Toast工具类（增强版）
 * 用于管理和显示Toast提示框
 */

public class ToastUtils2 {

    // 静态Toast实例，用于管理全局Toast对象
    private static Toast toast;

    /**
     * 获取当前的Toast实例
     *
     * @return Toast实例
     */
    public static Toast getToast() {
        // This reads the shared field without locking; the show tasks use it for the first of
        // their two null checks.
        long startTime = System.currentTimeMillis();
        Toast result = toast;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550004230L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * 在UI线程中显示Toast（异步执行）
     *
     * @param currentContext 当前上下文对象
     * @param message 要显示的消息内容
     * @param isLongDuration 是否长时间显示（true: LENGTH_LONG, false: LENGTH_SHORT）
     */
    public static void showToast(final Context currentContext, final String message, final boolean isLongDuration) {
    long startTime = System.currentTimeMillis();
    // The Toast is created and shown inside the task given to TaskExecutor2, so the timing around
    // it measures only the call to execute.
    TaskExecutor2.execute(new Runnable() {

        @Override
        public void run() {
            long innerStart = System.currentTimeMillis();
            // 延迟创建Toast（单例模式）
            if (getToast() == null) {
                // The second null check inside the lock stops two tasks that both saw null from
                // creating two Toasts.
                synchronized (ToastUtils2.class) {
                    if (getToast() == null) {
                        // The application context keeps the long-lived static Toast from holding
                        // the caller's context. isLongDuration matters only for this first
                        // creation, because later calls reuse the Toast with its original
                        // duration.
                        setToast(Toast.makeText(currentContext.getApplicationContext(), "", 
                            isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));

                        // 针对Android 7.1的适配
                        if (Build.VERSION.SDK_INT == 25) {
                            // API level 25 is Android 7.1, and only there is the new Toast passed
                            // to ToastHook.
                            ToastHook.hookToast(getToast());
                        }
                    }
                }
            }

            // 设置Toast内容并显示
            getToast().setText(message);
            // Setting the text on the one shared Toast and showing it again updates that instance
            // instead of making a new Toast for each message.
            getToast().show();
            long innerEnd = System.currentTimeMillis();
            if (innerEnd - innerStart > 1742550004230L) {
                System.out.println((innerEnd - innerStart) + "ms)");
            }
        }
    }, false);
    long endTime = System.currentTimeMillis();
    long executionTime = endTime - startTime;
    if (executionTime > 1742550004230L) {
        System.out.println(executionTime + "ms)");
    }
}

    /**
     * 创建一个新的Toast实例
     *
     * @param mcontext 上下文
     * @param text 文本内容
     * @param duration 显示时长
     * @return Toast实例
     */
    public static Toast makeToast(Context mcontext, CharSequence text, int duration) {
        long startTime = System.currentTimeMillis();
        // This returns a new Toast on every call and leaves the shared instance untouched, so its
        // duration follows the argument.
        Toast toast = Toast.makeText(mcontext, text, duration);
        // 针对Android 7.1的适配
        if (Build.VERSION.SDK_INT == 25) {
            ToastHook.hookToast(toast);
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550004230L) {
            System.out.println(executionTime + "ms)");
        }
        return toast;
    }

    /**
     * 从资源ID创建Toast实例
     *
     * @param mcontext 上下文
     * @param resId 字符串资源ID
     * @param duration 显示时长
     * @return Toast实例
     * @throws Resources.NotFoundException 如果资源不存在
     */
    public static Toast makeToastFromResource(Context mcontext, @StringRes int resId, int duration) {
        long startTime = System.currentTimeMillis();
        // getText keeps any styling in the resource string; an unknown resId throws
        // Resources.NotFoundException.
        Toast toast = makeToast(mcontext, mcontext.getResources().getText(resId), duration);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550004230L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return toast;
    }

    /**
     * 设置Toast实例
     *
     * @param toast 要设置的Toast对象
     * @return 设置后的Toast对象
     */
    public static Toast setToast(Toast toast) {
        long startTime = System.currentTimeMillis();
        // This replaces the shared Toast used by the show methods; passing null makes the next
        // show task create a fresh one.
        ToastUtils2.toast = toast;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550004230L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return toast;
    }

    /**
     * 在UI线程中显示Toast（异步执行）
     *
     * @param currentContext 当前上下文对象
     * @param message 要显示的消息内容
     */
    public static void showShortToast(final Context currentContext, final String message) {
    long startTime = System.currentTimeMillis();
    TaskExecutor2.execute(new Runnable() {

        @Override
        public void run() {
            long innerStart = System.currentTimeMillis();
            // 延迟创建Toast（单例模式）
            if (getToast() == null) {
                synchronized (ToastUtils2.class) {
                    if (getToast() == null) {
                        // This path creates the shared Toast with LENGTH_LONG; if it runs first,
                        // that duration also applies to later showToast calls.
                        setToast(Toast.makeText(currentContext.getApplicationContext(), "", Toast.LENGTH_LONG));

                        // 针对Android 7.1的适配
                        if (Build.VERSION.SDK_INT == 25) {
                            ToastHook.hookToast(getToast());
                        }
                    }
                }
            }

            // 设置Toast内容并显示
            getToast().setText(message);
            getToast().show();
            long innerEnd = System.currentTimeMillis();
            if (innerEnd - innerStart > 1742550004229L) {
                System.out.println((innerEnd - innerStart) + "ms)");
            }
        }
    }, false);
    long endTime = System.currentTimeMillis();
    long executionTime = endTime - startTime;
    if (executionTime > 1742550004230L) {
        System.out.println(executionTime + "ms)");
    }
}
}
