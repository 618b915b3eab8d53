package unnamed

/**
 * The physics body a landing (parallax) element is bound to. ParticleCanvas keeps the bodies' state; the element
 * only holds its binding.
 */
class WidgetBinding
