/*
 * Installs itself as the process-wide default handler for uncaught exceptions and, on a crash,
 * writes a report of registered extra key=value pairs and stack traces to a fixed log file on
 * external storage. getInstance returns the one eagerly built instance. init stores the context
 * and application, saves the earlier default handler and registers this one. uncaughtException
 * calls handleException and then calls onTerminate on the stored application; it hands off to the
 * saved handler only for a null throwable, and only when one was saved.
 */
package com.zalbenor.mediacreator.crash;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Application application;
    private Context context;
    private Map<String, String> extraInfo = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance = new CrashHandler();

    public static CrashHandler getInstance() {
        return instance;
    }

    private CrashHandler() {
    }

    /**
     * Returns false only for a null throwable. Every other case returns true, even when storage is
     * not mounted or the write fails, and that makes uncaughtException skip the saved handler.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        //搜集异常信息
        StringBuffer sb = new StringBuffer();
        // Extra pairs come first, one per line, then the stack trace of ex followed by that of
        // each cause in turn.
        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(result.toString());
        //将异常信息写入文件
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/crashs";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The file name is fixed and the stream is not opened in append mode, so each
                // crash replaces the previous report.
                FileOutputStream fos = new FileOutputStream(path+"/"+"error-crashs.log");
                try {
                    fos.write(sb.toString().getBytes());
                    fos.flush();
                } finally {
                    fos.close();
                }
                // After the write: a thread without a looper cannot toast, and that must not lose the report.
                Toast.makeText(context,path, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any failure to create or write the file is logged and swallowed here; the method
            // still returns true.
            Log.e("CrachHandler", "an error occured while writing file...", e);
        }
        return true;
    }

    /**
     * Must run before a crash reaches uncaughtException, whose else branch calls onTerminate on
     * the stored application.
     */
    public void init(Context context, Application application) {
        // 获取系统默认的UncaughtException 处理器
        this.application = application;
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            application.onTerminate();
        }
    }
}
