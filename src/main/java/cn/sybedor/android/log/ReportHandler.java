/*
 * Writes reports as JSON lines to per-account log files on one lowest-priority background thread.
 * send posts a what-2 message to a lazily created singleton Handler. handleMessage then gets that
 * account's PrintStream from getStream, which switches to a new day's files at local midnight, and
 * writes through writeReport. Each write re-arms a 10-minute idle message (what 1) that closes the
 * streams, drops the singleton, quits the looper and asks ReportFactory for uploadable logs. Most
 * report types stop being written once the log directory exceeds 20 MB, while a few types are
 * written whatever the size.
 */
package cn.sybedor.android.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class ReportHandler extends Handler {

    /**
     * Held by send and by the idle shutdown in case 1, so a report cannot be posted between the
     * pending-message check and clearing instance; a later send then builds a fresh handler and
     * thread.
     */
    private static final ReentrantLock LOCK = new ReentrantLock();
    /**
     * Volatile so the unsynchronized first read in getInstance sees a fully built handler.
     */
    private static volatile ReportHandler instance;

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    private final static int MAX_LOG_SIZE = 20 * 1024 * 1024;
    /**
     * Cache for getLogSize; -1 means not measured yet or the last scan failed.
     */
    private long lastSizeCheck = -1, cachedLogSize = -1;

    private final Context context;

    /**
     * Local midnight of the day being written, passed to ReportFactory.buildLogFile to pick the
     * file; nextRotateTime is the following midnight in epoch milliseconds.
     */
    private Date currentDate;
    private long nextRotateTime;
    /**
     * One stream per account. The value is null when opening failed, and that account is not
     * retried until closeAllStreams empties the map at the next rotation or shutdown.
     */
    private HashMap<String, PrintStream> streams;

    private ReportHandler(Context context, Looper looper) {
        super(looper);
        this.streams = new HashMap<String, PrintStream>();
        this.context = context;
    }

    /**
     * Recursive sum of file lengths under dir. A null argument, or a directory whose listFiles
     * returns null, adds 0.
     */
    private long computeSize(File dir) throws Exception {
        long ret = 0;
        if (dir != null) {
            if (dir.isFile()) {
                ret = dir.length();
            } else {
                File[] list = dir.listFiles();
                if (null != list)
                    for (int index = 0; index < list.length; ++index) {
                        ret += computeSize(list[index]);
                    }
            }
        }
        return ret;
    }

    /**
     * Double-checked lazy creation. The context kept is the one from the first call; contexts
     * passed on later calls are ignored until the idle shutdown clears instance.
     */
    private static ReportHandler getInstance(Context context) {
        ReportHandler rh = instance;
        if (rh == null) {
            synchronized (ReportHandler.class) {
                rh = instance;
                if (rh == null) {
                    // The thread is started before getLooper, which blocks until the new thread
                    // has prepared its looper.
                    HandlerThread ht = new HandlerThread("Report writer", android.os.Process.THREAD_PRIORITY_LOWEST);
                    ht.start();
                    rh = new ReportHandler(context, ht.getLooper());
                    instance = rh;
                }
            }
        }
        return rh;
    }

    @SuppressWarnings("deprecation")
    private PrintStream getStream(String username) {
        // Rotates when now reaches nextRotateTime, or when the clock moved back before the current
        // day's start (nextRotateTime minus one day). nextRotateTime starts at 0, so the first
        // call always rotates. Example: with nextRotateTime at Tuesday 00:00, Monday 23:00 keeps
        // the streams, Tuesday 00:00 rotates, and a clock set back to Sunday also rotates.
        final long currentMillis = System.currentTimeMillis();
        if (currentMillis >= nextRotateTime || currentMillis < nextRotateTime - 86400000) {
            closeAllStreams();
            Date date =  new Date(currentMillis);
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(0);
            currentDate = date;
            nextRotateTime = date.getTime() / 1000 * 1000 + 86400000;
            // The what-4 message only closes streams at the boundary; new files are opened lazily
            // by the next getStream.
            sendEmptyMessageDelayed(4, nextRotateTime - currentMillis);
        }
        PrintStream stream = null;
        if (!streams.containsKey(username)) {
            try {
                File file = ReportFactory.buildLogFile(context, currentDate, username);
                stream = new PrintStream(new FileOutputStream(file, true), true);
                // A zero-length file, new or empty, first gets an EnvReport line as its header.
                if (file.length() <= 0) {
                    writeReport(stream, new EnvReport(context, username));
                }
            } catch (Throwable e) {
                Log.i("ReportWriter", "Faied create log printer.", e);
            } finally {
                // Runs even after a failure, so a null stream is cached and later calls for this
                // account return null without retrying.
                streams.put(username, stream);
            }
        } else {
            stream = streams.get(username);
        }
        return stream;
    }

    /**
     * Copies and clears the map before closing, so it is empty even if a close throws; close
     * errors are ignored.
     */
    private void closeAllStreams() {
        if (!streams.isEmpty()) {
            HashMap<String, PrintStream> swap = new HashMap<String, PrintStream>(streams);
            streams.clear();
            Collection<PrintStream> prints = swap.values();
            for (PrintStream print : prints) {
                if (print != null) {
                    try {
                        print.close();
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }

    /**
     * Callable from any thread; the report is written later on the handler thread.
     */
    public static void send(Context context, AbsReport report) {
        LOCK.lock();
        try {
            ReportHandler handler = getInstance(context);
            handler.obtainMessage(2, report).sendToTarget();
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        closeAllStreams();
        super.finalize();
    }

    /**
     * Returns without writing for a null report or stream, or while saving is disabled. The filter
     * calls equals on report.type and getName, so both must be non-null.
     */
    private void writeReport(PrintStream stream, AbsReport report) {
        if (report == null || stream == null) {
            return;
        }
        if (!AbsReport.isSaveEnabled()) {
            return;
        }
        String type = report.type;
        String name = report.getName();
        // Example: type "error" with name "timeout" is subject to the size cap, while
        // "error"/"crash", "page"/"file_list", and every "env" or "appinfo" report skip it.
        boolean dropReport = !type.equals("env") && !type.equals("appinfo")
                && (!type.equals("error") || !name.equals("crash"))
                && (!type.equals("page") || !name.equals("file_list"));
        if (dropReport) {
            // A failed scan stores -1, which never exceeds the cap, so the report is written and
            // the next call rescans.
            cachedLogSize = getLogSize();
            if (cachedLogSize > MAX_LOG_SIZE) {
                // File size exceed {@code MAX_LOG_SIZE}.
                return;
            }
        }
        // A null or empty JSON string writes nothing.
        String json = ReportFactory.toJsonString(report, context);
        if (!TextUtils.isEmpty(json)) {
            stream.println(json);
        }
    }

    /**
     * Only the caller stores the result in cachedLogSize, and lastSizeCheck changes only after a
     * successful scan. An empty directory (size 0) is therefore rescanned on every call.
     */
    private long getLogSize() {
        long currentTime = System.currentTimeMillis();
        long ret = -1;
        // Uses the cached size only when both values are positive and the last scan is at most 60
        // s old, so the directory is rescanned at least once a minute.
        if (cachedLogSize > 0 && lastSizeCheck > 0 && currentTime - lastSizeCheck <= 60000L) {
            ret = cachedLogSize;
            return ret;
        }
        try {
            ret = computeSize(ReportFactory.getLogDir(context));
            lastSizeCheck = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e("ReportWriter", "error", e);
            ret = -1;
        }
        return ret;
    }
    
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Any Throwable from one report is swallowed so the thread keeps running. The idle
            // timer is then reset to 600,000 ms (10 minutes).
            case 2:
                try {
                    AbsReport report = (AbsReport) message.obj;
                    PrintStream stream = getStream(report.getAccount());
                    writeReport(stream, report);
                } catch (Throwable e) {
                }
                removeMessages(1);
                sendEmptyMessageDelayed(1, 600000L);
                break;
            // Writes nothing and only resets the idle timer, as case 2 does.
            case 3:
                try {
                    AbsReport report = (AbsReport) message.obj;
                    if (report != null && AbsReport.isOfflineEnabled()) {
                    }
                } catch (Throwable e) {
                }
                removeMessages(1);
                sendEmptyMessageDelayed(1, 600000L);
                break;
            // Idle shutdown. If a write is still queued it stops here without re-arming, since
            // handling that message re-arms the timer. Otherwise instance is cleared under LOCK so
            // the next send starts a new thread. quit takes effect after this method returns, so
            // getUploadableLogs still runs on this thread.
            case 1:
                LOCK.lock();
                try {
                    if (hasMessages(2) || hasMessages(3)) {
                        break;
                    }
                    closeAllStreams();
                    instance = null;
                } finally {
                    LOCK.unlock();
                }
                Looper looper = getLooper();
                if (looper != null) {
                    looper.quit();
                }
                ReportFactory.getInstance(context).getUploadableLogs();
                break;
            // Midnight rotation message posted by getStream.
            case 4:
                closeAllStreams();
                break;
            // Any other message code gets the default Handler handling.
            default:
                super.handleMessage(message);
        }
    }
}
