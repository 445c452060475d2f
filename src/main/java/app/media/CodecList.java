/*
 * Access to a device's media codecs: how many there are, the MediaCodecInfo at an index, and
 * checks of a codec name, optionally with a MIME type, against given capabilities.
 */
package app.media;

import android.media.MediaCodecInfo;

public interface CodecList {

    MediaCodecInfo getCodecInfo(int index);

    boolean isCodecSupported(String codecName, MediaCodecInfo.CodecCapabilities capabilities);

    int getCodecCount();

    boolean isFormatSupported(String codecName, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

    boolean isHardwareOnly();

}
