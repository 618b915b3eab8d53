package unnamed

import android.net.Uri
import androidx.fragment.app.Fragment
import com.luck.picture.lib.entity.LocalMedia

/** Starts the crop screen for a picked picture ([PictureSelector]'s crop step): from [source] into [destination]. */
interface CropLauncher {
    fun createCrop(fragment: Fragment, source: Uri, destination: Uri, dataSource: ArrayList<LocalMedia?>?, requestCode: Int)
}
