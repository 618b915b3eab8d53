package unnamed

/** Posted on EventBus by DeviceStatusMonitor: which device states (battery, network, ...) changed. */
data class DeviceStatusEvent(val changes: List<String>)
