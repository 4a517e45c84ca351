// Stand-in for the native ffmpeg audio/video tool (a JNI library, not served): each call writes an
// output file of the right kind from its inputs (silent 44.1 kHz stereo s16le PCM for an mp3, silent
// ADTS AAC frames for PCM, a voice mixed into its span of the track, the video copied for a mux) and answers with the
// result text the callers test for.
package com.example.bluesky.ffmpegapi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class FFmpegApiUtil {
    private static final int PCM_BYTES_PER_SECOND = 44100 * 4;
    // one ADTS frame (AAC-LC, 44.1 kHz, stereo, 14 bytes) holding 1024 silent samples
    private static final byte[] SILENT_ADTS_FRAME = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x01,
            (byte) 0xDF, (byte) 0xFC, 0x20, 0, 0, 0, 0, 0, 0x0E};

    private FFmpegApiUtil() {
    }

    /** Silent PCM as long as the mp3 lasts at 128 kbit/s (at least one second). */
    public static String Mp3ToPcmFromJNI(String mp3Path, String pcmPath) {
        File mp3 = new File(mp3Path);
        if (!mp3.isFile()) {
            return "Mp3toPcm Failed";
        }
        long bytes = Math.max(PCM_BYTES_PER_SECOND, mp3.length() * 8 * PCM_BYTES_PER_SECOND / 128000);
        try (OutputStream out = open(pcmPath)) {
            byte[] block = new byte[PCM_BYTES_PER_SECOND];
            for (long left = bytes - bytes % 4; left > 0; left -= block.length) {
                out.write(block, 0, (int) Math.min(block.length, left));
            }
            return "Mp3toPcm Done";
        } catch (IOException e) {
            return "Mp3toPcm Failed";
        }
    }

    /** Copies the PCM file; answers its length, or -1. */
    public static long cpMusicFromJNI(String pcmPath, String copyPath) {
        try {
            byte[] pcm = Files.readAllBytes(new File(pcmPath).toPath());
            try (OutputStream out = open(copyPath)) {
                out.write(pcm);
            }
            return pcm.length;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Rewrites the voice's span of the output (made from the clean bgm when it does not exist yet) as
     * the clean bgm plus the voice PCM from the byte offset position; the rest of the output stays.
     */
    public static String pcmixFromJNI(String bgmPath, String voicePath, String outPath, long position) {
        try {
            byte[] bgm = Files.readAllBytes(new File(bgmPath).toPath());
            byte[] voice = Files.readAllBytes(new File(voicePath).toPath());
            byte[] mixed = new File(outPath).isFile() ? Files.readAllBytes(new File(outPath).toPath()) : bgm.clone();
            int from = (int) Math.max(0, position - position % 2);
            for (int i = 0; i + 1 < voice.length && from + i + 1 < Math.min(bgm.length, mixed.length); i += 2) {
                int o = from + i;
                int sum = (short) ((bgm[o] & 0xFF) | (bgm[o + 1] << 8)) + (short) ((voice[i] & 0xFF) | (voice[i + 1] << 8));
                sum = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
                mixed[o] = (byte) sum;
                mixed[o + 1] = (byte) (sum >> 8);
            }
            try (OutputStream out = open(outPath)) {
                out.write(mixed);
            }
            return "pcm_mix Done";
        } catch (IOException e) {
            return "pcm_mix Failed";
        }
    }

    /** Silent AAC frames covering the PCM's duration. */
    public static String PcmToAACFromJNI(String pcmPath, String aacPath) {
        File pcm = new File(pcmPath);
        if (!pcm.isFile()) {
            return "PcmToAAC Failed";
        }
        try (OutputStream out = open(aacPath)) {
            for (long frames = Math.max(1, pcm.length() / 4096); frames > 0; frames--) {
                out.write(SILENT_ADTS_FRAME);
            }
            return "PcmToAAC Done";
        } catch (IOException e) {
            return "PcmToAAC Failed";
        }
    }

    /** The video copied as the muxed result (the audio track is not muxed in). */
    public static String AVmixFromJNI(String videoPath, String aacPath, String outPath) {
        if (!new File(aacPath).isFile()) {
            return "AVmix Failed";
        }
        try (OutputStream out = open(outPath)) {
            out.write(Files.readAllBytes(new File(videoPath).toPath()));
            return "AVmix Done";
        } catch (IOException e) {
            return "AVmix Failed";
        }
    }

    private static OutputStream open(String path) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        return new FileOutputStream(f);
    }
}
