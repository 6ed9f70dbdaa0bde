/*
 * Runs queued player commands on the command thread: the message id is read as a
 * MediaPlayer.WorkType ordinal, data is cast to SeekMessage before the switch, and a seek makes
 * the player's engine seek to the carried position.
 */
package com.zalbenor.mediacreator.media;

import com.zalbenor.mediacreator.engine.CommandThread;
import com.zalbenor.mediacreator.engine.Task;

/**
 * 消息处理线程
 */
class PlayerMessageHandler extends CommandThread
{
    final MediaPlayer player;

    PlayerMessageHandler(MediaPlayer player)
    {
        this.player = player;
    }

    @Override
    public void handle(int msgId, final Task data) throws InterruptedException
    {
        SeekMessage msg = (SeekMessage)data;
        MediaPlayer.WorkType what = MediaPlayer.WorkType.values()[msgId];
        switch (what) {
        case kMsgSeek:
            player.engine.seekTo(msg.position);
            break;
        }
    }
}
