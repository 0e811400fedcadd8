/*
 * Reads and writes UTF-8 text files under the external storage root, building each path as root
 * plus dir plus "/" plus fileName. loadContent hands the reading to IOUtils.read, and write
 * creates missing folders and can refuse to overwrite. Failures are printed and never thrown, so
 * callers see only null from a read or nothing from a write.
 */
package com.mineto.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * 外部存储工具类
 *
 */
public class ExternalStorageUtils {

  /**
   * 是否可用
   * @return
   */
  public boolean useable(){
    // True only in the mounted read-write state; a read-only mount also counts as unusable.
    if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){//挂载
      return true;
    }else{//未挂载
      return false;
    }
  }

  /**
   * 加载内容
   * @param dir
   * @param fileName
   * @return 内容
   */
  public static String loadContent(String dir, String fileName) {
    // dir is joined straight onto the root path, so it should start with "/", for example
    // "/app/cache" with "a.txt" giving root + "/app/cache/a.txt".
    String path = Environment.getExternalStorageDirectory().getPath() + dir + "/" + fileName;
    File file = new File(path);
    if (!file.exists()) {
      // Returns null both when the file is missing and when IOUtils.read fails, so callers cannot
      // tell the two apart.
      return null;
    }
    try {
      return IOUtils.read(new FileInputStream(file), "UTF-8");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 写入
   * @param content
   * @param dir
   * @param fileName
   */
  public static void write(String content, String dir, String fileName) {
    // 文件已存在时强制覆盖
    write(content, dir, fileName, true);
  }

  /**
   * 写入
   * @param content
   * @param dir
   * @param fileName
   * @param pForce 文件已存在时是否强制覆盖
   */
  public static void write(String content, String dir, String fileName, boolean pForce) {
    OutputStreamWriter fw = null;
    String path = Environment.getExternalStorageDirectory().getPath() + dir + "/" + fileName;
    File file = new File(path);
    // With pForce false an existing file is left untouched, and no error is reported.
    if (file.exists() && !pForce) {
      return;
    }
    try {
      if (!file.exists()) {
        // mkdirs creates every missing parent folder, since createNewFile fails if any parent is
        // missing.
        if (!file.getParentFile().exists()) {
          file.getParentFile().mkdirs();
        }
        file.createNewFile();
      }
      // FileOutputStream truncates the existing file, so an overwrite replaces the old content
      // entirely.
      fw = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
      fw.write(content);
      fw.close();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // This runs even after the explicit close above; closing an already-closed writer again has
      // no effect.
      IOUtils.close(fw);
    }
  }

}
