/*
 * Joins the ad module and inner-buy contracts, adding one decoded constant.
 */
package unnamed;

import com.talratra.guang.base.services.function.FunctionInnerBuy;

public interface InnerBuyService extends AdModule, FunctionInnerBuy {
    String DEFAULT_VALUE = StringDecoder.decrypt("");
}
