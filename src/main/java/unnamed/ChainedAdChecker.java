/*
 * Base for a chain of ad checkers. check returns true as soon as one checker's checkLocal passes;
 * otherwise the same context and position go to next, and the end of the chain yields false.
 * Subclasses supply checkLocal. The chain is linked through setNext or the public next field.
 */
package unnamed;

import android.content.Context;

// 链式广告检查器抽象类，实现AdChecker接口
public abstract class ChainedAdChecker implements AdChecker {
    public AdChecker next;  // 下一个广告检查器

    // 实现AdChecker接口的check方法
    @Override
    public boolean check(Context context, String adPositionName) {
        long _start = System.currentTimeMillis();
        try {
            // 首先检查当前检查器是否通过
            if (checkLocal(context, adPositionName)) {
                return true;
            }
            // 如果当前检查器不通过，则交给下一个检查器处理
            return this.next != null && this.next.check(context, adPositionName);
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550003064L) {
                System.out.println(_duration + "ms)");
            }
        }
    }

    // 实现AdChecker接口的getNext方法
    @Override
    public AdChecker getNext() {
        long _start = System.currentTimeMillis();
        try {
            return this.next;
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550003064L) {
                System.out.println(_duration + "ms)");
            }
        }
    }

    // 实现AdChecker接口的setNext方法
    @Override
    public void setNext(AdChecker adChecker) {
        long _start = System.currentTimeMillis();
        try {
            // Replaces any existing successor, so checkers linked after the old one drop out of
            // this chain unless the new checker links to them.
            this.next = adChecker;
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550003064L) {
                System.out.println(_duration + "ms)");
            }
        }
    }

    // 本地检查方法，需要子类实现
    public abstract boolean checkLocal(Context context, String adPositionName);
}
