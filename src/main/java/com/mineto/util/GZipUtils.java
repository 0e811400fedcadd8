/*
 * Turns strings into gzip bytes wrapped as Base64 text and back again, and also decompresses a raw
 * gzip stream. compress and decompress(String) form a pair: compress gzips the text's bytes and
 * Base64-encodes them, while the String form of decompress Base64-decodes, gunzips and rebuilds
 * the text. Both directions use the platform default charset, so a round trip keeps the text only
 * when both sides share that charset. Errors are printed rather than thrown, and each decompress
 * returns null when it cannot finish.
 */
package com.mineto.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.binary.Base64;

public class GZipUtils {
	/**
	 * 压缩，
	 * @param str
	 * @return 返回base64编码后的字符串
	 *
	 */
	public static String compress(String str) {
		if (TextUtils.isEmpty(str)) {
			// null or "" comes back unchanged, unlike decompress(String), which turns empty input
			// into null.
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = null;
		try {
			gzip = new GZIPOutputStream(out);
			gzip.write(str.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (gzip != null) { 
				try {
					// Closing writes the gzip trailer into out; toByteArray is called only after
					// this, so the encoded data is complete.
					gzip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// If writing failed, out may hold an incomplete gzip stream, which is still encoded and
		// returned.
		return new String(Base64.encodeBase64(out.toByteArray()));
	}
	
	//解压缩
	public static String decompress(InputStream is) {
		ByteArrayOutputStream baos = null;
		GZIPInputStream gunzip = null;
		String result = null;
		try {
			baos = new ByteArrayOutputStream();
			// Closing gunzip in the finally block also closes the stream passed in, so the caller
			// must not reuse it.
			gunzip = new GZIPInputStream(is);
			byte[] buffer = new byte[1024];
			int count = -1;
			while ((count = gunzip.read(buffer, 0, buffer.length)) != -1) {
				baos.write(buffer, 0, count);
			}
			// result is set only after the whole stream has been read, so a corrupt or cut-off
			// stream gives null rather than partial text.
			result = baos.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (gunzip != null) {
				try {
					gunzip.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 将base64的字符串，解码解压缩
	 * @param value
	 * @return 
	 *
	 */
	public static String decompress(String value) {
		String result = null;

        // Empty text returns null, so an empty string from compress does not survive a round trip
        // as "".
        if(TextUtils.isEmpty(value)){

            return null;

        }
		ByteArrayOutputStream out = null;
		ByteArrayInputStream in = null;
		GZIPInputStream gzip = null;
		try {
			out = new ByteArrayOutputStream();
			// Input that is Base64 but not gzip makes the GZIPInputStream constructor throw, which
			// ends in a null result.
			byte [] input = Base64.decodeBase64(value.getBytes());
			in = new ByteArrayInputStream(input);
			gzip = new GZIPInputStream(in);
			byte[] buffer = new byte[1024];
			int count = -1;
			while ((count = gzip.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			result = out.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (gzip != null) {
					gzip.close();
				}
			} catch (IOException e) {
				
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				
			}
		}
		return result;
	}
}
