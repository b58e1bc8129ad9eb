/*
 * Static logging front end that forwards calls to a swappable LogSink held in logger, which starts
 * as a no-op sink and is replaced by a FileLogger once init succeeds. FileLogger turns each i, w
 * or e call into a formatted line and puts it on a queue. A background thread appends each queued
 * line to a file named after the current date, and prunes older dated files when the first line of
 * a new day creates its file. The e, w and i helpers prefix the caller's thread id, class, method
 * and line number, read from the current stack. FileWriteLogger is a separate sink that writes
 * through java.util.logging to rotating files under external storage.
 */
package tw.net.galtedor.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import tw.net.galtedor.v10.utils.FileNameUtil;

/**
 * L is for simple logging to file.
 */
@SuppressLint("SimpleDateFormat")
public final class L {

	public static final boolean IS_DEBUG = false;
	public static final String LOG_FILE_DIR = "log";


	public static final String TAG = "garlaVio_v4";


	/** debug path */
	public static final String TAG_PATH = "garlaVio_v4_PATH";

	/**
	 * Starts as a sink whose methods do nothing, so calls made before init, or after init fails,
	 * are dropped; only init replaces it.
	 */
	public static LogSink logger = new NoOpLogger();


	/**
	 * Stays null until init creates a FileLogger; getLogFiles returns null while it is null.
	 */
	public static FileLogger fileLogger = null;

	public static final boolean FILE_LOGGER_DEBUG_LOG = false;


	// log file will be created for each day
	public static class FileLogger implements LogSink {

		/**
		 * Producers and the writer thread both synchronize on this queue so that wait and
		 * notifyAll pair up; the concurrent queue by itself offers no way to block until a line
		 * arrives.
		 */
		public final Queue<String> queue = new ConcurrentLinkedQueue<String>();

		/**
		 * Started by the constructor, it takes one line at a time and loops until it is
		 * interrupted, which is its only exit.
		 */
		public Thread logWriteThread = new Thread() {
			@Override public void run() {
				while (true) {
					String line = null;
					try {
						synchronized (queue) {
							// Rechecking in a loop covers wakeups that arrive while the queue is
							// still empty.
							while (queue.isEmpty()) {
								queue.wait();
							}
							line = queue.poll();
						}
						try {
							// The file name is rebuilt for every line, so the first line written
							// after the date changes goes into the new day's file.
							File todayFile = new File(logDir, buildTodayFileName());
							// Pruning happens only while today's file is still absent, which is
							// before the first write of each day, so today's file is not part of
							// the count.
							if (!todayFile.exists()) {
								pruneOldLogs();
							}
							// The file is opened in append mode and closed after every line, so
							// each line reaches the file before the next one is taken; finally
							// closes the writer even when the append throws.
							Writer writer = new BufferedWriter(new FileWriter(todayFile, true));

							try {
								writer.append(line).append("\n");
							} finally {
								writer.close();
							}
						} catch (IOException ioe) {
							// a line that cannot be written is dropped
						}
					} catch (InterruptedException ie) {
						// L.d goes to logTo, which has an empty body, so this message goes
						// nowhere.
						L.d(ie.toString());
						return;
					}
				}
			}
		};

		public final File logDir;

		public ArrayList<File> getLogFiles() {
			ArrayList<File> logFiles = new ArrayList<File>();
			for (File file : logDir.listFiles()) {
				// Only files with the log extension whose base name parses as yyyy-MM-dd are
				// returned, so any other files in the directory are never pruned.
				if (FileNameUtil.isExtension(file.getName(), "log") && isDatedLogFile(file)) {
					logFiles.add(file);
				}
			}
			return logFiles;
		}

		public final boolean isDatedLogFile(File file) {
			return parseFileDate(file) != null;
		}

		/**
		 * Returns null when the name does not parse; the ParseException text is passed to L.d.
		 */
		public final Date parseFileDate(File file) {
			Date date = null;
			try {
				date = new SimpleDateFormat("yyyy-MM-dd").parse(FileNameUtil.removeExtension(file.getName()));
			} catch (ParseException e) {
				L.d(e.toString());
			}
			return date;
		}

