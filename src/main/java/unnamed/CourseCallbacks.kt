/*
 * Callback base class with empty default bodies, so a subclass overrides only the events it needs;
 * onAttach may get a null container.
 */
package unnamed

import android.view.ViewGroup

abstract class CourseCallbacks {
    open fun onAttach(adContainer: ViewGroup? = null){

    }
    open fun onDismiss(){

    }
    open fun onClick(){

    }
    open fun onError(msg: String){

    }
    open fun onClose(){

    }
    open fun onBind(adError: AdError2){

    }
    open fun onShow(){

    }
    open fun onRefresh(){

    }
    open fun onHide(){

    }
    open fun onStop(){

    }
    open fun onStart(){

    }


}
