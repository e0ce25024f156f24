package com.cyrovik.view.onscreenjoystick;

/**
 * Listener a VoiceButton keeps for its joystick; the button calls nothing on it.
 */
public interface OnScreenJoystickListener {
}
