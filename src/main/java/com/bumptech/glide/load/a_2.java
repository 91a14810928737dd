/*
 * Asks each header parser in list order for an image's type or EXIF orientation and returns the
 * first answer that is not unknown. Stream inputs are wrapped in a mark-capable buffer if needed,
 * marked once and reset after every parser, so each parser reads from the same start. Descriptor
 * inputs get a fresh buffered stream per parser and are rewound afterwards, while byte buffers go
 * straight to the parser. The two callback interfaces let c and g run the shared first-hit loop
 * while each caller supplies how one parser reads its input.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Convenience methods for getting orientation and image type from a set of {@link
 * ImageHeaderParser}s.
 */
public abstract class a_2 {

  public static ImageHeaderParser.ImageType e(
      List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool)
      throws IOException {
    // A null stream yields UNKNOWN without consulting any parser.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // mark/reset is needed to replay the header for each parser, so a stream without it is wrapped
    // in a pooled buffering stream.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // The read limit is 5 MiB (5,242,880 bytes); reset is only guaranteed if a parser reads no
    // more than that past the mark.
    is.mark(5 * 1024 * 1024);
    final InputStream bufferedStream = is;
    return g(
        parsers, parser -> {
          try {
            return parser.getType(bufferedStream);
          } finally {
            // Resetting in finally returns the stream to the mark even when the parser throws, so
            // the next parser or the caller starts at the header.
            bufferedStream.reset();
          }
        });
  }

  public static ImageHeaderParser.ImageType f(
      List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    // The buffer is handed to every parser as is; no mark or reset is done here.
    return g(
            parsers, (g_2) parser -> parser.getType(byteBuffer));
  }

  public static int b(
      List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // Same 5 MiB mark as the type path, because every orientation read is followed by a reset to
    // this point.
    is.mark(5 * 1024 * 1024);
    final InputStream bufferedStream = is;
    return c(
            parsers,
            parser -> {
              try {
                return parser.getOrientation(bufferedStream, byteArrayPool);
              } finally {
                bufferedStream.reset();
              }
            });
  }

  public static int a(
      List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder,
      final ArrayPool byteArrayPool)
      throws IOException {
    return c(
        parsers,
        parser -> {
          InputStream is = null;
          try {
            is = new RecyclableBufferedInputStream(
                new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
            return parser.getOrientation(is, byteArrayPool);
          } finally {
            if (is != null) {
              try {
                // A close failure is swallowed so it cannot replace the parser's result or
                // exception.
                is.close();
              } catch (IOException e) {
                // Ignored.
              }
            }
            // Rewinding again after closing leaves the descriptor at its start for the next parser
            // or the caller.
            rewinder.rewindAndGet();
          }
        });
  }

  public static ImageHeaderParser.ImageType d(
      List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder,
      final ArrayPool byteArrayPool)
      throws IOException {
    return g(
        parsers,
        parser -> {
          InputStream is = null;
          try {
            is = new RecyclableBufferedInputStream(
                new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
            return parser.getType(is);
          } finally {
            if (is != null) {
              try {
                is.close();
              } catch (IOException e) {
                // Ignored.
              }
            }
            rewinder.rewindAndGet();
          }
        });
  }

  public interface f_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }

  public static int c(
      List<ImageHeaderParser> parsers, f_2 orientationReader) throws IOException {
    // The size is read once; an empty list falls straight through to UNKNOWN_ORIENTATION.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation = orientationReader.a(parser);

      // The first known orientation wins and later parsers are not called: for parsers A, B, C
      // where A gives unknown and B gives 6, the result is 6 and C never reads.
      if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return orientation;
      }
    }

    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }

  public interface g_2 {
    ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
  }

  public static ImageHeaderParser.ImageType g(
      List<ImageHeaderParser> parsers, g_2 typeReader) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = typeReader.a(parser);

      // As with orientation, the first known type ends the loop, and if every parser reports
      // UNKNOWN the result is UNKNOWN.
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }
}
