package unnamed

/** The home tab's daily-recommend header; HomePresenter only keeps it. */
interface RecommendInfoView
