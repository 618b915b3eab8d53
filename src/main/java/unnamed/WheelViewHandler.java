/*
 * Turns posted messages into WheelView actions on the looper thread of the handler: redraw, a
 * fling step, or finishing the scroll. Message codes other than the three constants are ignored.
 * The implicit no-argument Handler constructor binds to the creating thread's Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.pipi.wallpaper.view.wheel.view.WheelView;

public final class WheelViewHandler extends Handler
{
	/**
	 * 重绘消息
	 */
	public static final int MSG_INVALIDATE = 1000;
	/**
	 * 惯性滚动
	 */
	public static final int MSG_FLING = 2000;
	/**
	 * 结束滚动
	 */
	public static final int MSG_FINISH_SCROLL = 3000;
	private final WheelView wheelView;

	public WheelViewHandler(WheelView wheelView)
	{
		this.wheelView = wheelView;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case MSG_INVALIDATE:
				wheelView.invalidate();
				break;

			case MSG_FLING:
				wheelView.performAction(WheelView.ACTION.FLING);
				break;

			case MSG_FINISH_SCROLL:
				wheelView.finishScroll();
				break;
		}
	}
}
