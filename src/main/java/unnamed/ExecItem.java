package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalritro.pipi.wallpaper.theme.Author;

// (Author: the class that home.bean.AuthorBean names.)
// Its Kotlin users read these as properties (bean.execId, bean.execVipFeatures, bean.execAuthorPhoto) while its
// implementers override the getters (override fun getExecId()): the form of a Java interface.
public interface ExecItem {

    @NonNull
    String getExecId();

    @Nullable
    default Author getExecAuthorPhoto() {
        return null;
    }

    int getExecVipFeatures();
}
