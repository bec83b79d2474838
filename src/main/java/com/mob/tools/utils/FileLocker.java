/*
 * Serializes work across processes by taking an exclusive java.nio lock on the channel of a file
 * opened for writing. setLockFile must be called first to open the stream. The lock methods then
 * block or try for the lock, retrying an OverlappingFileLockException until a deadline, and unlock
 * or release drop it. Every public method synchronizes on the instance that owns the lock and
 * stream fields.
 */
package com.mob.tools.utils;

import android.os.SystemClock;

import com.mob.tools.MobLog;
import com.mob.tools.proguard.PublicMemberKeeper;

import java.io.FileOutputStream;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class FileLocker implements PublicMemberKeeper {
	private FileLock fileLock;
	private FileOutputStream outputStream;

	public void setLockFile(String path) {
		synchronized (this) {
			try {
				// Closes any earlier lock and stream first; opening the stream truncates the file.
				release();
				outputStream = new FileOutputStream(path);
			} catch (Throwable e) {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Throwable t) {
					}
					outputStream = null;
				}
			}
		}
	}

	public synchronized boolean lock(boolean wait) {
		// Waiting allows 1000 ms of retries, trying allows 500, with 16 ms pauses.
		long timeout = wait ? 1000 : 500;
		long delay = 16;
		return lock(wait, timeout, delay);
	}

	public synchronized boolean lock(boolean wait, long timeout, long delay) {
		if (outputStream == null) {
			return false;
		}

		try {
			return acquireLock(wait);
		} catch (Throwable e) {
			// Only an overlap, meaning a lock already held in this JVM, is retried; other errors
			// are logged and fall to cleanup.
			if (timeout > 0 && e instanceof OverlappingFileLockException) {
				long deadline = SystemClock.elapsedRealtime() + timeout;
				// retry until the lock is acquired or the timeout has passed
				while (true) {
					boolean res;
					if (timeout > 0) {
						try {
							Thread.sleep(delay);
						} catch (Throwable t) {
						}

						try {
							// Remaining time is recomputed each pass; for example, 990 ms into a
							// 1000 ms window leaves 10.
							timeout = deadline - SystemClock.elapsedRealtime();
							res = acquireLock(wait);
						} catch (Throwable t) {
							if (t instanceof OverlappingFileLockException) {
								if (timeout <= 0) {
									MobLog.getInstance().w("OverlappingFileLockException and timeout");
								}
								continue;
							}
							MobLog.getInstance().w(t);
							// A negative timeout makes the next pass take the else branch and
							// exit.
							timeout = -1;
							continue;
						}
					} else {
						res = false;
					}
					// Once time runs out, even a success breaks out, and the cleanup below
					// releases it.
					if (timeout > 0) {
						return res;
					}
					break;
				}
			} else {
				MobLog.getInstance().w(e);
			}
		}

		// Every failure ends here, closing the stream, so setLockFile is needed before locking
		// again.
		if (fileLock != null) {
			try {
				fileLock.release();
			} catch (Throwable e) {
			}
			fileLock = null;
		}

		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (Throwable t) {
			}
			outputStream = null;
		}

		return false;
	}

	public synchronized void lock(Runnable target, boolean wait) {
		if (lock(wait)) {
			if (target != null) {
				target.run();
			}
		}
	}

	private boolean acquireLock(boolean wait) throws Throwable {
		if (wait) {
			// tryLock returns null when another process holds the lock, which yields false.
			fileLock = outputStream.getChannel().lock();
		} else {
			fileLock = outputStream.getChannel().tryLock();
		}
		return fileLock != null;
	}

	public synchronized void unlock() {
		if (fileLock == null) {
			return;
		}

		try {
			fileLock.release();
		} catch (Throwable e) {
		}
		fileLock = null;
	}

	public synchronized void release() {
		if (outputStream == null) {
			return;
		}

		unlock();
		try {
			outputStream.close();
		} catch (Throwable t) {
		}
		outputStream = null;
	}

	/**
	 * Each byte is XORed with the constant, keeping only its low eight bits.
	 */
	private static int reverseBytesXor(int i) {
		int[] key = new int[4];
		key[0] = i & 0xFF;
		key[1] = (i >> 8) & 0xFF;
		key[2] = (i >> 16) & 0xFF;
		key[3] = (i >> 24) & 0xFF;
		for (int a = 0; a < key.length; a++) {
			key[a] = key[a] ^ 0xE8B6C7FA;
		}
		return (key[0] & 0xFF) | ((key[1] & 0xFF) << 8) | ((key[2] & 0xFF) << 16) | ((key[3] & 0xFF) << 24);
	}
}
