/*
 * Stream helpers that write a byte array to a file, read one text line from a pushback stream, and
 * read a whole stream into memory.
 */
package com.sylarex.remotebox.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;

public class StreamTool {

	public static void save(File file, byte[] data) throws Exception {
		FileOutputStream outStream = new FileOutputStream(file);
		outStream.write(data);
		outStream.close();
	}

	/**
	 * Each byte becomes one char, with no charset decoding; the line ends at \n, \r, \r\n or end
	 * of stream, and null comes back only when the stream ends before any character.
	 */
	public static String readLine(PushbackInputStream in) throws IOException {
		char[] buf = new char[128];
		int room = buf.length;
		int offset = 0;
		int c;
	loop: while (true) {
			switch (c = in.read()) {
			case -1:
			case '\n':
				break loop;
			case '\r':
				// A lone \r pushes the next byte back, which needs one byte of pushback room.
				int c2 = in.read();
				if ((c2 != '\n') && (c2 != -1))
					in.unread(c2);
				break loop;
			default:
				// The buffer grows by 128: after 128 chars room hits -1, the array becomes 256
				// long and room becomes 127.
				if (--room < 0) {
					buf = Arrays.copyOf(buf, offset + 128);
					room = buf.length - offset - 1;
				}
				buf[offset++] = (char) c;
			}
		}
		if ((c == -1) && (offset == 0))
			return null;
		return String.copyValueOf(buf, 0, offset);
	}

	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}

}