		public final void pruneOldLogs() {
			// Keeps at most six older files, so today's new file brings the total to seven. For
			// example, with 9 dated files deleteCount is 9 - 7 + 1 = 3, the three oldest are
			// deleted and 6 remain; with 6 files it returns early.
			int maxFileCount = 7;
			ArrayList<File> logFiles = getLogFiles();

			if (logFiles.size() < maxFileCount) {
				return;
			}

			// Sorts oldest first; parseFileDate cannot return null here because getLogFiles kept
			// only files whose names parse.
			Collections.sort(logFiles, new Comparator<File>() {
				@Override public int compare(File one, File other) {
					return parseFileDate(one).compareTo(
							parseFileDate(other));
				}
			});
			int deleteCount = logFiles.size() - maxFileCount + 1;
			for (int i = 0; i < deleteCount; i++) {
				File oldLog = logFiles.get(i);
				// The result of delete is ignored, so a file that cannot be deleted stays and is
				// simply counted again on the next prune.
				oldLog.delete();
			}
		}

		/**
		 * Builds a name of the form yyyy-MM-dd.log from the device's default time zone, matching
		 * the pattern that parseFileDate reads back.
		 */
		public final String buildTodayFileName() {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			return String.format("%s.%s", dateFormat.format(new Date()),
					"log");
		}

		/**
		 * mkdir creates only the last directory, so the parent must already exist. Returns null
		 * when the path is not a writable directory, and init then keeps the no-op sink.
		 */
		public static FileLogger create(String logDirPath) {
			File logDir = new File(logDirPath);
			if (!logDir.exists()) {
				logDir.mkdir();
			}
			if (!logDir.canWrite() || !logDir.isDirectory()) {
				return null;
			}
			return new FileLogger(logDir);
		}

		/**
		 * Each FileLogger starts its own writer thread, so calling init again creates another
		 * logger with another thread.
		 */
		public FileLogger(File logDir) {
			this.logDir = logDir;
			logWriteThread.start();
		}

		/**
		 * d and v discard their input; only i, w and e reach the file.
		 */
		@Override public void d(String tag, String message) {
		}

		public void v(String tag, String message) {
		}

		@Override public void i(String tag, String message) {
			log("I", tag, message);
		}

		@Override public void w(String tag, String message) {
			log("W", tag, message);
		}

		@Override public void e(String tag, String message) {
			log("E", tag, message);
		}

		@Override public void w(String tag, String message, Throwable t) {
			log("W", tag, message, t);
		}

		@Override public void e(String tag, String message, Throwable t) {
			log("E", tag, message, t);
		}

		/**
		 * Adds the line and wakes the writer while holding the queue lock; the caller returns
		 * without waiting for the disk write.
		 */
		public void log(String severity, String tag, String message) {
			synchronized (queue) {
				queue.add(logMessage(severity, tag, message));
				queue.notifyAll();
			}
		}

		/**
		 * The stack trace is appended straight after the message with no separator; a null
		 * throwable logs the message alone.
		 */
		public void log(String severity, String tag, String message, Throwable t) {
			try {
				if (t != null) {
					final StringWriter errorWriter = new StringWriter();
					t.printStackTrace(new PrintWriter(errorWriter));
					message += errorWriter.toString();
				}
			} catch (Exception e) {
			}
			log(severity, tag, message);
		}

		/**
		 * Pid and tid are right-aligned to 5 columns, and the tag is left-aligned to 8; a longer
		 * tag such as "garlaVio_v4" is not cut.
		 */
		public static String logMessage(String severity, String tag, String message) {
			// A new formatter is built on each call, so no SimpleDateFormat instance is shared
			// between caller threads. A line looks like "MM-dd HH:mm:ss.SSS   123   456 E
			// garlaVio_v4: text".
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
			return String
					.format(Locale.getDefault(), "%s %5d %5d %s %-8s: %s", dateFormat.format(new Date()),
							android.os.Process.myPid(),
							android.os.Process.myTid(),
							severity,
							tag,
							message
					);
		}

	}

