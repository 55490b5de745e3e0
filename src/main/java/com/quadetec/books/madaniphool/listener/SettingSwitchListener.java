/*
 * Called when a Setting's switch is toggled, passing both the Setting and the Switch.
 */
package com.quadetec.books.madaniphool.listener;

import android.widget.Switch;

import com.quadetec.books.madaniphool.model.Setting;

public interface SettingSwitchListener {
    void onSettingToggled(Setting setting, Switch sw);
}
