/*
 * Command-thread handler for MediaSequencePlayer: msgId is read as a WorkType ordinal, data is
 * cast to SequenceSeekMessage before the switch, and a seek makes the player's engine seek to the
 * message position.
 */
package com.zalbenor.mediacreator.media;

import com.zalbenor.mediacreator.engine.CommandThread;
import com.zalbenor.mediacreator.engine.Task;

class SequenceMessageHandler extends CommandThread
{
    final MediaSequencePlayer player;

    SequenceMessageHandler(MediaSequencePlayer player)
    {
        this.player = player;
    }

    @Override
    public void handle(int msgId, final Task data) throws InterruptedException
    {
        SequenceSeekMessage msg = (SequenceSeekMessage)data;
        MediaSequencePlayer.WorkType what = MediaSequencePlayer.WorkType.values()[msgId];
        switch (what) {
        case kMsgSeek:
            player.engine.seekTo(msg.position);
            break;
        }
    }
}