	/**
	 * Sets up files-dir/log as the log directory and installs it as the sink. If anything throws,
	 * the exception is passed to e(e), which sends it to the current sink and to Crashlytics.
	 */
	public static void init(Context m) {

		try {
			File pathFile = m.getFilesDir();
			if (pathFile != null) {
				String logDirPath = pathFile.getAbsolutePath() + File.separator + LOG_FILE_DIR;
				Log.i(TAG, "log directory = " + logDirPath);
				L.fileLogger = FileLogger.create(logDirPath);
			}
		} catch (Exception e) {
			e(e);
		}

		if (fileLogger != null) {
			Log.d(TAG, "init FileLogger");
			L.logger = fileLogger;
		}
	}

	public static ArrayList<File> getLogFiles() {
		if ( L.fileLogger == null )
			return null;

		return L.fileLogger.getLogFiles();
	}

	public static String currentThreadInfo() {
		return threadInfo();
	}

	public static String describeCaller(StackTraceElement st, String logTag) {

		String msg = "";
		try {
			String fullClassName = st.getClassName();
			final String SYMBOL = "$";
			if (fullClassName.contains(SYMBOL)) {
				fullClassName = fullClassName.substring(0, fullClassName.indexOf(SYMBOL));
			}
			String className = fullClassName;
			if (fullClassName.indexOf('.') != -1) {
				className = fullClassName.substring(fullClassName.lastIndexOf('.') + 1);
			}
			msg = threadInfo() + "[" + className + "][" + st.getMethodName() + "][" + st.getLineNumber() + "]";
		} catch (Exception e) {
			logger.e(logTag, st.getMethodName(), e);
			logger.e(logTag, "");
		}
		return msg;
	}


	/** 顯示詳細的log, 在前面加上 threadID + 物件名稱 + 呼叫的method + line number  ***/
	public static void e(String msg) {
		// Index 3 skips the stack-walking frames and this method itself, so it names the code that
		// called L.e only when that code calls it directly.
		logger.e(TAG, describeCaller(Thread.currentThread().getStackTrace()[3], TAG) + msg);
	}

	public static void e(Throwable e) {
		e(TAG, "", e);
	}

	public static void e(String msg, Throwable e) {
		e(TAG, msg, e);
	}

	/**
	 * Failures inside Crashlytics are swallowed, so reporting the exception never throws to the
	 * caller.
	 */
	public static void e(String tag, String msg, Throwable e) {
		logger.e(tag, msg, e);
		try {
			FirebaseCrashlytics.getInstance().recordException(e);
		} catch (Exception ignored) {
		}
	}


	/** 顯示詳細的log, 在前面加上 threadID + 物件名稱 + 呼叫的method + line number  ***/
	public static void w(String msg) {
		logger.w(TAG, describeCaller(Thread.currentThread().getStackTrace()[3], TAG) + msg);
	}

	/**
	 * Unlike e(Throwable), this passes the throwable to the sink but not to Crashlytics.
	 */
	public static void w(Throwable e) {
		logger.w(TAG, "", e);
	}


	/** 顯示詳細的log, 在前面加上 threadID + 物件名稱 + 呼叫的method + line number  ***/
	public static void i(String msg) {
		logger.i(TAG, describeCaller(Thread.currentThread().getStackTrace()[3], TAG) + msg);
	}

	/** 顯示詳細的log, 在前面加上 threadID + 物件名稱 + 呼叫的method + line number  ***/
	public static void i(String tag, String msg) {
		// The tag argument only chooses the sink tag; describeCaller still reports its own
		// failures under TAG.
		logger.i(tag, describeCaller(Thread.currentThread().getStackTrace()[3], TAG) + msg);
	}

	public static String threadInfo() {
		return (" -[" + Thread.currentThread().getId() + "]");
	}


