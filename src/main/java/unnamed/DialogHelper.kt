package unnamed

import android.content.Context

/**
 * The popup builders under the names DialogHelper.Builder and DialogHelper.DialogBuilder: the same builder as
 * [unnamed.DialogBuilder.Builder] (XPopup's builder under the app's names).
 */
class DialogHelper {
    class Builder(context: Context) : unnamed.DialogBuilder.Builder(context)

    class DialogBuilder(context: Context) : unnamed.DialogBuilder.Builder(context)
}
