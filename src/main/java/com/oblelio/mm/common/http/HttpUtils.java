/*
 * Builds request bodies from NameValuePair lists. encodeParams produces a URL-encoded form string,
 * while writeParams and writeFilePart stream multipart parts using the fixed boundary that
 * HttpUrlConnector declares in its Content-Type header. Multipart writes rethrow I/O failures
 * unchecked through SneakyThrows.
 */
package com.oblelio.mm.common.http;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import lombok.SneakyThrows;

public final class HttpUtils {

	public static Context context = null;

	/**
	 * A null or empty list gives "". Otherwise each pair is UTF-8 URL-encoded and the pairs are
	 * joined by &, so [(a,1),(b,"x y")] becomes "a=1&b=x+y". The UTF-8 catch cannot fire, since
	 * every JVM supports that charset.
	 */
	public static String encodeParams(ArrayList params) {
		if ((params == null) || (params.size() == 0)) {
			return "";
		}
		StringBuilder postData = new StringBuilder();
		int tempPos = 0;
		for (int i = 0; i < params.size(); i++) {
			NameValuePair param = (NameValuePair) params.get(i);
			if (tempPos != 0) {
				postData.append("&");
			}
			try {
				postData.append(URLEncoder.encode(param.getName(), "UTF-8"))
						.append("=").append(URLEncoder.encode(param.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException ignored) {

			}
			tempPos++;
		}
	
		return postData.toString();
	}

	/**
	 * Writes the part header, the file bytes in 1024-byte chunks, CRLF, then the closing boundary,
	 * so it must be the last part written; header bytes use the platform default charset.
	 */
	@SneakyThrows
	public static void writeFilePart(OutputStream out, String filePath, String contentType,
			String fieldName, String fileName) {
		StringBuilder fileContent = new StringBuilder();
		fileContent.append("--7cd4a6d158c").append("\r\n");
		fileContent.append("Content-Disposition: form-data; name=\"" + fieldName
				+ "\";filename=\"" + fileName + "\"\r\n");
		fileContent.append("Content-Type: ").append(contentType).append("\r\n\r\n");
		byte[] head = fileContent.toString().getBytes();
		BufferedInputStream bufferedInput = null;
		FileInputStream input = null;
		try {
			out.write(head);
			byte[] buffer = new byte[1024];
			input = new FileInputStream(filePath);
			int len = 0;
			while ((len = input.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.write(("\r\n").getBytes());
			byte[] footer = "--7cd4a6d158c--\r\n".getBytes();
			out.write(footer);
			out.flush();
		} catch (IOException e) {
			throw new Exception(e);
		} finally {
			if (bufferedInput != null) {
				try {
					bufferedInput.close();
				} catch (IOException e) {
					throw new Exception(e);
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					throw new Exception(e);
				}
			}
		}
	}

	/**
	 * Writes each pair as a form-data part (boundary, header, blank line, value, CRLF) without a
	 * closing boundary, leaving that to a following file part.
	 */
	@SneakyThrows
	public static void writeParams(OutputStream out, ArrayList params) {
		for (int i = 0; i < params.size(); i++) {
			NameValuePair np = (NameValuePair) params.get(i);
			StringBuilder result = new StringBuilder(10);
			result.setLength(0);
			result.append("--7cd4a6d158c").append("\r\n");
			result.append("content-disposition: form-data; name=\"").append(np.getName())
					.append("\"\r\n\r\n");
			result.append(np.getValue()).append("\r\n");
			byte[] bytes = result.toString().getBytes();
			try {
				out.write(bytes);
			} catch (IOException e) {
				throw new Exception(e);
			}
		}
	}
}