	/** 顯示單純的log string, 不會再前面加上任何東西***/
	public static void d(String msg) {
		// Goes to logTo and not to the sink, so no prefix is added.
		logTo(Thread.currentThread(), TAG, msg);
	}

	/** 顯示單純的log string, 不會再前面加上任何東西***/
	public static void d(String TAG, String msg) {
		logTo(Thread.currentThread(), TAG, msg);
	}

	public static void d() {
		logTo(Thread.currentThread(), TAG, "");
	}


	public static class NoOpLogger implements LogSink {

		@Override public void d(String tag, String message) {
		}
		@Override public void i(String tag, String message) {
		}
		@Override public void w(String tag, String message) {
		}
		@Override public void e(String tag, String message) {
		}
		@Override public void w(String tag, String message, Throwable throwable) {
		}
		@Override public void e(String tag, String message, Throwable throwable) {
		}
	}

	/**
	 * Logs every frame of the current stack, including the stack-walking frames, through logger.d;
	 * FileLogger ignores d, so while it is installed nothing is written.
	 */
	public static void traceAll() {
		try {
			logger.d(TAG, "******************  Trace Log Start  ******************");
			for (StackTraceElement st : Thread.currentThread().getStackTrace()) {
				logger.d(TAG, describeCaller(st, TAG));
			}
		} catch (Exception e) {

			logger.e(TAG, "", e);
		}
		logger.d(TAG, "******************  Trace Log End  ******************");
	}

	/** for debug; output is currently disabled **/
	public static void logTo(Thread t, String tag, String msg) {
	}


	// ------------------------------ for debug  -------------------------------------------------------

	/** debug path **/
	public static void p() {
		logTo(Thread.currentThread(), TAG_PATH, "");
	}

	/** debug path, same as p() **/
	public static void logPath() {
		p();
	}

	/** 紀錄詳細的 log 到 SD card **/
	public static class FileWriteLogger implements LogSink {


		/**
		 * When external storage is unavailable, logger stays null and every method of this sink
		 * does nothing. Because the file handler has a count above one, java.util.logging adds a
		 * generation number to the myMusic.txt name and rotates across 8 files of up to 10 MiB,
		 * appending to existing files.
		 */
		public FileWriteLogger(Context m) {
			try {
				File pathFile = m.getExternalFilesDir(null);
				if (pathFile != null) {
					// getLogger returns one shared logger per name, so each instance adds another
					// handler to the same logger.
					logger = java.util.logging.Logger.getLogger("com.ixvinix.mymusic");
					String pathFileDir = pathFile.getAbsolutePath() + File.separator + LOG_FILE_DIR + File.separator;
					Log.i(TAG, "FileWriteLogger log directory path = " + pathFileDir);
					File root = new File(pathFileDir);
					if (!root.exists()) {
						root.mkdirs();
					}

					int DEFAULT_LIMIT = (10 * 1024 * 1024);// 10M
					int DEFAULT_COUNT = 8;
					String file = root.getAbsolutePath() + File.separator + "myMusic.txt";

					fileHandler = new FileHandler(file, DEFAULT_LIMIT, DEFAULT_COUNT, true);
					fileHandler.setFormatter(formatter);

					logger.setLevel(Level.ALL);
					logger.addHandler(fileHandler);


				}


			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}


		}


		public java.util.logging.Logger logger = null;
		public FileHandler fileHandler = null;
		/**
		 * A single formatter, along with its date formatter, is shared by every instance; the
		 * output is "MMdd-HH:mm ss,SSS-" followed by the message, with no level or tag.
		 */
		public static final java.util.logging.Formatter formatter = getFormatter();


