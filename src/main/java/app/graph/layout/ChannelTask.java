package app.graph.layout;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Receives the channels {@link ChannelFinder} finds for a {@link BusRouter} and adds them to a
 * list.
 */
class ChannelTask {
    private final List channels;

    ChannelTask(BusRouter router, List channels) {
        this.channels = channels;
    }

    void addChannel(Rectangle2D channel) {
        channels.add(channel);
    }
}
