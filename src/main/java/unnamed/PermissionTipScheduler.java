/*
 * Schedules PermissionTipActivity to open on the main thread 500 ms after setTextDelayed, passing
 * the latest text as an extra. Each new text first cancels the pending message, so only the last
 * call within the delay opens a screen. cancelTip removes the pending message and posts a sticky
 * TipEvent through EventBus. TipHandler reads the text through getText when the message is
 * delivered, not when it is scheduled.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talratra.guang.pack.activity.PermissionTipActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 权限提示调度器，用于延迟显示权限提示并支持取消。
 *
 * 使用 {@link Handler} 延迟展示 {@link PermissionTipActivity}，
 * 取消时发送粘性事件 {@code PermissionTipActivity.TipEvent}。
 */
public class PermissionTipScheduler {

    /** 提示文本 */
    private String text;

    /** Handler 用来处理延迟显示逻辑 */
    private Handler handler;

    /** 定义 Message 的 what 值：用于显示权限提示 */
    private final int MESSAGE_SHOW_TIP = 1;

    /** 构造器，初始化 Handler */
    public PermissionTipScheduler() {
        handler = new TipHandler(Looper.getMainLooper());
    }

    /**
     * 设置提示文本并延迟 500ms 弹出权限提示
     *
     * @param text 提示内容
     */
    public void setTextDelayed(String text) {
        long startTime = System.currentTimeMillis();
        // cancelTip also posts the sticky TipEvent, so every setTextDelayed call emits one too.
        cancelTip(); // 取消之前可能存在的提示
        this.text = text; // 设置新的提示内容

        // 构造延迟消息
        Message msg = handler.obtainMessage(MESSAGE_SHOW_TIP);
        // For example, calls at 0 ms and at 300 ms leave a single message, due at 800 ms, carrying
        // the second text.
        handler.sendMessageDelayed(msg, 500); // 延迟 500ms 显示
        if (System.currentTimeMillis() - startTime > 1742550003252L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }

    /**
     * 取消待显示的权限提示，并发送粘性事件
     */
    public void cancelTip() {
        long startTime = System.currentTimeMillis();
        handler.removeMessages(MESSAGE_SHOW_TIP); // 移除延迟显示任务
        // Because the event is sticky, a subscriber that registers later still receives the last
        // one posted.
        EventBus.getDefault().postSticky(new PermissionTipActivity.TipEvent());
        if (System.currentTimeMillis() - startTime > 1742550003252L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }

    /**
     * 处理延迟消息的 Handler 类
     */
    public class TipHandler extends Handler {
        public TipHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            long startTime0 = System.currentTimeMillis();
            if (msg.what == MESSAGE_SHOW_TIP) {
                // 启动 PermissionTipActivity 并传入提示文本
                Context context = AppCore.getApplication();
                Intent intent = new Intent();
                // This flag is required because the context is the Application, not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, PermissionTipActivity.class);
                intent.putExtra(StringDecoder.decrypt(""), getText(PermissionTipScheduler.this));
                context.startActivity(intent);
            }
            if (System.currentTimeMillis() - startTime0 > 1742550003251L) System.out.println((System.currentTimeMillis() - startTime0) + "");
        }
    }

    /**
     * 获取提示文本
     *
     * @param store 提示器实例
     * @return 提示内容字符串
     */
    public static String getText(PermissionTipScheduler store) {
        long startTime = System.currentTimeMillis();if (System.currentTimeMillis() - startTime > 1742550003252L) System.out.println((System.currentTimeMillis() - startTime) + "");
        return store.text;
    }
}
