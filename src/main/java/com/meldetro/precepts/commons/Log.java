/*
 * Sends tagged messages to Android logcat and, per level, appends them to a log file in the app's
 * external cache directory. Each level (v, d, i, w, e) has a pair of static flags: one gates
 * logcat output, the other gates storeLog, which writes timestamped lines to the file. The format
 * overloads build the message with String.format and then call the plain overload. d and e prefix
 * the message with the caller's class, method and line, taken from a stack trace. The file is
 * rewritten from empty once it reaches 50 KB.
 */
package com.meldetro.precepts.commons;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class Log {

    private static final String TAG = "Log";
    public static final boolean isMobile = true;        //是否是Mobile运行环境

    /**
     * Shared by every timestamp call; timeFormat serialises access to it.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * 以下设置仅为预设
     */
    private static boolean isPrintVerboseLogPreset = true;      //是否输出VERBOSE日志
    private static boolean isPrintVerboseLogSDPreset = false;   //是否将VERBOSE日志输出到SD卡

    /**
     * Each level has a pair of flags: the first gates logcat and the SD one gates storeLog. By
     * default every level reaches logcat and only error also reaches the file.
     */
    private static boolean isPrintInfoLogPreset = true;
    private static boolean isPrintInfoLogSDPreset = false;

    private static boolean isPrintWarnLogPreset = true;
    private static boolean isPrintWarnLogSDPreset = false;

    private static boolean isPrintErrorLogPreset = true;
    private static boolean isPrintErrorLogSDPreset = true;

    private static boolean isPrintDebugLogPreset = true;

    private static boolean isPrintDebugLogSDPreset = false;
    /**
     * Both names are passed to PathUtil, which resolves the file inside the app's external cache
     * directory.
     */
    private static final String LogName = "android.log";        //日志名
    private static final String LogDirName = "Log";        //日志目录名

    public static void v(String tag, String message) {
        if (isPrintVerboseLogPreset) {
            android.util.Log.v(tag, " " + message);
        }

        if (isPrintVerboseLogSDPreset) {
            storeLog("v", tag, message);
        }
    }

    /**
     * With no args the format string is logged unchanged, so a message such as "100%" is not
     * passed through String.format.
     */
    public static void v(String tag, String format, Object... args) {
        String msg = args.length > 0 ? String.format(format, args) : format;
        v(tag, msg);
    }

    public static void d(String tag, String message) {
        // The caller prefix is added before both outputs, so logcat and the file carry the same
        // text.
        message = generateInfo() + message;

        if (isPrintDebugLogPreset) {
            android.util.Log.d(tag, " " + message);
        }

        // 保存日志
        if (isPrintDebugLogSDPreset) {
            storeLog("d", tag, message);
        }
    }

    public static void d(String tag, String format, Object... args) {
        String msg = args.length > 0 ? String.format(format, args) : format;
        d(tag, msg);
    }

    public static void i(String tag, String message) {
        if (isPrintInfoLogPreset) {
            android.util.Log.i(tag, " " + message);
        }

        // 保存日志
        if (isPrintInfoLogSDPreset) {
            storeLog("i", tag, message);
        }
    }

    public static void info(String tag, String format, Object... args) {
        String msg = args.length > 0 ? String.format(format, args) : format;
        i(tag, msg);
    }

    public static void w(String tag, String message) {
        if (isPrintWarnLogPreset) {
            android.util.Log.w(tag, " " + message);
        }

        // 保存日志
        if (isPrintWarnLogSDPreset) {
            storeLog("w", tag, message);
        }
    }

    public static void w(String tag, String format, Object... args) {
        String msg = args.length > 0 ? String.format(format, args) : format;
        w(tag, msg);
    }

    /**
     * The throwable goes only to logcat; the file line holds just the message.
     */
    public static void w(String tag, String message, Throwable throwable) {
        if (isPrintWarnLogPreset) {
            android.util.Log.w(tag, " " + message, throwable);
        }

        // 保存日志
        if (isPrintWarnLogSDPreset) {
            storeLog("w", tag, message);
        }
    }

    public static void e(String tag, String message) {
        message = generateInfo() + message;

        if (isPrintErrorLogPreset) {
            android.util.Log.e(tag, " " + message);
        }

        // 保存日志
        if (isPrintErrorLogSDPreset) {
            storeLog("e", tag, message);
        }
    }

    public static void e(String tag, String format, Object... args) {
        String msg = args.length > 0 ? String.format(format, args) : format;
        e(tag, msg);
    }

    /**
     * Unlike e(tag, message), this overload adds no caller prefix, and the throwable is not
     * written to the file.
     */
    public static void e(String tag, String message, Throwable throwable) {
        if (isPrintErrorLogPreset) {
            android.util.Log.e(tag, " " + message, throwable);
        }

        // 保存日志
        if (isPrintErrorLogSDPreset) {
            storeLog("e", tag, message);
        }
    }

    /**
     * Logcat gets only the throwable's toString, while the file gets the full printed stack trace.
     */
    public static void printStackTrace(String tag, Throwable throwable) {
        if (isPrintErrorLogPreset) {
            android.util.Log.i(tag, " " + throwable);
        }

        if (isPrintErrorLogSDPreset) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            storeLog("e", tag, writer.toString());
        }
    }

    public static String getLogPath() {
        // Returns an empty string when PathUtil cannot supply the file, for example when external
        // storage is unavailable.
        File file = PathUtil.openAppExternalCacheFile(LogDirName, LogName);
        if (file == null) {
            return "";
        }

        return file.getPath();
    }

    /**
     * Opens and closes the file on every call, so each line is written to storage at once.
     */
    private static void storeLog(String level, String tag, String msg) {
        FileOutputStream fileStream = null;
        PrintWriter writer = null;
        try {
            File file = PathUtil.openAppExternalCacheFile(LogDirName, LogName);
            if (file == null) {
                return;
            }

            // 文件不足50KB时追加，否则覆盖重写
            boolean append = file.length() < (50 * 1024);
            // The stream appends while the file is under 51,200 bytes. At or above that size it
            // opens without append and truncates the file, so a 60 KB log is emptied and restarts
            // with this one line.
            fileStream = new FileOutputStream(file, append);
            String time = timeFormat(0);
            writer = new PrintWriter(fileStream);
            // The level letter becomes an upper-case marker, giving lines such as "2015-04-30
            // 13:45:00 E Tag:::msg".
            if (level.equals("e")) {
                writer.println(time + " E " + tag + ":::" + msg + "\r");
            } else if (level.equals("d")) {
                writer.println(time + " D " + tag + ":::" + msg + "\r");
            } else if (level.equals("i")) {
                writer.println(time + " I " + tag + ":::" + msg + "\r");
            } else if (level.equals("w")) {
                writer.println(time + " W " + tag + "::: " + msg + "\r");
            } else if (level.equals("v")) {
                writer.println(time + " V " + tag + ":::" + msg + "\r");
            } else if (level.equals("f")) {
                writer.println(time + " F " + tag + ":::" + msg + "\r");
            }
            writer.flush();
        } catch (FileNotFoundException e) {
            // Every failure is printed and swallowed, so a logging call never throws back into its
            // caller.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileStream != null) {
                    fileStream.close();
                }

                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据传入的时间生成含有年、月、日、时分秒的字符串
     * as:2015-04-30 13:45:00
     *
     * @param time 距使用1970年1月1日零点的毫秒值，不大于0时取当前时间
     * @return 含有年、月、日、时分秒的字符串
     */
    public static synchronized String timeFormat(long time) {
        // Runs under the class lock because SimpleDateFormat keeps mutable state and is not safe
        // for concurrent use. Both 0 and -5 give the current time.
        if (time > 0) {
            return dateFormat.format(new Date(time));
        } else {
            return dateFormat.format(new Date());
        }
    }

    /**
     * Only the logcat flags are set; the file-output flags keep their current values.
     */
    public static void enableLog() {
        isPrintDebugLogPreset = true;
        isPrintInfoLogPreset = true;
        isPrintWarnLogPreset = true;
        isPrintErrorLogPreset = true;
        isPrintVerboseLogPreset = true;
    }

    private static String generateInfo() {
        try {
            StackTraceElement[] stackTraces = (new Throwable()).getStackTrace();
            // Index 0 is generateInfo and index 1 is d or e, so index 2 is the method that called
            // d or e directly.
            StackTraceElement stackTrace = stackTraces[2];
            String className = stackTrace.getClassName();
            // Keeps the simple name: "com.meldetro.precepts.ui.MainActivity" becomes
            // "MainActivity".
            className = className.substring(className.lastIndexOf(".") + 1);
            return String.format(" %s-%s-%d ", className,
                    stackTrace.getMethodName(), stackTrace.getLineNumber());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
