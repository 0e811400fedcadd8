/*
 * Offers a close that ignores null and swallows failures, plus a read that turns a whole byte
 * stream into text in a given charset. read always closes both its reader and the stream it was
 * given, so callers such as ExternalStorageUtils.loadContent hand over ownership of that stream.
 */
package com.mineto.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * IO工具类
 *
 */
public class IOUtils {

  /**
   * 关闭IO
   * @param closeable IO
   */
  public static void close(Closeable closeable) {
    if (closeable != null) {
      try {
        // Any exception on close is printed and ignored, so it is safe to call from finally blocks
        // on half-opened streams.
        closeable.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static String read(InputStream in, String charset) {
    String result = null;
    InputStreamReader inputStreamReader = null;
    try {
      // An unknown charset name throws UnsupportedEncodingException here, so the method returns
      // null.
      inputStreamReader = new InputStreamReader(in, charset);
      StringBuilder sb = new StringBuilder();
      char[] buffer = new char[2048];
      int n;
      while ((n = inputStreamReader.read(buffer)) != -1) {
        // Only the n characters just read are appended; the rest of the buffer may still hold data
        // from an earlier pass.
        sb.append(new String(buffer, 0, n));
      }
      result = sb.toString();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      IOUtils.close(inputStreamReader);
      // The stream is closed even when the reader could not be built, so a caller's stream never
      // stays open.
      IOUtils.close(in);
    }
    return result;
  }

}
