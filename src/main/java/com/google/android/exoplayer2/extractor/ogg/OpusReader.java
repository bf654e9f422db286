/*
 * Handles Opus header packets within an Ogg stream. i() tests each packet against two eight-byte
 * signatures, "OpusHead" and "OpusTags". The first "OpusHead" packet builds setupData.a, and the
 * first "OpusTags" packet merges any comment metadata into it. The flag n records that tags were
 * already taken, and l() clears it only when called with true, so a later header pass reads tags
 * again. f() gets its value by passing the packet's data array through OpusUtil.e and then c.
 */
package com.google.android.exoplayer2.extractor.ogg;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.audio.OpusUtil;
import com.google.android.exoplayer2.extractor.VorbisUtil;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

@Deprecated
final class OpusReader extends StreamReader {

  private static final byte[] o = {
    (byte) 'O', (byte) 'p', (byte) 'u', (byte) 's', (byte) 'H', (byte) 'e', (byte) 'a', (byte) 'd'
  };
  private static final byte[] p = {
    (byte) 'O', (byte) 'p', (byte) 'u', (byte) 's', (byte) 'T', (byte) 'a', (byte) 'g', (byte) 's'
  };

  /**
   * Set once a tags packet has been read, so later tags packets are accepted as headers without
   * being parsed again.
   */
  private boolean n;

  // Checks whether the packet starts with the given bytes, leaving its position unchanged.
  private static boolean n(ParsableByteArray packet, byte[] header) {
    // When packet.a() is below the signature length, the packet is rejected before any bytes are
    // copied.
    if (packet.a() < header.length) {
      return false;
    }
    int startPosition = packet.f();
    byte[] headerData = new byte[header.length];
    packet.l(headerData, 0, header.length);
    // Putting the saved position back lets i() test the same packet against the second signature
    // and then read it from its start.
    packet.U(startPosition);
    return Arrays.equals(headerData, header);
  }

  public static boolean o(ParsableByteArray packet) {
    return n(packet, o);
  }

  @Override
  protected long f(ParsableByteArray packet) {
    return c(OpusUtil.e(packet.e()));
  }

  @Override
  protected boolean i(ParsableByteArray packet, long position, SetupData setupData)
      throws ParserException {
    if (n(packet, o)) {
      // The copy is a new array holding the data up to packet.g(), and it is parsed twice below.
      byte[] headerBytes = Arrays.copyOf(packet.e(), packet.g());
      int channelCount = OpusUtil.c(headerBytes);
      List<byte[]> initializationData = OpusUtil.a(headerBytes);

      // Once setupData.a is set, a repeated identification packet leaves it unchanged but still
      // returns true.
      if (setupData.a != null) {
        return true;
      }

      setupData.a =
          new Format.Builder()
              .g0("audio/opus")
              .J(channelCount)
              .h0(48000)
              .V(initializationData)
              .G();
      return true;
    } else if (n(packet, p)) {
      Assertions.i(setupData.a);
      if (n) {
        return true;
      }
      n = true;
      // Skip the OpusTags signature.
      packet.V(p.length);
      Metadata vorbisMetadata =
          VorbisUtil.c(
              ImmutableList.copyOf(VorbisUtil.i(packet, false, false).b));
      // When VorbisUtil.c yields null, setupData.a stays as the identification packet built it.
      if (vorbisMetadata == null) {
        return true;
      }
      Metadata metadata = vorbisMetadata.c(setupData.a.o);
      setupData.a = setupData.a.b().Z(metadata).G();
      return true;
    }
    Assertions.i(setupData.a);
    // A packet that matches neither signature returns false after the same check on setupData.a as
    // the tags path.
    return false;
  }

  @Override
  protected void l(boolean headerData) {
    super.l(headerData);
    // A call with false keeps the flag, so tags are skipped unless the reset was for header data.
    if (headerData) {
      n = false;
    }
  }
}
