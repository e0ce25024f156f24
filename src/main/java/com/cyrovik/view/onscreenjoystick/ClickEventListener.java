package com.cyrovik.view.onscreenjoystick;

/**
 * Told about clicks on a VoiceButton; the argument is the button's viewType (1 voice, 2 sound).
 */
public interface ClickEventListener {

	void onClickEvent(int viewType);

	void onLongClickEvent(int viewType);

	void onLongClickReleaseEvent(int viewType);
}
