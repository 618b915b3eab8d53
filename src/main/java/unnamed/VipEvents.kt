package unnamed

/** Posted when a VIP page closes. */
class VipPageClosedEvent

/** Posted by the fingertip VIP page to play the stroke animation of its pay button. */
class StrokeAnimator
