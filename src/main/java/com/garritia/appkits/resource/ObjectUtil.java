package com.garritia.appkits.resource;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The app server's reply format. A reply body carries one Java-serialized object (an
 * OperateResult, a pojo or a list result) written as Base64 text, so that it survives being read
 * as UTF-8 (MallAgent) or GBK (ApiClient2) text.
 */
public class ObjectUtil {
	private static Logger logger = LoggerFactory.getLogger(ObjectUtil.class);

	/**
	 * Base64, without line breaks, of the Java serialization of obj. null when obj is null or
	 * cannot be serialized.
	 */
	public static String encode(Object obj) {
		if (obj == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			out.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * The object a reply body carries, typed as the caller expects. null for a null or blank body
	 * and for a body that is not an encoded object (an error page, a truncated reply, an object of
	 * a class that no reply carries); callers treat null as a failed request.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T decode(String src) {
		if (src == null || src.trim().length() == 0) {
			return null;
		}
		try {
			ObjectInputStream in = new ReplyInputStream(new ByteArrayInputStream(Base64.decode(src, Base64.DEFAULT)));
			try {
				return (T) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			logger.error("decode() - not an encoded object: {}", e.toString());
			return null;
		}
	}

	/**
	 * Reads only the classes that a reply is made of: the app's own (com.garritia), the strings,
	 * numbers, dates and collections of java.lang, java.util and java.math that hold them, and
	 * arrays of these. Any other class ends the decode before it is loaded.
	 */
	private static class ReplyInputStream extends ObjectInputStream {
		ReplyInputStream(InputStream in) throws IOException {
			super(in);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			String name = desc.getName().replaceFirst("^\\[+L?", "");
			if (name.length() > 1 && !name.matches("(com\\.garritia\\..+|java\\.(lang|util|math)\\.[\\w$]+);?")) {
				throw new InvalidClassException(desc.getName(), "not a class that a reply carries");
			}
			return super.resolveClass(desc);
		}
	}
}
