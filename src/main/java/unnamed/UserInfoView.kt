package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

/** The page that shows the user's profile (HomePresenter.loadUserInfo hands it the answer). */
interface UserInfoView {
    fun showUserInfo(data: UserInfoBean)

    fun showFailure(listen: Int)

    fun showError() {
        showFailure(0)
    }
}
