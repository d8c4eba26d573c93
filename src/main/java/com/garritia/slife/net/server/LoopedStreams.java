/*
 * Lets bytes written to one stream be read back, in order, from another. All state is guarded by
 * one lock object. Writers append into a shared buffer at writePos and wake any waiting readers.
 * Readers block until writePos is past readPos or the streams are closed, take what is there, and
 * reset both positions to 0 once they catch up. Closing either stream closes both: writes then
 * fail, and reads drain what is left before returning -1.
 */
package com.garritia.slife.net.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * 环回流：写入输出流的数据可以从输入流按顺序读出。
 * <ul>
 * <li>可以有多个写线程，写入不阻塞，缓存按需增大；</li>
 * <li>读取时无数据则等待，直到有数据写入或流被关闭；关闭后读完剩余数据返回 -1。</li>
 * </ul>
 */
public class LoopedStreams {

	private final Object lock = new Object();

	// 缓存，有效数据为 buf[readPos, writePos)
	private byte[] buf = new byte[1024];
	private int readPos = 0;
	private int writePos = 0;

	private boolean closed = false;

	private final OutputStream outputStream = new OutputStream() {

		@Override
		public void write(int b) throws IOException {
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			if (off < 0 || len < 0 || off + len > b.length) {
				throw new IndexOutOfBoundsException();
			}
			synchronized (lock) {
				if (closed) {
					throw new IOException("流已关闭");
				}
				// Makes room before the copy; this may move unread bytes to the front or swap in a
				// bigger array.
				ensureCapacity(len);
				System.arraycopy(b, off, buf, writePos, len);
				writePos += len;
				lock.notifyAll();
			}
		}

		@Override
		public void close() {
			LoopedStreams.this.close();
		}
	};

	private final InputStream inputStream = new InputStream() {

		@Override
		public int read() throws IOException {
			byte[] b = new byte[1];
			int n = read(b, 0, 1);
			return n == -1 ? -1 : (b[0] & 0xFF);
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			if (off < 0 || len < 0 || off + len > b.length) {
				throw new IndexOutOfBoundsException();
			}
			if (len == 0) {
				return 0;
			}
			synchronized (lock) {
				// A loop, not an if, so a wake-up that finds nothing to read waits again.
				while (readPos == writePos) {
					if (closed) {
						return -1;
					}
					try {
						lock.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						throw new InterruptedIOException(e.getMessage());
					}
				}
				int n = Math.min(len, writePos - readPos);
				System.arraycopy(buf, readPos, b, off, n);
				readPos += n;
				// Once everything is read, both positions go back to 0, so later writes start at
				// the front.
				if (readPos == writePos) {
					readPos = 0;
					writePos = 0;
				}
				return n;
			}
		}

		@Override
		public int available() {
			synchronized (lock) {
				return writePos - readPos;
			}
		}

		@Override
		public void close() {
			LoopedStreams.this.close();
		}
	};

	public LoopedStreams() {
	}

	/**
	 * 保证缓存末尾还能写入 len 个字节，先前移已读部分，不够再扩大
	 */
	private void ensureCapacity(int len) {
		if (writePos + len <= buf.length) {
			return;
		}
		int dataLen = writePos - readPos;
		byte[] target = buf;
		// Example with a 1024-byte buffer and 100 bytes to write. With 24 unread bytes, 124 fits,
		// so the data moves to the front of the same array. With 1000 unread bytes, the new size
		// is max(2048, 1100) = 2048.
		if (dataLen + len > buf.length) {
			target = new byte[Math.max(buf.length * 2, dataLen + len)];
		}
		System.arraycopy(buf, readPos, target, 0, dataLen);
		buf = target;
		readPos = 0;
		writePos = dataLen;
	}

	private void close() {
		synchronized (lock) {
			closed = true;
			lock.notifyAll();
		}
	}

	/**
	 * 获取输入流，读出写入输出流的数据
	 */
	public InputStream getInputStream() {
		return inputStream;
	}

	/**
	 * 获取输出流
	 */
	public OutputStream getOutputStream() {
		return outputStream;
	}
}
