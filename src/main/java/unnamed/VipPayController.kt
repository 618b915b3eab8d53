package unnamed

import android.app.Activity
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

class VipPayController(var activity: Activity, var vipProduct: VipProductBean) {

    var enabled = true
    /** the first pay attempt of this page: a failure offers the detain / retry dialogs once */
    var openVipState = true
    var resultListener: PayCallback<Int, Int>? = null
    var payType: PayType = PayType.NONE
    var selectedVipProduct: VipProductBean? = null
    var extraData: String = ""
    var checkBox: CheckBox? = null
    var eventHelper: EventHelper? = null
    var aliPayHelper: AliPayHelper? = null

    companion object PayloadBuilder {
        /** Serializes the bean type code and the given data into a JSON string. */
        fun buildJsonPayload(beanType: BeanType, data: String): String {
            val jsonObject = JSONObject()
            jsonObject.put(StringDecoder.decode(""), beanType.code)
            jsonObject.put(StringDecoder.decode(""), data)
            return jsonObject.toString()
        }
    }

}
