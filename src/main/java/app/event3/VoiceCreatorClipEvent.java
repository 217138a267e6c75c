/*
 * Immutable event naming a channel episode and which EventType happened to it; toString prints all
 * three fields.
 */
package app.event3;

public class VoiceCreatorClipEvent {
    private int channelNo;
    private int episodeNo;
    private EventType eventType;

    public VoiceCreatorClipEvent(int channelNo, int episodeNo, EventType eventType) {
        this.channelNo = channelNo;
        this.episodeNo = episodeNo;
        this.eventType = eventType;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }

    public EventType getEventType() {
        return eventType;
    }

    public enum EventType {
        REGISTER, DELETE, EDIT, PUBLISH, UPLOAD_COMPLETE
    }

    @Override
    public String toString() {
        return "VoiceCreatorClipEvent{" +
                "channelNo=" + channelNo +
                ", episodeNo=" + episodeNo +
                ", eventType=" + eventType +
                '}';
    }
}