		public static java.util.logging.Formatter getFormatter() {
			java.util.logging.Formatter formatter = null;
			try {
				formatter = new java.util.logging.Formatter() {
					// Create a DateFormat to format the logger timestamp.
					java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("MMdd-HH:mm ss,SSS");

					@Override
					public String format(LogRecord record) {
						StringBuilder builder = new StringBuilder(1000);
						builder.append(dateFormatter.format(new java.util.Date(record.getMillis()))).append("-");
						// getMessage returns the raw message, with no parameter substitution.
						builder.append(record.getMessage()).append("\n");
						return builder.toString();
					}
				};
			} catch (Exception e) {
				L.d(e.toString());
			}

			return formatter;
		}


		/**
		 * Writes one "[class][method][line]" entry per frame, each followed by two CRLFs. Frames
		 * after the first are indented with nine tabs, and the cause chain is then appended by
		 * recursion.
		 */
		public static String printException(Throwable throwable) {
			String report = "";

			try {
				StringBuilder error = new StringBuilder("");
				StackTraceElement[] ste = throwable.getStackTrace();

				String space = "";
				for (int i = 0; i < ste.length; i++) {
					String className = ste[i].getClassName();
					String reason = ste[i].getMethodName();
					int lineNumber = ste[i].getLineNumber();
					if (i != 0) { // 第+行開始為了美觀對齊多加點padding
						space = "\t\t\t\t\t\t\t\t\t";
					}
					error.append(space + "[" + className + "]" + "[" + reason + "]" + "[" + lineNumber + "]" + "\r\n\r\n");

				}
				report = error.toString();
				if (throwable.getCause() != null) {
					report += printException(throwable.getCause());
				}
			} catch (Exception e) {
				L.d(e.toString());
			}


			return report;
		}

		@Override
		public void d(String tag, String message) {
			if (logger != null) {
				// Records are logged at Level.ALL, which passes the logger's own ALL level; the
				// tag is not written.
				logger.log(java.util.logging.Level.ALL, message);
			}
		}

		@Override
		public void i(String tag, String message) {
			if (logger != null)
				logger.log(java.util.logging.Level.ALL, message);
		}

		public void v(String tag, String message) {
			if (logger != null)
				logger.log(java.util.logging.Level.ALL, message);
		}

		@Override
		public void w(String tag, String message, Throwable t) {
			// Writes five records between warning markers, each prefixed with the thread id from
			// currentThreadInfo.
			String crashMessage = currentThreadInfo();

			if (logger != null) {
				logger.log(java.util.logging.Level.ALL, crashMessage + "-----------------   WarningReport ---------------------");
				logger.log(java.util.logging.Level.ALL, crashMessage + message);
				logger.log(java.util.logging.Level.ALL, crashMessage + t.toString());
				logger.log(java.util.logging.Level.ALL, crashMessage + printException(t));
				logger.log(java.util.logging.Level.ALL, crashMessage + "-----------------   WarningReport END ---------------------");
			}

		}

		@Override
		public void w(String tag, String message) {
			if (logger != null) {
				logger.log(java.util.logging.Level.ALL, message);
			}

		}

		@Override
		public void e(String tag, String message) {
			if (logger != null) {
				logger.log(java.util.logging.Level.ALL, message);
			}
		}

		@Override
		public void e(String tag, String message, Throwable t) {
			// Same framing as the warning form, but with crash report markers.
			String crashMessage = currentThreadInfo();

			if (logger != null) {
				logger.log(java.util.logging.Level.ALL, crashMessage + "-----------------   CrashReport ---------------------");
				logger.log(java.util.logging.Level.ALL, crashMessage + message);
				logger.log(java.util.logging.Level.ALL, crashMessage + t.toString());
				logger.log(java.util.logging.Level.ALL, crashMessage + printException(t));
				logger.log(java.util.logging.Level.ALL, crashMessage + "-----------------   CrashReport END ---------------------");
			}
		}
	}


	/**
	 * Destination that the log calls of L are written to.
	 */
	public interface LogSink {
		public void d(String tag, String message);

		public void e(String tag, String message);

		public void e(String tag, String message, Throwable t);

		public void i(String tag, String message);

		public void w(String tag, String message);

		public void w(String tag, String message, Throwable t);

	}


}
