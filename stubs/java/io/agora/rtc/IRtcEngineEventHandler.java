// Stand-in for Agora RTC's io.agora.rtc.IRtcEngineEventHandler: the callbacks the stand-in
// RtcEngine reports (joining a channel, volume reports, the end of a mixing track) and the nested
// AudioVolumeInfo (speaker uid and volume).
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioMixingFinished() {
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }
}
