/*
 * Loads pet lists from the server and hands them to whichever views are attached. fetchPetList
 * feeds listView, and fetchPetPage feeds detailView. Each response field is parsed from JSON text
 * into PetBean items. A parsed list with a view present goes to showPets. Otherwise, and on any
 * failure, the view only gets update(). The companion posts a refresh event on EventBus and sends
 * pet reports without any instance.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.pet.PetBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class PetListPresenter {
    /**
     * Both views are read when a response arrives, not when the request starts, so the view
     * attached at callback time is the one that gets the result.
     */
    private var detailView: PetView? = null
    private var listView: PetListView? = null

    /**
     * Returns this presenter so setters and a fetch can be chained in one expression.
     */
    fun setListView(view: PetListView) = apply { listView = view }

    fun setDetailView(view: PetView) = apply { detailView = view }

    fun fetchPetList() {
        EventTracker().requestPetList(object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(response: JSONObject?) {
                // The field holds a JSON array as text, which Gson turns into an ArrayList of
                // PetBean. A null response leaves petList null.
                val petList = response?.optString(StringDecoder.decrypt(""))?.let {
                    GsonUtils.fromJson<ArrayList<PetBean>>(
                            it, GsonUtils.getListType(PetBean::class.java))
                }

                var petListView = listView
                // A missing list or a missing view falls through to update(), the same call as the
                // failure path. With no listView at all, nothing happens.
                if (petList == null || petListView == null) {
                    petListView = listView
                    if (petListView != null) {
                        petListView.update()
                    }
                    return
                }

                petListView.showPets(petList)
            }

            override fun onFailure(error: JSONObject?) {
                val petListView =
                    listView
                if (petListView != null) {
                    petListView.update()
                }
            }
        })
    }

    /**
     * Page and size travel in the request body. For example, fetchPetPage(2) asks for page 2 with
     * 10 items.
     */
    fun fetchPetPage(page: Int, size: Int = 10) {
        EventTracker().requestPetPage(JSONObject().apply {
            put(StringDecoder.decrypt(""), page)
            put(StringDecoder.decrypt(""), size)
        }, object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(response: JSONObject?) {
                val petList = response?.optString(StringDecoder.decrypt(""))?.let {
                    GsonUtils.fromJson<ArrayList<PetBean>>(
                            it, GsonUtils.getListType(PetBean::class.java))
                }

                if (petList != null && detailView != null) {
                    detailView?.showPets(petList)
                    return
                }

                // Reached when no list was parsed or no detailView is attached. In the second case
                // the ?. call does nothing.
                detailView?.update()
            }

            override fun onFailure(error: JSONObject?) {
                detailView?.update()
            }
        })
    }

    companion object PetActions {
        /** [pet] was opened on the desktop: the pet lists shown fetch their pets again */
        fun fetchPetList(pet: PetBean) {
            EventBus.getDefault().post(PetRefreshEvent())
        }

        /**
         * Only the pet's id is sent, and a fresh EventTracker is made for each report, so nothing
         * about the pet or any view changes here.
         */
        fun reportPet(bean: PetBean) {
            EventTracker().reportPet(JSONObject().apply {
                put(StringDecoder.decrypt(""), bean.id)
            }, object : ApiCallbacks.JsonResponseListener {
                // The result of the report is ignored.
                override fun onSuccess(response: JSONObject?) {}

                override fun onFailure(error: JSONObject?) {}
            })
        }
    }
}
