// Stand-in for Agora RTC's io.agora.rtc.IRtcEngineEventHandler: only the nested AudioVolumeInfo
// (speaker uid and volume) the app uses; there is no engine here.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }
}
