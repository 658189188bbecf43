/*
 * Broadcast receiver that tells its listener, fixed at construction, when a volume-change
 * broadcast arrives.
 */
package com.cocos.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 音量变化的广播接收器
 */
public class VolumeReceiver extends BroadcastReceiver {
    public interface VolumeChangeListener {
        void onVolumeChanged();
    }

    private final VolumeChangeListener listener;

    public VolumeReceiver(VolumeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Matched by a literal string because this action has no public SDK constant. The listener
        // gets no volume value and has to read it itself.
        if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
            listener.onVolumeChanged();
        }
    }
}
