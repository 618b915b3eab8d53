/*
 * Each checker links to the next one through getNext and setNext, which forms the chain.
 */
package unnamed;

import android.content.Context;

/**
 * 广告点击后的处理链（责任链）：check 返回 true 表示本环节或后续环节已处理。
 */
public interface AdChecker {

    boolean check(Context context, String adPositionName);

    AdChecker getNext();

    void setNext(AdChecker adChecker);
}
