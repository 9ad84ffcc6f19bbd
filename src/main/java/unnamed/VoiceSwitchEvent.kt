package unnamed

/** 充电动画声音开关变化 */
class VoiceSwitchEvent(val isOn: Boolean)
